/*
 * Builds an oval GradientDrawable filled with one colour and given an intrinsic size, so it shows
 * at that size even where no view sets its bounds.
 */
package com.zenbefen.android.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Plain shape drawables built in code.
 */
public class ShapeUtil {

    /**
     * A filled circle of the given diameter in pixels, e.g. a page indicator dot.
     */
    public static Drawable getDrawable(int diameter, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        // Equal width and height make the oval a circle; this is only the intrinsic size, and a
        // view can still stretch it.
        drawable.setSize(diameter, diameter);
        return drawable;
    }
}
