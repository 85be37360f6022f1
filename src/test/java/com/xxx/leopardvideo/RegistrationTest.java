/*
 * Tests registration on the second tab of LoginActivity. registerTab fills in phone, name and
 * password and waits for the code-sent toast. sentCode then reads the code the backend stored, so
 * a test can type the real code. pickAvatar and answerPermission act as the media picker and the
 * system permission dialog by feeding results back through receiveResult. The tests cover a full
 * registration with avatar and location, a wrong code followed by the right one, camera denial
 * leading to app settings and then a grant, and a failing register request.
 */
package com.xxx.leopardvideo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.ui.home.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Registration on the login screen's second tab: SMS code, avatar, and the camera permission. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    private LoginActivity registerTab(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.tap(login, R.id.login_tab_regist);
        Ui.type(login, R.id.regist_email_tv, phone);
        Ui.type(login, R.id.regist_name_tv, "Carol");
        Ui.type(login, R.id.regist_psw_et, "carol123");
        Ui.tap(login, R.id.verification_code_bt);
        // Waiting for the toast makes sure the code is stored before sentCode reads it.
        TestSupport.waitFor(() -> "验证码已发送!".equals(Ui.toast()));
        return login;
    }

    /** The code the stand-in "texted" (it logs it) for a registration. */
    private String sentCode(String phone) {
        // The key joins "1:+86" with the phone number; a different phone finds nothing, get
        // returns null, and the call throws NullPointerException.
        return backend.store().obj("sms_codes").get("1:+86" + phone).getAsString();
    }

    /** Answers the media picker that the fragment opened with a picture the user chose. */
    private void pickAvatar(LoginActivity login) throws Exception {
        // Takes the intent the fragment used to start the picker; that same intent must be handed
        // back later with the result.
        Intent pickerIntent = TestSupport.nextStarted(login, PictureSelectorActivity.class);
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pickerIntent).setup().get();
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 40×40 PNG is written so that the avatar loader has a decodable image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker starts a system activity of its own; answering that with the file's Uri lets
        // the picker set its result, which is then passed back to login on the original picker
        // intent.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        shadowOf(login).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void registerWithCodeAndAvatarLogsIn() throws Exception {
        // Granting both permissions up front means the avatar tap opens the picker directly and a
        // location can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity login = registerTab("13900000009");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // The simulated fix at longitude 121.5 is what ends up in the "positions" record checked
        // at the end.
        shadowOf((LocationManager) login.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ImageView avatar = login.findViewById(R.id.avatar_img);
        Object placeholder = avatar.getDrawable();
        Ui.tap(avatar);
        pickAvatar(login);
        // The avatar loads asynchronously; comparing with the placeholder reference detects when
        // the picked image has been set.
        TestSupport.waitFor(() -> avatar.getDrawable() != placeholder);

        Ui.type(login, R.id.verification_code_et, sentCode("13900000009"));
        Ui.tap(login, R.id.regist_bt);
        TestSupport.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        UserModel user = Hawk.get("user");
        assertEquals("Carol", user.getMu_name());
        JsonObject stored = backend.store().find("users", "mu_id", user.getMu_id());
        assertEquals("13900000009", stored.get("mu_mobile").getAsString());
        assertEquals("carol123", stored.get("password").getAsString());
        // A delta of 0 requires the stored longitude to be exactly 121.5.
        assertEquals(121.5, backend.store().find("positions", "mu_id", user.getMu_id()).get("lon").getAsDouble(), 0);
    }

    @Test
    public void wrongCodeRefusedThenRightOneWithLocationOffStillCloses() {
        LoginActivity login = registerTab("13900000009");
        String code = sentCode("13900000009");
        // This always types a code different from the sent one: if the sent code happens to be
        // "000000", "111111" is used.
        Ui.type(login, R.id.verification_code_et, "000000".equals(code) ? "111111" : "000000");
        Ui.tap(login, R.id.regist_bt);
        TestSupport.waitFor(() -> "验证码错误".equals(Ui.toast()));
        assertFalse(login.isFinishing());
        // A refused code saves no user in Hawk.
        assertNull(Hawk.get("user"));

        LocationManager lm = (LocationManager) login.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, registration still finishes with RESULT_OK, so a location is not required
        // to register.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Ui.type(login, R.id.verification_code_et, code);
        Ui.tap(login, R.id.regist_bt);
        TestSupport.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Carol", ((UserModel) Hawk.get("user")).getMu_name());

        // The number is taken now.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.tap(again, R.id.login_tab_regist);
        Ui.type(again, R.id.regist_email_tv, "13900000009");
        Ui.tap(again, R.id.verification_code_bt);
        TestSupport.waitFor(() -> "该手机号已注册".equals(Ui.toast()));
        // The button keeps its initial label, so no countdown starts after the refusal.
        assertEquals("获取验证码", Ui.text(again, R.id.verification_code_bt));
    }

    /** Answers the system's permission question the way the permission screen does. */
    private static void answerPermission(Activity activity, String permission, int answer) {
        // Robolectric turns a permission request into a started activity whose intent lists the
        // requested names; only the first name is checked.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(permission, asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // Activity routes this result, carrying the names and grant results, to
        // onRequestPermissionsResult with the given answer.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{answer}));
    }

    @Test
    public void cameraDeniedLeadsToSettingsThenGrantedOpensPicker() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.tap(login, R.id.login_tab_regist);
        Ui.tap(login, R.id.avatar_img);
        answerPermission(login, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);

        // After the denial a dialog is shown; its positive button opens the app's details
        // settings.
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(login).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Coming back from settings without a grant shows the setting_back_to_activity_tip toast.
        shadowOf(login).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(login.getString(R.string.setting_back_to_activity_tip), Ui.toast());

        // Asked again, the user allows it this time.
        Ui.tap(login, R.id.avatar_img);
        // The grant is set before answering, so a later permission check also sees the camera as
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answerPermission(login, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        TestSupport.nextStarted(login, PictureSelectorActivity.class);
    }

    @Test
    public void failedRegistrationClosesProgressAndSaysSo() {
        LoginActivity login = registerTab("13900000009");
        // From here the register endpoint fails, while the code request made in registerTab has
        // already succeeded.
        TestSupport.failing(backend, "/api/users/registerMobile2");
        Ui.type(login, R.id.verification_code_et, sentCode("13900000009"));
        Ui.tap(login, R.id.regist_bt);
        TestSupport.waitFor(() -> "网络连接失败".equals(Ui.toast()));
        // The progress dialog must be closed after the failure, not left on screen.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }
}
