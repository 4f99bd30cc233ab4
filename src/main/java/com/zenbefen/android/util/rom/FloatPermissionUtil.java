/*
 * Checks and requests the permission to draw over other apps. Below API 23 it counts as granted;
 * from API 23 the app asks Settings and sends the user to the system page.
 */
package com.zenbefen.android.util.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to draw over other apps (floating windows).
 */
public class FloatPermissionUtil {

    /**
     * Granted by the system before Android 6; from then on the user grants it in the settings.
     */
    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system settings page where the user grants the permission to this app.
     */
    public static void applyPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The package URI opens this app's own page directly rather than the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets this start an activity when context is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
