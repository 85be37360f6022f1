/*
 * Tests password recovery on the forgotten-password screen. askCode types a number and taps the
 * code button. The happy path reads the sent code from the backend store, sets a new password and
 * then logs in with it through the login screen. The refusal test covers an unregistered number,
 * mismatched passwords and a wrong code, checking that the stored password is unchanged.
 */
package com.xxx.leopardvideo;

import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.ui.home.activity.ForgetPswActivity;
import com.xxx.leopardvideo.ui.home.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Recovering a password by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPswActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    private ForgetPswActivity askCode(String phone) {
        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        Ui.type(forget, R.id.forget_et, phone);
        Ui.tap(forget, R.id.verification_code_bt);
        return forget;
    }

    @Test
    public void codeThenNewPasswordThenLoginWithIt() {
        ForgetPswActivity forget = askCode("13800000002");
        TestSupport.waitFor(() -> "验证码已发送!".equals(Ui.toast()));
        // After a code is sent, the button stays disabled so no second code can be asked for at
        // once.
        assertFalse(forget.findViewById(R.id.verification_code_bt).isEnabled());
        Ui.type(forget, R.id.new_psw_et, "newpass1");
        Ui.type(forget, R.id.new_confirm_psw_et, "newpass1");
        // The expected code is read from the store's sms_codes object under the key the backend
        // keeps for this number.
        Ui.type(forget, R.id.verification_code_et, backend.store().obj("sms_codes").get("2:+8613800000002").getAsString());
        Ui.tap(forget, R.id.forget_bt);
        // On success the screen finishes itself, and only then is the toast checked.
        TestSupport.waitFor(forget::isFinishing);
        assertEquals("修改成功", Ui.toast());

        LoginActivity login = Ui.login("13800000002", "newpass1");
        assertTrue(login.isFinishing());
        // Logging in with the new password stores the user under "user" in Hawk, here user "2".
        assertEquals("2", ((UserModel) Hawk.get("user")).getMu_id());
    }

    @Test
    public void unknownNumberMismatchAndWrongCodeAreRefused() {
        ForgetPswActivity forget = askCode("13700000000");
        TestSupport.waitFor(() -> "该手机号未注册".equals(Ui.toast()));
        // The button keeps its original label, so no countdown started for the unregistered
        // number.
        assertEquals("获取验证码", Ui.text(forget, R.id.verification_code_bt));

        Ui.type(forget, R.id.forget_et, "13800000001");
        Ui.type(forget, R.id.new_psw_et, "newpass1");
        Ui.type(forget, R.id.new_confirm_psw_et, "newpass2");
        Ui.type(forget, R.id.verification_code_et, "123");
        Ui.tap(forget, R.id.forget_bt);
        // The mismatch is caught without a request: the toast is asserted at once, with no wait.
        assertEquals("两次密码不一致!", Ui.toast());

        Ui.type(forget, R.id.new_confirm_psw_et, "newpass1");
        Ui.tap(forget, R.id.forget_bt);
        // With matching passwords the code goes to the backend, which refuses it; the screen stays
        // open and user 1 keeps the password "123456".
        TestSupport.waitFor(() -> "验证码错误".equals(Ui.toast()));
        assertFalse(forget.isFinishing());
        assertEquals("123456", backend.store().find("users", "mu_id", "1").get("password").getAsString());
    }
}
