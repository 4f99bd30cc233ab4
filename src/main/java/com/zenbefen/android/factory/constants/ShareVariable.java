/*
 * Keeps process-wide share settings as mutable statics read by the share screens.
 */
package com.zenbefen.android.factory.constants;

import android.content.res.Resources;

/**
 * Share settings: the prefix of shared links and the width the share panel lays out in.
 */
public class ShareVariable {

    // 分享链接前缀，为空时使用内容自带的链接
    public static String share_url_prefix = "";

    /**
     * Read once when the class loads, from the system display metrics, so later rotations or size
     * changes are not reflected.
     */
    public static int WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
}
