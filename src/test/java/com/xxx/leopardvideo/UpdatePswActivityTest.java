package com.xxx.leopardvideo;

import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.ui.home.activity.UpdatePswActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** Changing the password of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePswActivityTest {

    @Test
    public void checksThenChanges() {
        Backend backend = TestSupport.backend();
        Ui.login("13800000001", "123456");
        UpdatePswActivity update = Robolectric.buildActivity(UpdatePswActivity.class).setup().get();
        Ui.type(update, R.id.password_old_et, "123456");
        Ui.type(update, R.id.password_new_et, "abcdef");
        // Both new passwords have six characters, so only the mismatch rule can refuse this one;
        // the toast is read straight after Ui.tap's looper idle, with no wait.
        Ui.type(update, R.id.password_confirm_et, "abcdeg");
        Ui.tap(update, R.id.update_psw_bt);
        assertEquals("新密码2次输入不一样！", Ui.toast());
        // Now the two match but have three characters, under the six-character minimum.
        Ui.type(update, R.id.password_new_et, "abc");
        Ui.type(update, R.id.password_confirm_et, "abc");
        Ui.tap(update, R.id.update_psw_bt);
        assertEquals("密码长度不能小于6位数或大于16位数", Ui.toast());

        Ui.type(update, R.id.password_new_et, "abcdef");
        Ui.type(update, R.id.password_confirm_et, "abcdef");
        Ui.tap(update, R.id.update_psw_bt);
        // The accepted change waits on the backend's answer, and the screen finishing marks
        // success.
        TestSupport.waitFor(update::isFinishing);
        assertEquals("修改成功!", Ui.toast());
        // The saved user's token must differ from the seed token once the change is done.
        assertNotEquals("token-user-1", ((UserModel) Hawk.get("user")).getMu_token());
        assertEquals("abcdef", backend.store().find("users", "mu_id", "1").get("password").getAsString());
    }

    /** Logs in, then asks to change the password with this old one (the new one "abcdef"). */
    private UpdatePswActivity change(String old) {
        Ui.login("13800000001", "123456");
        UpdatePswActivity update = Robolectric.buildActivity(UpdatePswActivity.class).setup().get();
        Ui.type(update, R.id.password_old_et, old);
        Ui.type(update, R.id.password_new_et, "abcdef");
        Ui.type(update, R.id.password_confirm_et, "abcdef");
        Ui.tap(update, R.id.update_psw_bt);
        return update;
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        TestSupport.backend();
        UpdatePswActivity update = change("999999");
        // This refusal comes from the backend, not a local check, so the toast is awaited.
        TestSupport.waitFor(() -> "原密码错误".equals(Ui.toast()));
        assertFalse(update.isFinishing());
    }

    @Test
    public void failedChangeClosesProgressAndSaysSo() {
        TestSupport.failing(TestSupport.backend(), "/api/users/editPsd");
        change("123456");
        TestSupport.waitFor(() -> "网络连接失败".equals(Ui.toast()));
        // The progress dialog shown for the request must be dismissed once the error arrives.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
