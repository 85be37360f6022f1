/*
 * Exercises LockSetActivity's PIN flows by pressing keypad keys as a user would, then checks the
 * title, the toasts, the secret_key value in Hawk and where the activity goes next. The
 * isChangeKey extra picks the flow. With false, the screen sets a new PIN when none is stored, or
 * checks the stored one. With true, it checks the old PIN before a new one is set twice.
 */
package com.xxx.leopardvideo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.activity.LockSetActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting, checking and changing the PIN through the keypad. */
@RunWith(RobolectricTestRunner.class)
public class LockSetActivityTest {

    private static LockSetActivity open(boolean changeKey) {
        Intent intent = new Intent().putExtra("isChangeKey", changeKey);
        return Robolectric.buildActivity(LockSetActivity.class, intent).setup().get();
    }

    /**
     * Each digit is found by the text on a laid-out keypad child and clicked. The assert fails the
     * test when no key shows that digit or the click reached no listener, since performClick
     * returns false then.
     */
    private static void type(LockSetActivity lock, String digits) {
        RecyclerView keypad = lock.findViewById(R.id.recycle_view);
        for (char digit : digits.toCharArray()) {
            boolean pressed = false;
            // Stops at the first matching key, so each digit is pressed once.
            for (int i = 0; i < keypad.getChildCount() && !pressed; i++) {
                TextView key = keypad.getChildAt(i).findViewById(R.id.pin_key);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    pressed = key.performClick();
                }
            }
            assertTrue("key " + digit, pressed);
        }
    }

    private static String title(LockSetActivity lock) {
        TextSwitcher title = lock.findViewById(R.id.title);
        // Under Robolectric the switcher writes each text into the same child, so the title is the
        // one child that holds text.
        return ((TextView) title.getChildAt(0)).getText() + "" + ((TextView) title.getChildAt(1)).getText();
    }

    @Test
    public void setPinTwiceAndMismatchStartsOver() {
        LockSetActivity lock = open(false);
        assertEquals("设置密码", title(lock));
        type(lock, "1234");
        assertEquals("确认密码", title(lock));
        type(lock, "4321");
        assertEquals("密码输入错误，请重新设置", ShadowToast.getTextOfLatestToast());
        // A mismatch stores nothing and starts over at the first entry, so the next two entries
        // set the PIN.
        assertEquals("", Hawk.get("secret_key", ""));
        type(lock, "5678");
        type(lock, "5678");
        assertEquals("5678", Hawk.get("secret_key", ""));
        // Setting a PIN from scratch goes on to MainActivity and finishes the lock screen.
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPinIsRefusedAndRightOneOpensMain() {
        Hawk.put("secret_key", "2468");
        LockSetActivity lock = open(false);
        assertEquals("输入密码", title(lock));
        type(lock, "1357");
        assertEquals("密码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // A wrong PIN starts nothing and keeps the screen open for another try.
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());
        type(lock, "2468");
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeAsksOldPinFirst() {
        Hawk.put("secret_key", "1111");
        LockSetActivity lock = open(true);
        assertEquals("输入原密码", title(lock));
        type(lock, "2222");
        // A wrong old PIN is refused with its own toast, and the right one then moves to the
        // new-PIN step.
        assertEquals("原密码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
        type(lock, "1111");
        assertEquals("输入新密码", title(lock));
        type(lock, "3333");
        type(lock, "4444");
        // Two new PINs that differ send the flow back to the new-PIN step, not to the old-PIN
        // step.
        assertEquals("输入新密码", title(lock));
        type(lock, "9999");
        type(lock, "9999");
        assertEquals("9999", Hawk.get("secret_key", ""));
        // Opened from the settings, it goes back there rather than to the main screen.
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertTrue(lock.isFinishing());
    }
}
