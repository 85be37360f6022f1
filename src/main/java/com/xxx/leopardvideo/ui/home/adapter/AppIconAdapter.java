/*
 * Binds AppModel items to icon-and-title cells of the app_item layout. The title text comes from
 * the model, and the icon string is handed to the image loader.
 */
package com.xxx.leopardvideo.ui.home.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.utils.ImageLoadUtil;
import com.evtevia.widget.imageview.RoundImageView;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.AppModel;

import java.util.List;

public class AppIconAdapter extends BaseQuickAdapter<AppModel, com.chad.library.adapter.base.BaseViewHolder> {

    public AppIconAdapter(List<AppModel> data) {
        super(R.layout.app_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppModel item) {
        RoundImageView app_img = helper.getView(R.id.app_img);
        TextView app_tv = helper.getView(R.id.app_tv);
        if (!TextUtils.isEmpty(item.getMa_title())) {
            app_tv.setText(item.getMa_title());
        } else {
            // The title is set to "" so a recycled cell does not keep the previous item's title.
            app_tv.setText("");
        }
        // An empty icon string is passed to the loader as null.
        String app_src = TextUtils.isEmpty(item.getMa_icon()) ? null : item.getMa_icon();
        ImageLoadUtil.loadImageView(app_src, app_img);
    }
}
