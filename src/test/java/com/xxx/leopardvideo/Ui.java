package com.xxx.leopardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xxx.leopardvideo.ui.home.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** A user's hands on a screen: typing, tapping, dialog buttons, the last toast. */
public final class Ui {
    private Ui() {
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view, then lets the main looper run (ButterKnife takes the next tap only after that). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the dialog shown last. */
    public static void dialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The last dialog may be a platform or a support AlertDialog. Any other kind fails on the
        // cast.
        tap(dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on the login screen and waits for its answer: the screen closing, or a toast. */
    public static LoginActivity login(String phone, String password) {
        // Clears the last toast, so the wait below reacts only to this login's answer.
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_email_tv, phone);
        type(login, R.id.login_psw_et, password);
        tap(login, R.id.login_bt);
        // Returns on either outcome; the caller checks which one happened.
        TestSupport.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }
}
