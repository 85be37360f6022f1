/*
 * Process-wide setup run once when the application starts: it initialises AppUtils and Hawk
 * storage, hands the analytics library its context, and on Android 7 and later registers a
 * connectivity receiver.
 */
package com.xxx.leopardvideo;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.evtevia.utils.AppUtils;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.service.NetworkReceiver;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        // Hawk has to be built before the Hawk.get and Hawk.put calls made by the activities.
        Hawk.init(this).build();
        JAnalyticsInterface.mContext = this;
        // From Android 7 on, connectivity changes reach only receivers registered at run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Registered on the application context, so the receiver lives as long as the process.
            registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
