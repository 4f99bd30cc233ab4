/*
 * Builds GradientDrawable rectangles in code: either a solid fill with an optional border, or a
 * linear gradient with a separate radius for each corner. Every call constructs a new drawable.
 */
package com.zenbefen.android.factory.util.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded-rectangle and gradient backgrounds built in code. Sizes are in pixels.
 */
public class ShapeUtil {

    /**
     * Gradient direction of getRoundDrawable: colours run left to right.
     */
    private static final int HORIZONTAL = 1;

    /**
     * Gradient direction of getRoundDrawable: colours run top to bottom.
     */
    private static final int VERTICAL = 2;

    /**
     * A rounded rectangle filled with color.
     */
    public static Drawable getDrawable(int radius, int color) {
        // A stroke width of 0 means no border is drawn.
        return getDrawable(radius, color, 0, 0);
    }

    /**
     * A rounded rectangle filled with color (0 = transparent) and a strokeWidth border of
     * strokeColor.
     */
    public static Drawable getDrawable(int radius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        // A zero or negative width draws no border, and strokeColor is then ignored.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * A linear gradient through colors in the given direction (HORIZONTAL or VERTICAL) with its
     * own radius for each corner: top-left, top-right, bottom-right, bottom-left.
     */
    public static Drawable getRoundDrawable(int direction, int[] colors, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Any direction other than HORIZONTAL, including VERTICAL, gives a top-to-bottom gradient.
        GradientDrawable.Orientation orientation = direction == HORIZONTAL
                ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.TOP_BOTTOM;
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes an x and a y radius for each corner, clockwise from top-left. Each
        // value is written twice to give circular corners, so topLeft 8 starts the array as {8, 8,
        // ...}.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }
}
