/*
 * Converts dp to pixels with the system display density.
 */
package com.zenbefen.android.util;

import android.content.res.Resources;

public class SizeUtils {

    /**
     * dp to pixels with the display density, rounded to the nearest pixel.
     */
    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values; e.g. 10.3 dp at density 3.0 gives
        // 30.9 + 0.5 = 31.4, which casts to 31.
        return (int) (dpValue * scale + 0.5f);
    }
}
