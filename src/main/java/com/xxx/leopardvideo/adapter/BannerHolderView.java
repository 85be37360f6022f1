/*
 * Supplies each banner page with one ImageView, made once per holder, and loads the ad's image URL
 * into it through ImageLoadUtil.
 */
package com.xxx.leopardvideo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.evtevia.utils.ImageLoadUtil;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.BannerModel;

/**
 * A banner page: the ad's picture.
 */
public class BannerHolderView implements Holder<BannerModel> {
    /**
     * Set in createView and read in UpdateUI, so UpdateUI relies on createView having run first on
     * this holder.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerModel data) {
        ImageLoadUtil.loadImageView(data.getCa_img_url(), imageView, R.drawable.user_info_image_bg);
    }
}
