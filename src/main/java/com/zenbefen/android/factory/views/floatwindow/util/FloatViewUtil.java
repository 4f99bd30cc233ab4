/*
 * Stops FloatWindowService from any context by naming its class, so callers need only a Context.
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.content.Intent;

/**
 * The floating player window (FloatWindowService) that keeps a video or audio going outside its
 * screen.
 */
public class FloatViewUtil {

    /**
     * Bundle flag: the page is opened from the floating window.
     */
    public static final String ISFromFloatView = "isFromFloatView";

    /**
     * This must match the fully qualified name of FloatWindowService, because setClassName
     * resolves the service by this string.
     */
    private static final String FLOAT_SERVICE = "com.zenbefen.android.factory.views.floatwindow.FloatWindowService";

    /**
     * Closes the floating window, e.g. because a screen starts its own player.
     */
    public static void closeFloatView(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, FLOAT_SERVICE);
        // Stopping a service that is not running does nothing.
        context.stopService(intent);
    }
}
