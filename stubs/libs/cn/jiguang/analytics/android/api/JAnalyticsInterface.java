// Stand-in of JiGuang JAnalytics' JAnalyticsInterface (an analytics service): only its context,
// which the app reads; the app sets it to its application context when it starts.
package cn.jiguang.analytics.android.api;

import android.content.Context;

public class JAnalyticsInterface {
    public static Context mContext;
}
