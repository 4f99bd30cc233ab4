/*
 * Builds GradientDrawable rectangles for view backgrounds: a rounded fill with an optional border,
 * a variant that fades only the fill, and one with separate corner radii and a fixed 1px border.
 * Each call returns a new drawable, so callers can change one without touching another.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded-rectangle backgrounds built in code. Sizes are in pixels.
 */
public class ViewBackGroundUtil {

    /**
     * A rounded rectangle filled with color and outlined with a strokeWidth border of
     * strokeColor (no border for a width of 0).
     */
    public static Drawable myCustomShape(int radius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        // A zero or negative width skips setStroke, so no border is drawn at all.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * The same with the fill drawn at fillAlpha opacity (0 = only the border shows, 1 = opaque;
     * values outside are clamped).
     */
    public static Drawable myCustomShape(int radius, int color, double fillAlpha, int strokeWidth, int strokeColor) {
        double alpha = Math.max(0d, Math.min(1d, fillAlpha));
        // fillAlpha scales the colour's own alpha; e.g. 0xFF336699 at 0.5 gives round(255 * 0.5) =
        // 128, so 0x80336699, while the border keeps its full colour.
        int fill = Color.argb((int) Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
        return myCustomShape(radius, fill, strokeWidth, strokeColor);
    }

    /**
     * A rectangle outlined with a 1px border of strokeColor, filled with fillColor, with its own
     * radius for each corner: top-left, top-right, bottom-right, bottom-left.
     */
    public static Drawable getDrawable(int strokeColor, int fillColor, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable takes an x and a y radius per corner, so each radius is given twice to
        // keep the corners circular.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        drawable.setColor(fillColor);
        drawable.setStroke(1, strokeColor);
        return drawable;
    }
}
