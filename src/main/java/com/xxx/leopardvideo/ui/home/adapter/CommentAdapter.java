/*
 * Renders each reply in a comment thread as one line of styled text, built in convert for every
 * bound row. A reply whose reply uid is "0" shows as "name:text", and any other reply shows as
 * "name回复target:text". Each name is colored and wrapped in a TextSpanClick span; tapping a span
 * shows a toast with the author's name or the target's name. Spans only receive taps because the
 * TextView is given LinkMovementMethod after its text is set.
 */
package com.xxx.leopardvideo.ui.home.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.ReplyModel;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<ReplyModel, BaseViewHolder> {

    public CommentAdapter(List<ReplyModel> data) {
        super(R.layout.comment_text_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReplyModel replyModel) {
        TextView comment_text_content = (TextView) baseViewHolder.getView(R.id.comment_text_content);
        // Registers the text view id with the adapter's item-child click handling, separately from
        // the clickable name spans.
        baseViewHolder.addOnClickListener(R.id.comment_text_content);
        String mc_reply_uid = replyModel.getMc_reply_uid();
        String mc_text = replyModel.getMc_text();
        String mu_name = replyModel.getMu_name();
        String replyUserName = replyModel.getReplyUserName();
        // A reply uid of "0" marks a direct comment, so only the author's name is styled and
        // clickable.
        if (mc_reply_uid.equals("0")) {
            SpannableString spannableString = new SpannableString(mu_name + ":" + mc_text);
            //设置颜色属性和点击属性
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ED5565")), 0, mu_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The click span covers the same [0, name length) range as the color span. For
            // "Tom:hi" that is indexes 0–2, so the ":" stays plain. Exclusive bounds mean text
            // added at either edge does not join the span.
            spannableString.setSpan(new TextSpanClick(true, replyModel), 0, mu_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            comment_text_content.setText(spannableString);
            //设置textView可点击
            comment_text_content.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // The target name starts two characters after the author name because "回复" is two
            // characters long. With author "Tom" and target "Ann", "Tom回复Ann:hi" puts Tom at 0–2
            // and Ann at 5–7, which are the bounds computed below.
            SpannableString spannableString = new SpannableString(mu_name + "回复" + replyUserName + ":" + mc_text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ED5565")), 0, mu_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ED5565")), mu_name.length() + 2, mu_name.length() + 2 + replyUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // true marks the author span and false marks the target span, so each TextSpanClick
            // knows which of the model's two names to show.
            spannableString.setSpan(new TextSpanClick(true, replyModel), 0, mu_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextSpanClick(false, replyModel), mu_name.length() + 2, mu_name.length() + 2 + replyUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            comment_text_content.setText(spannableString);
            //设置textView可点击
            comment_text_content.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Click span tied to one reply model; status selects whether its toast shows the author name
     * or the replied-to name.
     */
    private final class TextSpanClick extends ClickableSpan {
        private boolean status;
        private ReplyModel replyModel;

        public TextSpanClick(boolean status, ReplyModel replyModel) {
            this.status = status;
            this.replyModel = replyModel;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link styling, including the underline; the underline is
            // then removed so only the color marks the name.
            super.updateDrawState(ds);
            ds.setUnderlineText(false); //去除超链接的下划线
        }

        @Override
        public void onClick(View v) {
            String msgStr;
            if (status) {
                msgStr = "我是回复的人" + replyModel.getMu_name();
            } else {
                msgStr = "我是被回复的人" + replyModel.getReplyUserName();
            }
            // mContext is the adapter's inherited context, so the toast is shown against the host
            // screen.
            Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
        }
    }

}
