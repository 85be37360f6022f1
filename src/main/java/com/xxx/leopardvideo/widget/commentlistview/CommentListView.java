/*
 * Rebuilds its children from scratch on each setDatas call. Each reply is rendered through a fresh
 * CommentAdapter's view holder, and the holder's root is added in order, so child i shows reply i.
 * Taps and long presses are caught on the comment_text_content view inside each line, not on the
 * whole row. They are passed on as the index in the list given.
 */
package com.xxx.leopardvideo.widget.commentlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.ReplyModel;
import com.xxx.leopardvideo.ui.home.adapter.CommentAdapter;

import java.util.List;

/**
 * The replies of a comment floor, one line each as CommentAdapter draws it, stacked inside the
 * floor's row; a tap or a long press on a line reports its position.
 */
public class CommentListView extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * Read when a line is tapped, not when it is built, so a listener set after setDatas still
     * hears taps.
     */
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDatas(List<ReplyModel> replies) {
        // Old lines go first; without this, each call would append to the previous replies.
        removeAllViews();
        CommentAdapter adapter = new CommentAdapter(replies);
        for (int i = 0; i < replies.size(); i++) {
            // A final copy of i for the listeners, so each line keeps its own index.
            final int position = i;
            // View type 0 is passed for every line. The holder is created and bound by hand, with
            // no RecyclerView involved.
            BaseViewHolder holder = adapter.createViewHolder(this, 0);
            adapter.bindViewHolder(holder, i);
            View line = holder.getView(R.id.comment_text_content);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(position);
                }
            });
            line.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) onItemLongClickListener.onItemLongClick(position);
                    // Returning true consumes the long press, so no tap is reported after it.
                    return true;
                }
            });
            addView(holder.itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }
}
