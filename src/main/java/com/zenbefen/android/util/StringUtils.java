/*
 * Blank-text check: trim removes spaces, tabs and line breaks, so "  " counts as empty.
 */
package com.zenbefen.android.util;

/**
 * Text checks.
 */
public class StringUtils {

    /**
     * True for null, "" and text of only white space.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
