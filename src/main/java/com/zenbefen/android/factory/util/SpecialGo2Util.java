/*
 * Takes requests to switch to another app by uuid; it only writes an info log line with the uuid
 * and opens nothing.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.Log;

/**
 * Opens the other apps of a multi-app configuration.
 */
public class SpecialGo2Util {

    private static final String TAG = "SpecialGo2Util";

    /**
     * Switches to the app with the given uuid. This program holds one app, so there is none to
     * switch to: the request is only logged.
     */
    public static void appSwitchByUuid(Context context, String uuid) {
        Log.i(TAG, "not in this program: app " + uuid);
    }
}
