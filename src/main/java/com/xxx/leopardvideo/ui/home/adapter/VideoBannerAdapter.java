/*
 * Binds each BannerModel to a video_banner_item row by loading its getCa_img_url image into
 * banner_img, with no placeholder drawable and no click targets registered.
 */
package com.xxx.leopardvideo.ui.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.utils.ImageLoadUtil;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.BannerModel;

import java.util.List;

public class VideoBannerAdapter extends BaseQuickAdapter<BannerModel, BaseViewHolder> {
    public VideoBannerAdapter(List<BannerModel> data) {
        super(R.layout.video_banner_item, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, BannerModel bannerModel) {

        ImageView banner_img = baseViewHolder.getView(R.id.banner_img);
        ImageLoadUtil.loadImageView(bannerModel.getCa_img_url(),banner_img);

    }
}
