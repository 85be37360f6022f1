/*
 * Reflects the download in a notification, using the version as its title. Nothing is shown when
 * notifyId is 0 or less. The finished notice carries the install intent for the downloaded file.
 */
package com.evtevia.update;

import android.content.Context;

import com.evtevia.utils.NotificationUtils;

import java.io.File;

/** Shows the download in a notification: its progress, then "finished", which opens the installer. */
public class UpdateNotifier implements OnDownloadListener {
    private final Context context;
    private final UpdateInfo info;
    private final File apk;
    private final int notifyId;

    public UpdateNotifier(Context context, UpdateInfo info, File apk, int notifyId) {
        // The application context is kept so that the notifier does not hold on to a short-lived
        // Activity.
        this.context = context.getApplicationContext();
        this.info = info;
        this.apk = apk;
        this.notifyId = notifyId;
    }

    @Override
    public void onStart() {
        // Shows the notification at 0% as soon as the download starts.
        onProgress(0);
    }

    @Override
    public void onProgress(int progress) {
        if (notifyId > 0) {
            NotificationUtils.showProgressNotification(context, "V" + info.mv_version, "正在下载 " + progress + "%", null,
                    false, progress, context.getApplicationInfo().icon, notifyId, notifyId);
        }
    }

    @Override
    public void onFinish() {
        if (notifyId > 0) {
            // Gets the same notifyId as the progress notices, and the installer intent from
            // UpdateAgent.
            NotificationUtils.showIntentNotification(context, "V" + info.mv_version, "下载完成，点击安装",
                    UpdateAgent.installIntent(context, apk), context.getApplicationInfo().icon, notifyId, 0, notifyId);
        }
    }
}
