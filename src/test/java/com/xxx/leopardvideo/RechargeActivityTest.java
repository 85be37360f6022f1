/*
 * Tests the recharge screen. The package list loads three rows; picking row 1 and paying shows an
 * unpaid toast and keeps the screen open. With PayTask's test switch set to paid, the same tap
 * shows success and finishes the screen. The switch is static, so the finally block clears it even
 * if an assertion fails, and later tests again start unpaid.
 */
package com.xxx.leopardvideo;

import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.xxx.leopardvideo.ui.home.activity.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Buying VIP time: the packages, and a payment that the billing stand-in leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Test
    public void paymentIsUnpaidUnlessTheTestSetsItPaid() {
        // The returned backend is not used; the call prepares the backend that the screen loads
        // its packages from.
        TestSupport.backend();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ListView list = recharge.findViewById(R.id.recharge_lv);
        TestSupport.waitFor(() -> list.getCount() == 3);
        assertEquals("VIP 7天    ¥30", list.getItemAtPosition(1));
        // Position 1 is passed as both position and id, selecting the seven-day package checked
        // just above.
        list.performItemClick(list.getChildAt(1), 1, 1);
        recharge.findViewById(R.id.recharge_bt).performClick();
        TestSupport.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());

        PayTask.setPaidForTest(true);
        try {
            recharge.findViewById(R.id.recharge_bt).performClick();
            TestSupport.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(recharge.isFinishing());
        } finally {
            PayTask.setPaidForTest(false);
        }
    }
}
