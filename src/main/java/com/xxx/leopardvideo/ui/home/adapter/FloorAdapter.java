/*
 * Binds each top-level comment, or "floor", of a comment list: author avatar, name, VIP badge,
 * floor number, time, text, and a nested CommentListView of its replies. User actions are
 * forwarded to the EditTextDo passed in rather than handled here. Tapping the reply icon or a
 * nested reply asks it to focus input and reply, and long-pressing the floor or a nested reply
 * asks it to delete. Each call passes ids from the bound FloorReplyModel, the holder's position,
 * and a string code chosen by the action. Tapping the avatar instead opens the user's profile
 * screen.
 */
package com.xxx.leopardvideo.ui.home.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.utils.ImageLoadUtil;
import com.evtevia.widget.imageview.CircleImageView;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.FloorReplyModel;
import com.xxx.leopardvideo.model.ReplyModel;
import com.xxx.leopardvideo.myinterface.EditTextDo;
import com.xxx.leopardvideo.ui.home.activity.UserInformationActivity;
import com.xxx.leopardvideo.widget.commentlistview.CommentListView;

import java.util.List;

//楼层评论
public class FloorAdapter extends BaseQuickAdapter<FloorReplyModel, BaseViewHolder> {

    private List<ReplyModel> replyList;
    private CommentAdapter commentAdapter;
    /**
     * Receives every reply and delete request from the rows; the listeners call it without null
     * checks.
     */
    private EditTextDo editTextDo;

