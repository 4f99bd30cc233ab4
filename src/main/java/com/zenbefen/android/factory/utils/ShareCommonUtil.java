/*
 * Null-tolerant view helpers for the share sheet, with a dp-to-pixel pass-through to SizeUtils.
 */
package com.zenbefen.android.factory.utils;

import android.view.View;

import com.zenbefen.android.util.SizeUtils;

/**
 * Small view helpers of the share sheet.
 */
public class ShareCommonUtil {

    public static void setVisibility(View view, int visibility) {
        // A null view is ignored, and the view is not touched when it already has that visibility.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static int toDip(int dp) {
        return SizeUtils.dp2px(dp);
    }
}
