/*
 * Static colour helpers: reading a colour from text with black as the fallback, and changing a
 * colour's alpha.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colour helpers.
 */
public class ColorUtil {

    /**
     * Parses "#rrggbb" or "#aarrggbb" (the "#" may be left out). An empty or unreadable value
     * gives black.
     */
    public static int getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            // A missing "#" is added, e.g. "ff0000" becomes "#ff0000" before parsing; leading and
            // trailing spaces are removed first.
            value = "#" + value;
        }
        try {
            // parseColor also accepts colour names such as "red"; anything it rejects throws and
            // falls back to black.
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    /**
     * The same colour with the given alpha (0-255).
     */
    public static int changeAlpha(int color, int alpha) {
        // The red, green and blue parts are kept and only alpha is replaced: 0xFF336699 with 128
        // gives 0x80336699.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
