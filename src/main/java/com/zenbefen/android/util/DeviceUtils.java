/*
 * Version strings for display or reporting, each read without throwing.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Version of the app and of the system.
 */
public class DeviceUtils {

    /**
     * The app's versionName; "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Reads the calling app's own package. A null versionName is turned into "", the same
            // result as a failed lookup.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The system's release, e.g. "Android 11".
     */
    public static String getSystem() {
        // Build.VERSION.RELEASE is the user-visible version string, e.g. "11".
        return "Android " + Build.VERSION.RELEASE;
    }
}
