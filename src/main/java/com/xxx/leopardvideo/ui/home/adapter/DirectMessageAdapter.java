/*
 * Binds each private-message contact row: a VIP badge, an avatar loaded through ImageLoadUtil with
 * the launcher icon resource, and the contact name. Taps on the row root reach the host through
 * the adapter's item-child click handling.
 */
package com.xxx.leopardvideo.ui.home.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.utils.ImageLoadUtil;
import com.evtevia.widget.imageview.CircleImageView;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.DirectMessageModel;

import java.util.List;

//私信
public class DirectMessageAdapter extends BaseQuickAdapter<DirectMessageModel, BaseViewHolder> {

    public DirectMessageAdapter(@Nullable List<DirectMessageModel> data) {
        super(R.layout.direct_message_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectMessageModel directMessageModel) {
        CircleImageView direct_message_avatar_img = (CircleImageView) helper.getView(R.id.direct_message_avatar_img);
        ImageView vip_img = (ImageView) helper.getView(R.id.vip_img);
        // The badge shows only when is_vip is exactly "1"; an empty value or any other value hides
        // it. Every branch sets the visibility, so a recycled row never keeps an earlier badge.
        if (!TextUtils.isEmpty(directMessageModel.getIs_vip())) {
            if (directMessageModel.getIs_vip().equals("1")) {
                vip_img.setVisibility(View.VISIBLE);
            } else {
                vip_img.setVisibility(View.GONE);
            }
        } else {
            vip_img.setVisibility(View.GONE);
        }
        TextView direct_message_name_tv = (TextView) helper.getView(R.id.direct_message_name_tv);
        // Registers the row root so the host handles clicks through the adapter's child-click
        // listener, and no per-row listener is created here.
        helper.addOnClickListener(R.id.direct_message_root_rl);
        //用户头像
        ImageLoadUtil.loadImageView(directMessageModel.getAvatar(), direct_message_avatar_img, R.mipmap.ic_launcher);
        //用户名
        if (!TextUtils.isEmpty(directMessageModel.getName())) {
            // An empty name sets "" instead of being skipped, so a reused holder does not show the
            // previous contact's name.
            direct_message_name_tv.setText(directMessageModel.getName());
        } else {
            direct_message_name_tv.setText("");
        }
    }

}
