// Stand-in for the Allinpay payment SDK (not served): no payment app is reached; every payment
// answers unpaid ("allinpay_pay_fail") unless a test's own call to answerPaid(true) makes it
// answer paid ("allinpay_pay_success").
package com.allinpay.appayassistex;

import android.app.Activity;

public class APPayAssistEx {

    public static final String MODE_PRODUCT = "00";
    public static final String RES_SUCCESS = "allinpay_pay_success";
    public static final String RES_FAIL = "allinpay_pay_fail";

    private static volatile boolean paid;

    /**
     * For tests only: whether the next payments answer paid.
     */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Pays the order described by payData; returns RES_SUCCESS or RES_FAIL.
     */
    public static String startPay(Activity activity, String payData, String mode) {
        // payData and mode are ignored here, while the SDK pays the order described by payData.
        return paid ? RES_SUCCESS : RES_FAIL;
    }
}
