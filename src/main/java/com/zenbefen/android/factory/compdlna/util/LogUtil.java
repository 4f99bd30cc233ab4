/*
 * Forwards debug messages to Android's Log at debug level under the given tag.
 */
package com.zenbefen.android.factory.compdlna.util;

import android.util.Log;

/**
 * Logging of the casting module.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
