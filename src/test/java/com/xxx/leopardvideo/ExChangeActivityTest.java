/*
 * Logs in user "1", who has 100 coins, opens the exchange screen and waits for its three packages.
 * Each test picks a package by its row index, presses the exchange button and waits for a toast.
 * The tests then check the user record in the backend store, the coins label, the locally saved
 * user and the result code.
 */
package com.xxx.leopardvideo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.ui.home.activity.ExChangeActivity;
import com.xxx.leopardvideo.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exchanging coins for VIP time. */
@RunWith(RobolectricTestRunner.class)
public class ExChangeActivityTest {
    private Backend backend;
    private ExChangeActivity exchange;
    private RecyclerView packages;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        SquareFragmentTest.login(backend, "1");
        exchange = Robolectric.buildActivity(ExChangeActivity.class).setup().get();
        packages = exchange.findViewById(R.id.exchange_rv);
        // exchange() picks rows by child index, so all three rows must be laid out before any test
        // runs.
        TestSupport.waitFor(() -> packages.getChildCount() == 3);
    }

    private void exchange(int index, String toast) {
        // A negative index skips picking a package, so the button is pressed with nothing chosen.
        if (index >= 0) TestSupport.tap(packages, packages.getChildAt(index).findViewById(R.id.out_ll));
        exchange.findViewById(R.id.exchange_bt).performClick();
        // The toast is matched by prefix; String.valueOf turns a missing toast into "null", so the
        // wait keeps polling rather than failing on null.
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(toast));
    }

    @Test
    public void enoughCoinsGiveVipTime() {
        TextView coins = exchange.findViewById(R.id.exchange_coin_tv);
        assertEquals("我的金币：100", coins.getText().toString());
        exchange(0, "兑换成功");
        JsonObject user = backend.store().find("users", "mu_id", "1");
        // The first package costs 50 coins here: 100 - 50 = 50.
        assertEquals("50", user.get("mu_coin").getAsString());
        assertEquals("1", user.get("is_vip").getAsString());
        // vip_end is compared with the current epoch milliseconds, so it must be stored as a
        // future time in that unit.
        assertTrue(user.get("vip_end").getAsLong() > System.currentTimeMillis());
        assertEquals("我的金币：50", coins.getText().toString());
        // Besides the backend record, the user saved by UserUtils must also show the new VIP
        // state.
        assertEquals("1", UserUtils.getUserInfo().getIs_vip());
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
    }

    @Test
    public void noPickOrTooFewCoinsAreRefused() {
        exchange(-1, "请选择兑换套餐");
        // Asking for package 2 must be refused for too few coins; after both refusals the coins
        // stay at 100 and VIP stays off.
        exchange(2, "金币不足");
        JsonObject user = backend.store().find("users", "mu_id", "1");
        assertEquals("100", user.get("mu_coin").getAsString());
        assertEquals("0", user.get("is_vip").getAsString());
    }
}
