/*
 * Binds a list of image URL strings to rows of the app_details_img layout and loads each URL into
 * the row's ImageView with the default_image_bg drawable.
 */
package com.xxx.leopardvideo.ui.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.utils.ImageLoadUtil;
import com.xxx.leopardvideo.R;

import java.util.List;

public class AppDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AppDetailsAdapter(List<String> data) {
        super(R.layout.app_details_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView app_details_img =  helper.getView(R.id.app_details_img);
        // item is already a String, so toString() returns it unchanged.
        ImageLoadUtil.loadImageView(item.toString(),app_details_img,R.drawable.default_image_bg);
    }
}
