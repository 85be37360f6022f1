/*
 * Binds each VideoModel to a userinfo_item row. The row shows the cover image from getMv_img_url,
 * with user_info_image_bg as the placeholder drawable, and a status label for one status value
 * only. Taps on the image are reported through the adapter's child-click listener.
 */
package com.xxx.leopardvideo.ui.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.utils.ImageLoadUtil;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.VideoModel;

import java.util.List;

public class UserInformationAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {


    public UserInformationAdapter(List<VideoModel> data) {
        super(R.layout.userinfo_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoModel item) {

        ImageView item_img = helper.getView(R.id.item_img);
        TextView item_status =helper.getView(R.id.status_tv);

        helper.addOnClickListener(R.id.item_img);

        // Only the exact string "1" shows the label. Null, empty or any other status hides it with
        // GONE, so it takes no space in the row.
        if(!TextUtils.isEmpty(item.getMv_status()) && item.getMv_status().equals("1")){
            item_status.setVisibility(View.VISIBLE);
        }else{
            item_status.setVisibility(View.GONE);
        }

        ImageLoadUtil.loadImageView(item.getMv_img_url(),item_img,R.drawable.user_info_image_bg);

    }

}
