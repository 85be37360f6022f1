/*
 * Switches between its content children and one status TextView it creates itself. setStatus
 * records the state, hides either the content or the status view and sets the message; the status
 * view's click listener checks the recorded state before calling the reload listener.
 */
package com.evtevia.widget.loadingLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one content view and shows over it the state of its loading: setStatus(SUCCESS) shows the
 * content; EMPTY, ERROR, NO_NETWORK and LOADING show a message instead. In the error states a tap
 * on the message calls the reload listener.
 */
public class LoadingLayout extends FrameLayout {
    public static final int SUCCESS = 0;
    public static final int EMPTY = 1;
    public static final int ERROR = 2;
    public static final int NO_NETWORK = 3;
    public static final int LOADING = 4;
    /**
     * Indexed by the status constants, so the order here must match 0 to 4.
     */
    private static final String[] MESSAGES = {"", "暂无数据", "加载失败，点击重试", "网络不可用，点击重试", "加载中..."};

    public interface OnReloadListener {
        void onReload(View v);
    }

    private TextView statusView;
    private OnReloadListener onReloadListener;
    private int status = SUCCESS;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        statusView.setVisibility(GONE);
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((status == ERROR || status == NO_NETWORK) && onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation, so it follows the content children and is drawn above them,
        // filling the layout.
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStatus(int status) {
        this.status = status;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // For SUCCESS the status view gets true==true, so GONE, and content false==true, so
            // VISIBLE; any other status flips both, so content is hidden rather than covered.
            child.setVisibility((child == statusView) == (status == SUCCESS) ? GONE : VISIBLE);
        }
        // A status outside 0-4 throws ArrayIndexOutOfBoundsException after the visibilities have
        // already changed.
        statusView.setText(MESSAGES[status]);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        onReloadListener = listener;
    }
}
