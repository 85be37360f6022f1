package com.evtevia.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Posts notifications on the "upload" channel. Posting again with the same notificationId
 * replaces the earlier notification, so a progress notification can end as a result one.
 */
public final class NotificationUtils {

    private static final String CHANNEL_ID = "upload";
    private static final String CHANNEL_NAME = "上传";

    private NotificationUtils() {
    }

    /**
     * A dismissible notification that opens {@code intent} when tapped.
     *
     * @param flags       Notification defaults ({@code Notification.DEFAULT_*}), 0 for none
     * @param requestCode request code of the PendingIntent
     */
    public static void showIntentNotification(Context context, String title, String text, Intent intent,
                                              int smallIcon, int notificationId, int flags, int requestCode) {
        // Auto-cancel removes the notification once tapped. The flags go straight to setDefaults,
        // so 0 gives no sound, vibration or light defaults.
        NotificationCompat.Builder builder = builder(context, title, text, intent, smallIcon, requestCode)
                .setAutoCancel(true)
                .setDefaults(flags);
        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
    }

    /** An ongoing notification with a 0-100 progress bar that opens {@code intent} when tapped. */
    public static void showProgressNotification(Context context, String title, String text, Intent intent,
                                                boolean indeterminate, int progress, int smallIcon,
                                                int notificationId, int requestCode) {
        // Ongoing keeps it from being swiped away. Alert-once keeps each progress update silent.
        // Progress is clamped to 0-100, so 120 shows as 100 and -5 as 0.
        NotificationCompat.Builder builder = builder(context, title, text, intent, smallIcon, requestCode)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, Math.max(0, Math.min(progress, 100)), indeterminate);
        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
    }

    private static NotificationCompat.Builder builder(Context context, String title, String text, Intent intent,
                                                      int smallIcon, int requestCode) {
        // On Android 8 and later a notification needs its channel to exist before it is posted, so
        // the channel is ensured on every build.
        createChannel(context);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent(context, intent, requestCode));
    }

    private static PendingIntent pendingIntent(Context context, Intent intent, int requestCode) {
        // Without an intent there is no content intent, so a tap opens nothing.
        if (intent == null) {
            return null;
        }
        // The notification is started from outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A PendingIntent with the same requestCode and an equal intent is reused, with this
        // intent's extras replacing the old ones.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from Android 6 (M); older versions get the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    private static void createChannel(Context context) {
        // Channels exist only from Android 8 (O); earlier versions post without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is only created when it is missing. IMPORTANCE_LOW shows its notifications
        // without sound.
        if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
        }
    }
}
