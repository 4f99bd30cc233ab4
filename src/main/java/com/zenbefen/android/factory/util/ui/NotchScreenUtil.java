/*
 * Reads the display cutout of an activity's window and reports it either as a yes/no flag or as a
 * size. Both public methods go through getCutout, which needs API 28, an Activity context and a
 * window that is already attached. Until those hold, they report no notch.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.List;

/**
 * Tells whether the screen has a notch (display cutout) and how large it is, from the cutout the
 * system reports for the activity's window (API 28 and later).
 */
public class NotchScreenUtil {

    public static boolean hasNotch(Context context) {
        return getCutout(context) != null;
    }

    /**
     * Returns {width, height} of the notch in pixels, or {0, 0} without a notch.
     */
    public static int[] getNotchSize(Context context) {
        int[] size = new int[]{0, 0};
        DisplayCutout cutout = getCutout(context);
        if (cutout == null) {
            return size;
        }
        List<Rect> rects = cutout.getBoundingRects();
        if (rects != null) {
            // Width and height are separate maxima, so with several cutouts the result can pair
            // the width of one cutout with the height of another.
            for (Rect rect : rects) {
                size[0] = Math.max(size[0], rect.width());
                size[1] = Math.max(size[1], rect.height());
            }
        }
        // With no bounding rects, the top safe inset stands in for the height and the width stays
        // 0.
        if (size[1] == 0) {
            size[1] = cutout.getSafeInsetTop();
        }
        return size;
    }

    private static DisplayCutout getCutout(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return null;
        }
        View decorView = ((Activity) context).getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets == null) {
            return null;
        }
        return insets.getDisplayCutout();
    }
}
