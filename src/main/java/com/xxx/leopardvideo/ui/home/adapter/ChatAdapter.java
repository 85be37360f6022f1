/*
 * List adapter for a one-to-one chat. A message counts as received when its sender uid equals the
 * chat partner's uid. Received rows show the partner's avatar on the left with a left bubble, and
 * sent rows show the current user's stored avatar on the right with a right bubble. Every getView
 * call rebuilds the avatar and bubble layout params, because a recycled row may last have shown
 * the other side. The bubble content is a newly inflated TextView that replaces the container's
 * children.
 */
package com.xxx.leopardvideo.ui.home.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtevia.utils.AppUtils;
import com.evtevia.utils.ImageLoadUtil;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.ChatMessage;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.ui.home.activity.ChatActivity;
import com.xxx.leopardvideo.ui.home.activity.UserInformationActivity;
import com.xxx.leopardvideo.utils.UserUtils;

import java.util.List;

// each item with has talk_box_tv
public class ChatAdapter extends BaseAdapter {
    public boolean mIsFling = false;
    private List<ChatMessage> mMsgList;
    private LayoutInflater mFlater;
    private ChatActivity mChatAct;

    private String mChatToUID;
    private String mChatToUName; // reserve variable
    private String mChatToAvatar;

    public ChatAdapter(ChatActivity act, List<ChatMessage> msgList, String chatToUID, String chatToUName, String chatToAvatar) {
        mChatAct = act;
        mMsgList = msgList;

        mChatToUID = chatToUID;
        mChatToUName = chatToUName;
        mChatToAvatar = chatToAvatar;

        mFlater = LayoutInflater.from(mChatAct);
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getView reads mMsgList directly, so it relies on a count of
        // 0 stopping the ListView from asking for rows.
        return (mMsgList == null) ? 0 : mMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return (mMsgList == null) ? null : mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, which works only while hasStableIds keeps BaseAdapter's default of
        // false.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatMessage message = mMsgList.get(position);

        // mChatToUID must be non-null because equals is called on it. A null sender uid makes the
        // row count as sent.
        boolean isReceive = mChatToUID.equals(message.getMc_send_uid());
        // This Holder is thrown away when convertView is reused, because the cached one is read
        // from the tag instead.
        Holder holder = new Holder();

        if (convertView == null) {
            // Inflating with a null parent drops the layout params of the XML root. The code below
            // sets the child params in code.
            convertView = mFlater.inflate(R.layout.talk_box_item, null);

            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_img);
            holder.vip_img = (ImageView) convertView.findViewById(R.id.vip_img);
            holder.dateTimeTv = (TextView) convertView.findViewById(R.id.dateTime_tv);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.talk_box_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (isReceive) {
            holder.avatarView.setVisibility(View.VISIBLE);//左边

            // The VIP badge shows only for the exact value "1". Empty, null and any other value
            // hide it. Both outcomes set visibility, so a recycled row never keeps an old badge
            // state.
            if (!TextUtils.isEmpty(message.getSend_is_vip())){
                if (message.getSend_is_vip().equals("1")){
                    holder.vip_img.setVisibility(View.VISIBLE);
                }else {
                    holder.vip_img.setVisibility(View.GONE);
                }
            } else {
                holder.vip_img.setVisibility(View.GONE);
            }


            Log.d("message.getSendisvip()",message.getSend_is_vip() + "");


            RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            if (contentLp != null) {
                // RIGHT_OF the avatar places the bubble beside the left-aligned avatar, and
                // ALIGN_TOP lines their tops up.
                contentLp.addRule(RelativeLayout.RIGHT_OF, R.id.avatar_img);

                contentLp.addRule(RelativeLayout.ALIGN_TOP, R.id.avatar_img);
                contentLp.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.container.setLayoutParams(contentLp);
                holder.container.requestLayout();
                holder.container.setBackgroundResource(R.drawable.message_left);
            }


            // avatar (left)
            RelativeLayout.LayoutParams avatarLp = new RelativeLayout.LayoutParams(
                    mChatAct.getResources().getDimensionPixelSize(R.dimen.avatar_size),
                    mChatAct.getResources().getDimensionPixelSize(R.dimen.avatar_size));

            // Margins are raw pixels, not dp: 5 px on the left and 10 px on top.
            avatarLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            avatarLp.setMargins(5, 10, 0, 0);

            holder.avatarView.setLayoutParams(avatarLp);
            holder.avatarView.requestLayout();

            ImageLoadUtil.loadImageView(mChatToAvatar, holder.avatarView, R.mipmap.ic_launcher);
        } else {
            holder.avatarView.setVisibility(View.VISIBLE);

            // For sent rows the badge follows the current user's VIP flag, with the same rule that
            // only "1" shows it.
            if (!TextUtils.isEmpty(UserUtils.getUserInfo().getIs_vip())) {
                if (UserUtils.getUserInfo().getIs_vip().equals("1")) {
                    holder.vip_img.setVisibility(View.VISIBLE);

                } else {
                    holder.vip_img.setVisibility(View.GONE);
                }

            } else {
                holder.vip_img.setVisibility(View.GONE);
            }

            // message (right)
            RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            if (contentLp != null) {
                // LEFT_OF the avatar puts the bubble just left of the right-aligned avatar.
                contentLp.addRule(RelativeLayout.LEFT_OF, R.id.avatar_img);

                contentLp.addRule(RelativeLayout.ALIGN_TOP, R.id.avatar_img);
                contentLp.addRule(RelativeLayout.CENTER_VERTICAL);

                holder.container.setLayoutParams(contentLp);
                holder.container.requestLayout();
                holder.container.setBackgroundResource(R.drawable.message_right);
            }

            // avatar (right)
            RelativeLayout.LayoutParams avatarLp = new RelativeLayout.LayoutParams(
                    mChatAct.getResources().getDimensionPixelSize(R.dimen.avatar_size),
                    mChatAct.getResources().getDimensionPixelSize(R.dimen.avatar_size));

            avatarLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            // Raw pixels again: 10 px on the left and 10 px on top.
            avatarLp.setMargins(10, 10, 0, 0);

            holder.avatarView.setLayoutParams(avatarLp);
            holder.avatarView.requestLayout();

            RelativeLayout.LayoutParams vipLp = new RelativeLayout.LayoutParams(
                    mChatAct.getResources().getDimensionPixelSize(R.dimen.vip_size),
                    mChatAct.getResources().getDimensionPixelSize(R.dimen.vip_size));

            // Only sent rows set the badge's layout params. Received rows keep whatever params the
            // recycled view already has.
            vipLp.addRule(RelativeLayout.ALIGN_LEFT, R.id.avatar_img);
            holder.vip_img.setLayoutParams(vipLp);
            holder.vip_img.requestLayout();

            // Sent rows need a UserModel stored in Hawk under "user". If nothing is stored, the
            // cast gives null and getMu_avatar() throws.
            ImageLoadUtil.loadImageView(((UserModel) Hawk.get("user")).getMu_avatar(), holder.avatarView, R.mipmap.ic_launcher);


            RelativeLayout.LayoutParams statusLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    mChatAct.getResources().getDimensionPixelSize(R.dimen.avatar_size));

            statusLp.addRule(RelativeLayout.LEFT_OF, R.id.talk_box_content);
            statusLp.addRule(RelativeLayout.ALIGN_TOP, R.id.talk_box_content);
        }
        // The listener is set on every bind so that it captures this row's message. Both sides use
        // the message's sender uid, so tapping your own avatar opens your own profile.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mChatAct, UserInformationActivity.class);
                System.out.println(message.getMc_send_uid()+"");
                intent.putExtra("u_id", message.getMc_send_uid());
                mChatAct.intentTo(intent);

            }
        });

        holder.dateTimeTv.setText((message.getMc_created()));

        // message
        holder.container.removeAllViews();

        String body = message.getMc_message();

        TextView tv = (TextView) mFlater.inflate(R.layout.talk_box_tv, null);

        // Caps the bubble text at 70% of the first value AppUtils.getScreenDispaly returns. If
        // that value is 1080, the maximum width is 756 px.
        tv.setMaxWidth((int) (AppUtils.getScreenDispaly(mChatAct)[0] * 0.7));

        if (isReceive) {
            // Received text is dark grey and sent text is white, to contrast with the two bubble
            // backgrounds.
            tv.setTextColor(Color.parseColor("#333333"));
        } else {
            tv.setTextColor(Color.parseColor("#FFFFFF"));
        }
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // setTextAppearance runs after setTextColor. If the style defines a text color, that color
        // replaces the one chosen above.
        tv.setTextAppearance(mChatAct, R.style.chat_content_date_style);
        holder.container.addView(tv);
        // common msg
        tv.setText(body);

        return convertView;
    }

    /**
     * Caches the four views found once for each inflated row, so recycled rows skip findViewById.
     */
    public class Holder {
        TextView dateTimeTv;
        ImageView avatarView;
        ImageView vip_img;
        RelativeLayout container;
    }
}
