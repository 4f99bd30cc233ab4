/*
 * Reports whether the device is connected through Wi-Fi, using the active network of
 * ConnectivityManager.
 */
package com.zenbefen.android.factory.compdlna.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Casting needs the local network, so it checks for a connected Wi-Fi.
 */
public class NetUtil {

    public static boolean isWIFIActivate(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, a network still connecting, or a mobile or other non-Wi-Fi connection
        // all give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
