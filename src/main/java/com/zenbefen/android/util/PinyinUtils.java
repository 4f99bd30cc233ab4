/*
 * Turns Chinese text into plain lowercase ASCII pinyin through an ICU transliterator that is built
 * on first use and then reused.
 */
package com.zenbefen.android.util;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Chinese characters to pinyin, over the platform's Han-Latin transliteration.
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    /**
     * The pinyin of text in lower case without tone marks or spaces, e.g. "北京" gives "beijing";
     * other characters stay as they are. "" for empty text.
     */
    public static synchronized String ccs2Pinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Building the transliterator is the costly step, so it is kept; the method is
        // synchronized because every caller shares that one instance.
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        // Latin-ASCII strips the tone marks, and removing the spaces joins the syllables that
        // Han-Latin separates.
        return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
