package com.zenbefen.android.factory.constants;

/**
 * State shared by the live interaction screens.
 */
public class ComLiveApi {
    // Number of notices of the channel, as last reported by the server.
    public static int LIVE_NOTICE_NUM = 0;
    // Whether the notice tab shows its red dot.
    public static boolean LIVE_NOTICE_SHOW = false;
}
