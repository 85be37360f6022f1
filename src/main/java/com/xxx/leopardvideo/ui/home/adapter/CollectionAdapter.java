/*
 * Binds ColletionModel items to collection_item cells that show the video's cover image. It
 * registers the image as a child click target, so taps on it go to the adapter's item-child click
 * listener.
 */
package com.xxx.leopardvideo.ui.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.utils.ImageLoadUtil;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.ColletionModel;

import java.util.List;

public class CollectionAdapter extends BaseQuickAdapter<ColletionModel, BaseViewHolder> {

    public CollectionAdapter(List<ColletionModel> data) {
        super(R.layout.collection_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColletionModel item) {
        ImageView item_img = (ImageView) helper.getView(R.id.item_img);
        helper.addOnClickListener(R.id.item_img);
        // Items without a video skip loading, so a recycled cell keeps the image it showed before.
        if (item.getVideo() != null) {
            ImageLoadUtil.loadImageView(item.getVideo().getMv_img_url(), item_img, R.drawable.user_info_image_bg);
        }
    }
}
