/*
 * Forwards toasts, given as text or as a string resource id, unchanged to CustomToast, where all
 * display behaviour lives.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;

import com.zenbefen.android.util.CustomToast;

/**
 * Plain toasts for the live and gift screens.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        CustomToast.showToast(context, msg);
    }

    public static void showToast(Context context, int resId) {
        CustomToast.showToast(context, resId);
    }
}
