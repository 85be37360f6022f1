/*
 * Binds each promotion-reward row with a user's name, phone number and date. Each value is set
 * only when non-empty, so an empty value leaves the view's existing text in place.
 */
package com.xxx.leopardvideo.ui.home.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.PromotionModel;

import java.util.List;

//推广奖励
public class PromotionAdapter extends BaseQuickAdapter<PromotionModel, BaseViewHolder> {

    public PromotionAdapter(@Nullable List<PromotionModel> data) {
        super(R.layout.promotion_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionModel promotionModel) {
        //用户名名字
        TextView promotion_name_tv = (TextView) helper.getView(R.id.promotion_name_tv);
        //用户电话
        TextView promotion_phone_tv = (TextView) helper.getView(R.id.promotion_phone_tv);
        //获取的时间
        TextView promotion_time_tv = (TextView) helper.getView(R.id.promotion_time_tv);
        //用户名
        if (!TextUtils.isEmpty(promotionModel.getName())) {
            promotion_name_tv.setText(promotionModel.getName());
        }
        //用户手机号
        if (!TextUtils.isEmpty(promotionModel.getPhone())) {
            // Unlike the past-award list, the phone number is shown in full, with no masking.
            promotion_phone_tv.setText(promotionModel.getPhone());
        }
        //获取的时间
        if (!TextUtils.isEmpty(promotionModel.getTime())) {
            // Keeps the first ten characters, the date part of a full "yyyy-MM-dd HH:mm:ss"
            // timestamp. A shorter time throws StringIndexOutOfBoundsException.
            promotion_time_tv.setText(promotionModel.getTime().substring(0,10));
        }
    }

}
