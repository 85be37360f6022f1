/*
 * Robolectric tests for the settings screen, each run against the Backend that setUp obtains
 * fresh. Each test builds SettingActivity, either directly or by way of MainActivity's mine tab,
 * and drives it through taps and dialog buttons. It then checks four kinds of result: view texts
 * and toasts, started intents, what was written to Hawk or SharedPreferences, and what reached the
 * backend store. Tests that edit the store or mark an endpoint as failing do so before the screen
 * is built, because the screen makes its requests only after it is open.
 */
package com.xxx.leopardvideo;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.evtevia.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.activity.LockSetActivity;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.ui.home.activity.FeedBackActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.SettingActivity;
import com.xxx.leopardvideo.widget.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: cache, PIN lock, logout, feedback and the version check. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Read by the feedback test and edited by the version tests; nothing carries over between
     * tests because setUp replaces it.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    /**
     * setup() runs create, start and resume, so every call gives a new screen that reads the
     * current files and stored settings again; later tests call it a second time to see what was
     * persisted.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void cacheSizeShownThenCleared() throws Exception {
        SettingActivity settings = open();
        // The file goes under the activity's cache directory, which the screen measures for its
        // size label.
        File cached = new File(settings.getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // A new file has length 0, so this writes 3072 bytes; 3072 / 1024 = 3.00, which gives
            // the "3.00KB" checked below and means nothing else in the measured cache adds bytes.
            out.write(new byte[3072 - (int) cached.length()]);
        }
        // The screen is opened again because the first instance measured the cache before the file
        // existed.
        settings = open();
        assertEquals("3.00KB", Ui.text(settings, R.id.setting_delete_tv));
        Ui.tap(settings, R.id.setting_delete_ll);
        // Only the confirm dialog's positive button clears the cache; the label then drops to
        // "0.00B" and the file is gone.
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0.00B", Ui.text(settings, R.id.setting_delete_tv));
        assertEquals("清除成功", Ui.toast());
        assertFalse(cached.exists());
    }

    @Test
    public void pinSwitchOpensLockSetAndPersists() {
        // The controller is kept so that the same instance can be paused and resumed after the
        // lock screen "returns".
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        SwitchButton pin = settings.findViewById(R.id.switch_button);
        assertFalse(pin.isChecked());
        Ui.tap(pin);
        // Turning the switch on does not check it straight away; it opens LockSetActivity with
        // isChangeKey set to true.
        Intent lock = TestSupport.nextStarted(settings, LockSetActivity.class);
        assertTrue(lock.getBooleanExtra("isChangeKey", false));
        // The test plays the lock screen's part by storing a PIN under the key the app reads.
        Hawk.put("secret_key", "1234"); // the PIN the user set there
        // The switch is read again on resume, so pause then resume is what makes it checked and
        // stores usePassWdLogin as true.
        controller.pause().resume();
        assertTrue(pin.isChecked());
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("usePassWdLogin", false));
        // A new start of the screen keeps it on; off stays off.
        pin = open().findViewById(R.id.switch_button);
        // A newly built screen reads the stored state, so the switch stays on without a further
        // visit to the lock screen.
        assertTrue(pin.isChecked());
        // Turning the switch off needs no PIN step, and a fresh screen then shows it off.
        Ui.tap(pin);
        assertFalse(((SwitchButton) open().findViewById(R.id.switch_button)).isChecked());
    }

    @Test
    public void logoutForgetsUser() {
        Ui.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settings screen is opened from the mine tab so that its result can be fed back to
        // this MainActivity.
        TestSupport.tapMineEntry(main, "设置");
        Intent opened = TestSupport.nextStarted(main, SettingActivity.class);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        Ui.tap(settings, R.id.logout_bt);
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(Hawk.get("user"));
        assertTrue(settings.isFinishing());
        // Back on the mine tab, the list is that of a logged-out user.
        shadowOf(main).receiveResult(opened, shadowOf(settings).getResultCode(), null);
        ListView mine = main.findViewById(R.id.mine_list);
        assertEquals("登录", mine.getItemAtPosition(0));
    }

    @Test
    public void feedbackIsSentAndEmptyRefused() {
        Ui.login("13800000001", "123456");
        SettingActivity settings = open();
        Ui.tap(settings, R.id.setting_feedback_ll);
        FeedBackActivity feedback = TestSupport.open(settings, FeedBackActivity.class);
        // Input of only spaces counts as empty and is refused with a toast; nothing is sent.
        Ui.type(feedback, R.id.feedback_et, "   ");
        Ui.tap(feedback, R.id.feedback_bt);
        assertEquals("请填写反馈内容!", Ui.toast());
        Ui.type(feedback, R.id.feedback_et, "Please add dark mode");
        Ui.tap(feedback, R.id.feedback_bt);
        // Sending is asynchronous, so the test waits until the feedback screen finishes before it
        // reads the toast and the store.
        TestSupport.waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈!", Ui.toast());
        // The first and only saved feedback carries the logged-in user's id, "1", and the text
        // exactly as typed.
        JsonObject kept = backend.store().list("feedbacks").get(0).getAsJsonObject();
        assertEquals("1", kept.get("uId").getAsString());
        assertEquals("Please add dark mode", kept.get("content").getAsString());
    }

    @Test
    public void newerVersionPromptsDownloadsAndInstalls() {
        SettingActivity settings = open();
        // The label shows the current app version, which the test expects to be V1.0.
        assertEquals("V1.0", Ui.text(settings, R.id.setting_updatav_tv));
        Ui.tap(settings, R.id.setting_updatav_ll);
        // A progress dialog is shown while the check runs; waiting until the latest dialog is
        // something else means the answer has arrived.
        TestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The versions list in the store holds a V1.1 entry, newer than V1.0, so the prompt names
        // it.
        assertEquals("发现新版本 V1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE);

        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        TestSupport.waitFor(() -> (started[0] = shadowOf(settings).getNextStartedActivity()) != null);
        Intent install = started[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is saved under the app's external Downloads directory, named after the new
        // version; its 262144 bytes (256 × 1024) are the whole served file.
        File apk = new File(settings.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update_1.1.apk");
        assertEquals(262144, apk.length());
        NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 888 carries the finished-download text.
        assertEquals("下载完成，点击安装", shadowOf(nm).getNotification(888).extras.getString("android.text"));
    }

    @Test
    public void sameVersionIsLatest() {
        // Removing entry 1 leaves no version newer than the current one, so the check ends with
        // the "latest" toast.
        backend.store().list("versions").remove(1);
        SettingActivity settings = open();
        Ui.tap(settings, R.id.setting_updatav_ll);
        TestSupport.waitFor(() -> "已是最新版本".equals(Ui.toast()));
        // The last dialog is the closed progress: no prompt.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void failedCheckClosesProgressAndSaysSo() {
        // The version endpoint is made to fail before the screen opens.
        TestSupport.failing(backend, "/api/version/getVersion");
        SettingActivity settings = open();
        Ui.tap(settings, R.id.setting_updatav_ll);
        TestSupport.waitFor(() -> "网络连接失败".equals(Ui.toast()));
        // On failure the progress dialog is dismissed as well, and no prompt takes its place.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
