// Stand-in of SmartRefreshLayout 1.0's OnRefreshListener: called when a pull at the top refreshes.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
