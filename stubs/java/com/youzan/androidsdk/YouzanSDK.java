// Stand-in for the shop SDK (not served): sync keeps the last session token handed to the SDK.
package com.youzan.androidsdk;

import android.content.Context;

public class YouzanSDK {

    private static YouzanToken token;

    public static void sync(Context context, YouzanToken youzanToken) {
        token = youzanToken;
    }

    /**
     * The token last handed to sync, or null.
     */
    public static YouzanToken getToken() {
        return token;
    }
}
