/*
 * Reads the app's label and package through the BaseApplication instance, so callers need no
 * Context.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * The application's name and package.
 */
public class AppUtils {

    /**
     * The application label as the launcher shows it.
     */
    public static String getAppName() {
        Context context = BaseApplication.getInstance();
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel returns a CharSequence, which String.valueOf flattens to a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getAppPackageName() {
        return BaseApplication.getInstance().getPackageName();
    }
}
