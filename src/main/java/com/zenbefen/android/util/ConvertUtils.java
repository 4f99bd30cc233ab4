/*
 * Turns loose text from servers or configuration into numbers and booleans. Each parse falls back
 * to a default (0 or false unless one is given) on empty or malformed input instead of throwing.
 * The integer parses retry through Double, so decimal text still converts. The remaining helpers
 * format numbers, pick the first non-empty string, and percent-encode the non-ASCII characters of
 * a URL.
 */
package com.zenbefen.android.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * Conversions of server and configuration strings that fall back to a default instead of
 * throwing.
 */
public class ConvertUtils {

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    /**
     * Whole numbers and decimals ("12.6" gives 12); anything else gives the default.
     */
    public static int toInt(String value, int defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        String s = value.trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                // The cast truncates toward zero: "12.6" gives 12 and "-3.9" gives -3. Text beyond
                // the int range clamps, e.g. "3000000000" gives Integer.MAX_VALUE.
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return defValue;
            }
        }
    }

    public static long toLong(String value) {
        // Unlike the other parses, toLong has no default parameter and always falls back to 0.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String s = value.trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    public static float toFloat(String value) {
        return toFloat(value, 0);
    }

    public static float toFloat(String value, float defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            // parseFloat also accepts forms such as "1e3", which gives 1000.0.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static double toDouble(String value) {
        return toDouble(value, 0);
    }

    public static double toDouble(String value, double defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    /**
     * "1" and "true" (any case) are true, "0" and "false" are false, anything else gives the
     * default.
     */
    public static boolean toBoolean(String value, boolean defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        String s = value.trim();
        // Other words such as "yes" are not recognised and give the default.
        if ("1".equals(s) || "true".equalsIgnoreCase(s)) {
            return true;
        }
        if ("0".equals(s) || "false".equalsIgnoreCase(s)) {
            return false;
        }
        return defValue;
    }

    public static String toString(int value) {
        return String.valueOf(value);
    }

    public static String toString(long value) {
        return String.valueOf(value);
    }

    public static String toString(double value) {
        return String.valueOf(value);
    }

    /**
     * The value rounded half up to the given number of decimals, e.g. round(1.25f, 1) is "1.3".
     */
    public static String round(float value, int scale) {
        // Going through Float.toString rounds the text the float prints, not its binary value.
        // 1.15f is stored just below 1.15, so new BigDecimal(double) would round it to "1.1",
        // while this gives "1.2".
        BigDecimal decimal = new BigDecimal(Float.toString(value));
        // A negative scale is treated as 0. HALF_UP rounds ties away from zero, so -1.25 at scale
        // 1 gives "-1.3".
        return decimal.setScale(Math.max(scale, 0), BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * The first argument that is not empty, or "" when all are.
     */
    public static String outFirstNotEmpty(String... values) {
        if (values != null) {
            for (String value : values) {
                // Null entries are skipped too.
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * Percent-encodes the non-ASCII characters of a URL (UTF-8) and leaves the rest as it is.
     */
    public static String convertChinese(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // ASCII characters, including '%' and spaces, are copied as they are, so text that is
            // already percent-encoded is not encoded twice.
            if (c < 0x80) {
                sb.append(c);
            } else {
                int end = i + 1;
                // A high surrogate is encoded together with the character after it, so URLEncoder
                // gets the whole code point.
                if (Character.isHighSurrogate(c) && end < url.length()) {
                    end++;
                }
                try {
                    // E.g. "a中" becomes "a%E4%B8%AD".
                    sb.append(URLEncoder.encode(url.substring(i, end), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(url, i, end);
                }
                // Set to end - 1 because the loop's i++ then lands on the first character not yet
                // handled.
                i = end - 1;
            }
        }
        return sb.toString();
    }
}
