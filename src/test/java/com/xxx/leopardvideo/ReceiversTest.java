/*
 * Tests two broadcast receivers by calling onReceive with intents built in the test. For the push
 * receiver, appState fakes ActivityManager's task list and process importance: an opened
 * notification starts nothing while the process is in the foreground and starts SplashActivity,
 * carrying the push extra, when it is cached. Other push actions start nothing. For the network
 * receiver, no toast appears while the manager reports its default network, and the not_network
 * toast appears once the active network is disconnected.
 */
package com.xxx.leopardvideo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xxx.leopardvideo.activity.SplashActivity;
import com.xxx.leopardvideo.receiver.jpush.MyReceiver;
import com.xxx.leopardvideo.service.NetworkReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push receiver and the offline warning. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The app as Android 5.0+ shows it: its own task listed, its process with this importance. */
    private void appState(int importance) {
        // Both the task list and the process list are replaced, so the receiver sees exactly one
        // task with SplashActivity on top and one process named after the package.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, SplashActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(task));
        // The process gets pid 1 and no package list; only its name and importance matter here.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = importance;
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void openedNotificationInFrontOpensNothing() {
        appState(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"video\":\"7\"}"));
        // getNextStartedActivity returns null when nothing was started, so null means the receiver
        // opened no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void openedNotificationStartsSplashWithItsExtras() {
        appState(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"video\":\"7\"}");
        new MyReceiver().onReceive(app, opened);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"video\":\"7\"}", started.getStringExtra("cn.jpush.android.EXTRA"));
        // An activity started from a receiver's context, which is not an Activity, needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void otherPushActionsOpenNothing() {
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "hi"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void offlineShowsWarningAndOnlineNothing() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A direct call while the manager still reports its default active network must show no
        // toast.
        new NetworkReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(ShadowToast.getLatestToast());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // This goes through broadcast delivery rather than a direct call, so the toast appears
        // later and the test polls for it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
    }
}
