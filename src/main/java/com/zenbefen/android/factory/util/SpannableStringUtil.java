/*
 * Builds spannable text with an inline drawable or a coloured range. Both methods clamp the given
 * positions into the text, so a span never falls outside it.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

/**
 * Text with an inline picture or a coloured part.
 */
public class SpannableStringUtil {

    /**
     * Object replacement character. The ImageSpan covers exactly this one character, so the
     * picture is drawn in its place.
     */
    private static final String IMAGE_PLACEHOLDER = "\uFFFC";

    /**
     * The text with drawable inserted at position (text.length() puts it at the end). The
     * drawable keeps the bounds the caller set, or its intrinsic size when none were set.
     */
    public static SpannableString addDrawable(Context context, String text, int position, Drawable drawable) {
        if (text == null) {
            text = "";
        }
        // Clamped to [0, length]: -3 becomes 0, and 99 on "abc" becomes 3, which is the end.
        int index = Math.max(0, Math.min(position, text.length()));
        // The placeholder is inserted even when drawable is null, so the result is always one
        // character longer than text.
        SpannableString spannable = new SpannableString(text.substring(0, index) + IMAGE_PLACEHOLDER + text.substring(index));
        if (drawable != null) {
            // An ImageSpan draws within the drawable's bounds, so empty bounds are replaced by the
            // intrinsic size.
            if (drawable.getBounds().isEmpty()) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The text with the characters from start (inclusive) to end (exclusive) in color.
     */
    public static SpannableString addColor(Context context, String text, int start, int end, int color) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        // Both ends are clamped, and to is never below from: "hello" with 2..10 colours 2..5, and
        // 4..1 gives an empty span at 4.
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        spannable.setSpan(new ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
