// Stand-in of SmartRefreshLayout 1.0's ClassicsHeader: the line of text above the content that
// tells the state of a pull ("下拉刷新", "释放立即刷新", "正在刷新...").
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    /**
     * Plain text only, without the library's arrow and progress icons.
     */
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }
}
