package com.xxx.leopardvideo.ui.home.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.utils.ConvertUtils;
import com.evtevia.utils.ImageLoadUtil;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.VideoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The square's staggered grid: each cover gets a height of its own, kept per position so that a
 * recycled cell keeps its height; clearHeightMap forgets them when the list reloads. A tap on
 * video_fl goes to the touch listener.
 */
public class SquareAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {
    /**
     * Heights are keyed by layout position, not by item. After the data changes, clearHeightMap
     * must run, or a cell takes the height of whatever sat at that position before.
     */
    private final Map<Integer, Integer> heightMap = new HashMap<>();
    private final Random random = new Random();

    public SquareAdapter(List<VideoModel> data) {
        super(R.layout.square_item, data);
    }

    public void clearHeightMap() {
        heightMap.clear();
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoModel item) {
        // Registers video_fl as a child click, so its taps reach the adapter's item child click
        // listener.
        helper.addOnClickListener(R.id.video_fl);
        ImageView cover = helper.getView(R.id.video_img);
        Integer height = heightMap.get(helper.getLayoutPosition());
        if (height == null) {
            // 180 + nextInt(80) gives 180 to 259 dp; for example, 200 dp at density 2 is 400 px.
            height = ConvertUtils.dp2px(mContext, 180 + random.nextInt(80));
            heightMap.put(helper.getLayoutPosition(), height);
        }
        ViewGroup.LayoutParams lp = cover.getLayoutParams();
        lp.height = height;
        cover.setLayoutParams(lp);
        ImageLoadUtil.loadImageView(item.getMv_img_url(), cover, R.drawable.user_info_image_bg);
        ((TextView) helper.getView(R.id.video_title)).setText(item.getMv_title());
        ((TextView) helper.getView(R.id.video_num_tv)).setText("1".equals(item.getIs_cat_ads()) ? "广告" : item.getMv_play_num() + "次播放");
    }
}
