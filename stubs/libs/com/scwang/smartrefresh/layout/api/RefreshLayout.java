// Stand-in of SmartRefreshLayout 1.0's RefreshLayout (the "Loadmore" spelling): what the
// listeners get back. Only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    RefreshLayout setLoadmoreFinished(boolean finished);
}
