// Stand-in for the Alipay payment SDK (not served): no payment app is reached; every payment
// answers "cancelled by the user" (resultStatus 6001, unpaid) unless a test's own call to
// answerPaid(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: whether the next payments answer paid.
     */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        // orderInfo and isShowPayLoading are ignored here, while the real SDK pays the order that
        // orderInfo describes.
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
