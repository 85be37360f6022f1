/*
 * Tests login end to end against the local Backend: from MainActivity's mine tab into
 * LoginActivity, the user stored in Hawk, and the mine list once the result comes back. It also
 * covers a wrong password, a blank password that disables the button, and the forgot-password
 * link. The last cases are a failing login route and an activity destroyed while its login request
 * is held.
 */
package com.xxx.leopardvideo;

import android.app.Activity;
import android.widget.ListView;

import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.ui.home.activity.ForgetPswActivity;
import com.xxx.leopardvideo.ui.home.activity.LoginActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login from the mine tab, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() {
        TestSupport.backend();
    }

    /**
     * Reads labels from the adapter, not from the views, so entries outside the visible area count
     * too; they are joined by single spaces and trimmed.
     */
    private static String mineLabels(MainActivity main) {
        ListView list = main.findViewById(R.id.mine_list);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.append(list.getAdapter().getItem(i)).append(' ');
        }
        return labels.toString().trim();
    }

    @Test
    public void loginFromMineTabStoresUserAndDropsTheEntry() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(main, R.id.tab_mine);
        assertTrue(mineLabels(main).startsWith("登录 "));
        ListView list = main.findViewById(R.id.mine_list);
        // When signed out the first entry is the login entry, as the startsWith check above shows.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        // Login is started for a result with REQUEST_LOGIN, the code that the result delivered
        // below answers.
        assertEquals(MainActivity.REQUEST_LOGIN, started.requestCode);

        LoginActivity login = Ui.login("13800000001", "123456");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("登录成功!", Ui.toast());
        UserModel user = Hawk.get("user");
        assertEquals("1", user.getMu_id());
        // The token comes from the backend's reply, so it identifies user 1.
        assertEquals("token-user-1", user.getMu_token());

        // Robolectric does not pass the result from the finished login back to MainActivity, so it
        // is delivered by hand; only after that must the login entry be gone.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertFalse(mineLabels(main).contains("登录"));
    }

    @Test
    public void wrongPasswordEmptyFieldAndForgotLink() {
        LoginActivity login = Ui.login("13800000001", "badpass");
        assertEquals("账号或密码错误", Ui.toast());
        assertFalse(login.isFinishing());
        assertNull(Hawk.get("user"));

        // A password of only spaces counts as empty and disables the login button.
        Ui.type(login, R.id.login_psw_et, "  ");
        assertFalse(login.findViewById(R.id.login_bt).isEnabled());

        Ui.tap(login, R.id.forget_psw_tv);
        TestSupport.nextStarted(login, ForgetPswActivity.class);
    }

    @Test
    public void failedLoginSaysSoAndLeavingBeforeTheReplyDoesNotCrash() {
        // With the login route failing, the toast is polled because the reply comes
        // asynchronously, and the progress dialog must no longer be showing.
        TestSupport.failing(TestSupport.backend(), "/api/users/login");
        Ui.login("13800000001", "123456");
        TestSupport.waitFor(() -> "网络连接失败".equals(Ui.toast()));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // The user leaves before the reply: no crash when it comes.
        TestSupport.Held held = TestSupport.hold(TestSupport.backend(), "/api/users/login");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        Ui.type(controller.get(), R.id.login_email_tv, "13800000001");
        Ui.type(controller.get(), R.id.login_psw_et, "123456");
        Ui.tap(controller.get(), R.id.login_bt);
        // The activity is destroyed only once the request is in flight, so the reply reaches an
        // activity that is gone.
        held.waitAsked();
        controller.pause().stop().destroy();
        held.release();
        // Leaves time for the late reply to be handled; the test passes if nothing throws.
        TestSupport.idleFor(() -> null, 1500);
    }
}
