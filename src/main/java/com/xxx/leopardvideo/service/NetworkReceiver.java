/*
 * Shows a short warning toast with the not_network text whenever a broadcast arrives while
 * NetworkUtils reports no connection; otherwise it does nothing.
 */
package com.xxx.leopardvideo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evtevia.utils.AppUtils;
import com.evtevia.utils.NetworkUtils;
import com.evtevia.widget.toast.Toasty;
import com.xxx.leopardvideo.R;

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored; the current state decides.
        if (!NetworkUtils.isConnected()){
            Toasty.warning(AppUtils.getAppContext(),AppUtils.getAppContext().getString(R.string.not_network),Toast.LENGTH_SHORT,true).show();
        }
    }
}