    public FloorAdapter(List<FloorReplyModel> data, EditTextDo editTextDo) {
        super(R.layout.comment_item_layout, data);
        this.editTextDo = editTextDo;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final FloorReplyModel floorReplyModel) {
        //评论布局
        LinearLayout comment_item_root_ll = (LinearLayout) baseViewHolder.getView(R.id.comment_item_root_ll);
        //用户头像
        CircleImageView comment_item_avatar_img = (CircleImageView) baseViewHolder.getView(R.id.comment_item_avatar_img);
        //用户名
        TextView comment_item_name_tv = (TextView) baseViewHolder.getView(R.id.comment_item_name_tv);
        //性别
        ImageView comment_item_sex_img = (ImageView) baseViewHolder.getView(R.id.comment_item_sex_img);
        //Vip
        ImageView comment_item_vip_img = (ImageView) baseViewHolder.getView(R.id.comment_item_vip_img);
        ImageView vip_img = (ImageView) baseViewHolder.getView(R.id.vip_img);
        // The badge shows only for mu_vip_type "1"; an empty value or any other value hides it.
        if (TextUtils.isEmpty(floorReplyModel.getMu_vip_type())) {
            vip_img.setVisibility(View.GONE);
        } else {
            if (floorReplyModel.getMu_vip_type().equals("1")) {
                vip_img.setVisibility(View.VISIBLE);
            } else {
                vip_img.setVisibility(View.GONE);
            }
        }
        //楼层
        TextView comment_item_floor_tv = (TextView) baseViewHolder.getView(R.id.comment_item_floor_tv);
        //时间显示
        TextView comment_item_date_tv = (TextView) baseViewHolder.getView(R.id.comment_item_date_tv);
        //点赞数
        TextView comment_item_favour_tv = (TextView) baseViewHolder.getView(R.id.comment_item_favour_tv);
        //评论文字内容
        TextView comment_item_floor_comtent_tv = (TextView) baseViewHolder.getView(R.id.comment_item_floor_comtent_tv);
        //回复的评论
        CommentListView comment_item_floor_comtent_commentListView = (CommentListView) baseViewHolder.getView(R.id.comment_item_floor_comtent_commentListView);
        //评论图片
        ImageView comment_item_comtent_img = (ImageView) baseViewHolder.getView(R.id.comment_item_comtent_img);
        //加载用户头像
        ImageLoadUtil.loadCircleImageView(floorReplyModel.getMu_avatar(), 100, 100, comment_item_avatar_img, R.mipmap.ic_launcher);
        baseViewHolder.addOnClickListener(R.id.comment_item_avatar_img);
        //点击头像进入该用户相对应的页面
        comment_item_avatar_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile with the user id under "u_id". The cast that follows
                // requires the adapter's context to be a BaseActivity, otherwise the tap throws
                // ClassCastException.
                Intent intent = new Intent(mContext, UserInformationActivity.class);
                intent.putExtra("u_id", floorReplyModel.getMu_id());
                ((BaseActivity) mContext).intentTo(intent);
            }
        });
        // Name, date and text are cleared when empty, so a recycled row keeps no stale values.
        if (!TextUtils.isEmpty(floorReplyModel.getMu_name())) {
            comment_item_name_tv.setText(floorReplyModel.getMu_name());
        } else {
            comment_item_name_tv.setText("");
        }
        //第几楼
        if (!TextUtils.isEmpty(floorReplyModel.getMc_floor())) {
            // A floor of "3" shows "3楼". An empty floor hides the label rather than showing the
            // suffix alone.
            comment_item_floor_tv.setText(floorReplyModel.getMc_floor() + "楼");
            comment_item_floor_tv.setVisibility(View.VISIBLE);
        } else {
            comment_item_floor_tv.setVisibility(View.GONE);
        }
        //创建时间
        if (!TextUtils.isEmpty(floorReplyModel.getMc_created())) {
            comment_item_date_tv.setText(floorReplyModel.getMc_created());
        } else {
            comment_item_date_tv.setText("");
        }
        //内容
        if (!TextUtils.isEmpty(floorReplyModel.getMc_text())) {
            comment_item_floor_comtent_tv.setText(floorReplyModel.getMc_text());
        } else {
            comment_item_floor_comtent_tv.setText("");
        }
        baseViewHolder.addOnClickListener(R.id.comment_item_comtent_img);
        //点击添加回复
        comment_item_comtent_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input focus is requested before replyFloor. A reply to the floor itself passes
                // an empty target id and name with code "2".
                editTextDo.getFocus();
                // getAdapterPosition is read at tap time, so it reflects the row's current place
                // after earlier inserts or removals.
                editTextDo.replyFloor(floorReplyModel.getMc_id(), "", "", baseViewHolder.getAdapterPosition(), "2");
            }
        });
        baseViewHolder.addOnClickListener(R.id.comment_item_floor_comtent_commentListView);
        //回复不为空
        if (floorReplyModel.getReply().size() == 0 || floorReplyModel.getReply().isEmpty()) {
            comment_item_floor_comtent_commentListView.setDatas(floorReplyModel.getReply());
            comment_item_floor_comtent_commentListView.setVisibility(View.GONE);
        } else {
            comment_item_floor_comtent_commentListView.setVisibility(View.VISIBLE);
            comment_item_floor_comtent_commentListView.setDatas(floorReplyModel.getReply());
            // Tapping a nested reply passes that reply's author id and name with code "3", so the
            // new reply is addressed to that person within the same floor.
            comment_item_floor_comtent_commentListView.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    editTextDo.getFocus();
                    editTextDo.replyFloor(floorReplyModel.getMc_id(), floorReplyModel.getReply().get(position).getMu_id(), floorReplyModel.getReply().get(position).getMu_name(), baseViewHolder.getLayoutPosition(), "3");
                }
            });
            comment_item_floor_comtent_commentListView.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int position) {
                    // Long-pressing a nested reply passes that reply's own comment id and author
                    // id with code "2". The reply is looked up by index in the model's list at the
                    // moment of the tap.
                    editTextDo.deltetFloor(floorReplyModel.getReply().get(position).getMc_id(), floorReplyModel.getReply().get(position).getMu_id(), baseViewHolder.getLayoutPosition(), "2");
                }
            });
        }
        baseViewHolder.addOnClickListener(R.id.comment_item_root_ll);
        comment_item_root_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing the whole floor passes the floor's comment id and author id with
                // code "1". Returning true consumes the gesture, so no click follows it.
                editTextDo.deltetFloor(floorReplyModel.getMc_id(), floorReplyModel.getMu_id(), baseViewHolder.getLayoutPosition(), "1");
                return true;
            }
        });
    }
}
