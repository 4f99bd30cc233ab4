// Stand-in for the live pusher SDK (not served): its logger, which the project uses as a general logger.
package com.alivc.live.pusher;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "AlivcLive";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
