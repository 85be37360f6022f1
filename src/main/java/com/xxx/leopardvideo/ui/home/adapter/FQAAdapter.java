/*
 * Binds each question row to its title and registers the row layout, so taps reach the host
 * through the adapter's child-click callback.
 */
package com.xxx.leopardvideo.ui.home.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.FQAModel;

import java.util.List;

//问题列表适配器
public class FQAAdapter extends BaseQuickAdapter<FQAModel, BaseViewHolder> {

    public FQAAdapter(List<FQAModel> data) {
        super(R.layout.fqa_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FQAModel messageModel) {
        TextView fqa_title = (TextView) baseViewHolder.getView(R.id.fqa_title);
        LinearLayout fqa_ll = (LinearLayout) baseViewHolder.getView(R.id.fqa_ll);
        baseViewHolder.addOnClickListener(R.id.fqa_ll);
        // The title is set as is, with no empty check.
        fqa_title.setText(messageModel.getMq_title());
    }

}
