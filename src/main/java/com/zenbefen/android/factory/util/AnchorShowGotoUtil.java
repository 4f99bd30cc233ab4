/*
 * Sends the user to the anchor-show search module through Go2Util, joined with the caller's sign.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

/**
 * 主要用于跳转分发
 *
 */
public class AnchorShowGotoUtil {
    public static void goToSearch(Context mContext, String mSign) {
        Go2Util.goTo(mContext, Go2Util.join(mSign, "ModAnchorShowSearch", null), "", "", null);
    }
}
