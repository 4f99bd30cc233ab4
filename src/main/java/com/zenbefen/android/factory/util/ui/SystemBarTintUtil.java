/*
 * Two status bar helpers. One sets the light-status-bar flag on the activity's decor view; the
 * other passes a colour to a SystemBarTintManager. Both do nothing on null input.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.zenbefen.android.factory.ui.views.SystemBarTintManager;

/**
 * Status bar helpers: dark status bar icons, and the colour of the tint view drawn behind a
 * translucent status bar.
 */
public class SystemBarTintUtil {

    /**
     * Switches the status bar to dark icons and text, for screens with a light top area.
     */
    public static void StatusBarDarkMode(Activity activity) {
        // The light-status-bar flag exists only from API 23, so older devices keep light icons.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // OR-ing the flag in keeps the other system UI flags already set on the view.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setSystemBarTintManagerColor(SystemBarTintManager tintManager, int color) {
        if (tintManager == null) {
            return;
        }
        tintManager.setStatusBarTintColor(color);
    }
}
