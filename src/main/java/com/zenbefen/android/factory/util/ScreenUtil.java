/*
 * Reports the screen size and the system bar sizes in pixels, and whether a navigation bar is on
 * screen. The bar heights come from the platform's own dimension resources looked up by name, and
 * are 0 where the platform has no such resource.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen and system bar sizes in pixels.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        // Read from the context's resources, so the values follow the current orientation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    /**
     * Whether a navigation bar takes part of the screen: the real display is taller (or wider)
     * than the area the activity may use, or the decor view holds the navigation bar background.
     */
    public static boolean isNavigationBarShow(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        // getSize gives the area apps may use and getRealSize the whole display. A difference on
        // either axis is taken as a navigation bar; for example real 1080x2340 against usable
        // 1080x2214 returns true.
        display.getSize(size);
        display.getRealSize(realSize);
        if (realSize.y != size.y || realSize.x != size.x) {
            return true;
        }
        // Fallback for when both sizes match: looks for the visible navigation bar background
        // among the decor view's direct children.
        View decorView = activity.getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) decorView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getId() == android.R.id.navigationBarBackground && child.getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int getSystemDimen(Context context, String name) {
        Resources res = context.getResources();
        // Looks the name up in the framework's "android" package; an identifier of 0 means not
        // found and gives a height of 0.
        int resId = res.getIdentifier(name, "dimen", "android");
        return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }
}
