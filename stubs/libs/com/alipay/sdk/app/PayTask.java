// Stand-in of the Alipay SDK's PayTask (billing). No payment service is reached: every payment
// answers unpaid (resultStatus "6001", not completed), unless a test itself has called
// setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    /**
     * Ignores showPayLoading, which in the SDK shows a loading view.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: what the following payments answer. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /** Pays the order; call it off the main thread. The map holds resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "支付未完成");
        return result;
    }
}
