/*
 * Binds each coin-exchange option as a selectable card showing its name and its coin price. The
 * adapter holds no selection itself: each bind reads isChoose() from the model. A caller that
 * changes the choice must update the model flags and rebind the rows.
 */
package com.xxx.leopardvideo.ui.home.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.ExchangeModel;

import java.util.List;

//兑换金币的适配器
public class ExchangeAdapter extends BaseQuickAdapter<ExchangeModel, BaseViewHolder> {

    public ExchangeAdapter(List<ExchangeModel> data) {
        super(R.layout.exchange_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ExchangeModel exchangeModel) {
        //父布局
        LinearLayout out_ll = (LinearLayout) baseViewHolder.getView(R.id.out_ll);
        baseViewHolder.addOnClickListener(R.id.out_ll);
        //子布局
        LinearLayout in_ll = (LinearLayout) baseViewHolder.getView(R.id.in_ll);
        //vip可以享受的时间
        TextView vip_time = (TextView) baseViewHolder.getView(R.id.vip_time);
        //vip兑换的金币
        TextView vip_coin = (TextView) baseViewHolder.getView(R.id.vip_coin);
        // A chosen card gets the red frame with accent-colored text. Any other card gets the gray
        // frame with a black name and a gray price. Both branches set all three properties, so
        // recycled cards switch cleanly.
        if (exchangeModel.isChoose()) {
            out_ll.setBackgroundResource(R.drawable.shape_red);
            vip_time.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            vip_coin.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            out_ll.setBackgroundResource(R.drawable.shape_gray);
            vip_time.setTextColor(mContext.getResources().getColor(R.color.common_black));
            vip_coin.setTextColor(mContext.getResources().getColor(R.color.gray_color));
        }
        vip_time.setText(exchangeModel.getName());
        // The value is joined with the coin suffix, so a value of 100 shows as "100金币".
        vip_coin.setText(exchangeModel.getValue() + "金币");
    }

}
