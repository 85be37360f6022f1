/*
 * Pages through a list of guide images. Each page is an ImageView created on demand, filled from
 * the model's image URL and added to the pager's container, then removed again when the pager
 * drops it. A null list is treated as empty, and replacing the list rebuilds every page.
 */
package com.xxx.leopardvideo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtevia.utils.ImageLoadUtil;
import com.xxx.leopardvideo.model.GuideModel;

import java.util.ArrayList;
import java.util.List;

/** One full-size, center-cropped image per guide page. */
public class GuideViewpagerAdapter extends PagerAdapter {

    private final Context context;
    private List<GuideModel> guideLists;

    public GuideViewpagerAdapter(Context context, List<GuideModel> guideLists) {
        this.context = context;
        this.guideLists = guideLists != null ? guideLists : new ArrayList<GuideModel>();
    }

    public void setGuideLists(List<GuideModel> guideLists) {
        this.guideLists = guideLists != null ? guideLists : new ArrayList<GuideModel>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return guideLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a page matches only its own
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoadUtil.loadImageView(guideLists.get(position).getMb_img(), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as gone after
        // notifyDataSetChanged, so setGuideLists redraws all pages instead of keeping old images.
        return POSITION_NONE;
    }
}
