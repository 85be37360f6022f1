/*
 * Binds each past winner row with the name, a masked phone number, the bonus and the date. Each
 * field is set only when its value is non-empty; an empty value leaves the view's current text
 * unchanged.
 */
package com.xxx.leopardvideo.ui.home.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.PastAwardModel;

import java.util.List;

//往期中奖
public class PastAwardAdapter extends BaseQuickAdapter<PastAwardModel, BaseViewHolder> {

    public PastAwardAdapter(@Nullable List<PastAwardModel> data) {
        super(R.layout.pastaward_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PastAwardModel pastAwardModel) {
        //用户名名字
        TextView pastaward_name_tv = (TextView) helper.getView(R.id.pastaward_name_tv);
        //用户电话
        TextView pastaward_phone_tv = (TextView) helper.getView(R.id.pastaward_phone_tv);
        //赢得的金币数
        TextView pastaward_bonus_tv = (TextView) helper.getView(R.id.pastaward_bonus_tv);
        //获取的时间
        TextView pastaward_time_tv = (TextView) helper.getView(R.id.pastaward_time_tv);
        //用户名
        if (!TextUtils.isEmpty(pastAwardModel.getName())) {
            pastaward_name_tv.setText(pastAwardModel.getName());
        }
        //用户手机号
        if (!TextUtils.isEmpty(pastAwardModel.getPhone())) {//正则表达式隐藏手机号中间部分
            // Each 11-digit run keeps its first three and last three digits, and its middle five
            // digits become two asterisks. For example, 12345678901 becomes 123**901. A string
            // without such a run is shown unchanged.
            String phone=pastAwardModel.getPhone().replaceAll("(\\d{3})\\d{5}(\\d{3})","$1**$2");
            pastaward_phone_tv.setText(phone);
        }
        //赢得的金币数
        if (!TextUtils.isEmpty(pastAwardModel.getMu_bonus())) {
            pastaward_bonus_tv.setText(pastAwardModel.getMu_bonus());
        }
        //获取的时间
        if (!TextUtils.isEmpty(pastAwardModel.getTime())) {
            // Keeps the first ten characters, the date part of a "yyyy-MM-dd HH:mm:ss" value. A
            // time shorter than ten characters throws StringIndexOutOfBoundsException.
            pastaward_time_tv.setText(pastAwardModel.getTime().substring(0,10));
        }
    }

}
