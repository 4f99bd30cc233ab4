/*
 * Sets the colour drawn behind the status bar of one activity, using the window taken from that
 * activity when the manager is built.
 */
package com.zenbefen.android.factory.ui.views;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of one activity's window.
 */
public class SystemBarTintManager {

    private final Window mWindow;

    public SystemBarTintManager(Activity activity) {
        mWindow = activity.getWindow();
    }

    /**
     * Paints the status bar with the colour (alpha included, so a transparent colour shows the
     * content behind it).
     */
    public void setStatusBarTintColor(int color) {
        // The window paints its status bar with setStatusBarColor only when translucent status is
        // off and the window draws system bar backgrounds, so both flags are set first.
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mWindow.setStatusBarColor(color);
    }
}
