/*
 * Binds each row of a followed-user list: avatar, VIP badge, name, rank, a single stats line, and
 * a follow button. The follow button and the row root are registered for the adapter's child-click
 * callback, so the host handles follow toggling and navigation. The button is hidden when the
 * row's user id equals UserUtils.getUserId(). Its label and background are chosen from
 * is_attention.
 */
package com.xxx.leopardvideo.ui.home.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.utils.AppUtils;
import com.evtevia.utils.ImageLoadUtil;
import com.evtevia.widget.imageview.CircleImageView;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.FocusModel;
import com.xxx.leopardvideo.utils.UserUtils;

import java.util.List;

//关注
public class FocusAdapter extends BaseQuickAdapter<FocusModel, BaseViewHolder> {

    public FocusAdapter(@Nullable List<FocusModel> data) {
        super(R.layout.focus_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FocusModel focusModel) {
        //头像
        CircleImageView focus_avatar_img = (CircleImageView) helper.getView(R.id.focus_avatar_img);
        //VIP
        ImageView vip_img = (ImageView) helper.getView(R.id.vip_img);
        // The VIP badge shows only when is_vip is "1"; an empty value or any other value hides it.
        if (!TextUtils.isEmpty(focusModel.getIs_vip())) {
            if (focusModel.getIs_vip().equals("1")) {
                vip_img.setVisibility(View.VISIBLE);
            } else {
                vip_img.setVisibility(View.GONE);
            }
        } else {
            vip_img.setVisibility(View.GONE);
        }
        //用户名字
        TextView focus_name_tv = (TextView) helper.getView(R.id.focus_name_tv);
        //关注
        TextView focus_tv = (TextView) helper.getView(R.id.focus_tv);
        //作品数
        TextView works_numb_tv = (TextView) helper.getView(R.id.works_numb_tv);
        TextView works_praise_tv = (TextView) helper.getView(R.id.works_praise_tv);
        //排名
        TextView ranking_numb_tv = (TextView) helper.getView(R.id.ranking_numb_tv);
        helper.addOnClickListener(R.id.focus_tv);
        helper.addOnClickListener(R.id.focus_root_rl);
        //用户头像
        ImageLoadUtil.loadImageView(focusModel.getMu_avatar(), focus_avatar_img, R.mipmap.ic_launcher);
        //用户名
        if (!TextUtils.isEmpty(focusModel.getMu_name())) {
            focus_name_tv.setText(focusModel.getMu_name());
        } else {
            focus_name_tv.setText("");
        }
        //作品数
        if (!TextUtils.isEmpty(focusModel.getMu_works())) {
            works_numb_tv.setText("此用户已上传" + focusModel.getMu_works() + "个作品");
            works_praise_tv.setVisibility(View.GONE);
            works_numb_tv.setVisibility(View.VISIBLE);
        } else {
            works_numb_tv.setVisibility(View.GONE);
        }
        //获得点赞数
        if (!TextUtils.isEmpty(focusModel.getMu_praise())) {
            works_praise_tv.setText(focusModel.getMu_praise() + "个赞");
            works_praise_tv.setVisibility(View.VISIBLE);
            works_numb_tv.setVisibility(View.GONE);
        } else {
            works_praise_tv.setVisibility(View.GONE);
        }
        //排名
        if (!TextUtils.isEmpty(focusModel.getMu_rank())) {
            ranking_numb_tv.setText(focusModel.getMu_rank());
            ranking_numb_tv.setVisibility(View.VISIBLE);
        } else {
            ranking_numb_tv.setVisibility(View.GONE);
        }
        //是否是自己
        if (focusModel.getMu_id().equals(UserUtils.getUserId())) {
            focus_tv.setVisibility(View.GONE);
        } else {
            focus_tv.setVisibility(View.VISIBLE);
        }
        //是否关注
        if (!TextUtils.isEmpty(focusModel.getIs_attention())) {
            if (focusModel.getIs_attention().equals("1")) {
                focus_tv.setText("已关注");
                // The drawables are taken from the application context through AppUtils rather
                // than from mContext.
                focus_tv.setBackgroundDrawable(AppUtils.getAppContext().getResources().getDrawable(R.drawable.detail_focus_no_bg));
            } else {
                focus_tv.setText("+关注");
                focus_tv.setBackgroundDrawable(AppUtils.getAppContext().getResources().getDrawable(R.drawable.detail_focus_yes_bg));
            }
        } else {
            focus_tv.setText("+关注");
            focus_tv.setBackgroundDrawable(AppUtils.getAppContext().getResources().getDrawable(R.drawable.detail_focus_yes_bg));
        }
    }

}
