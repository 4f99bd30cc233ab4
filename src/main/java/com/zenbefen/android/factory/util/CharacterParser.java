/*
 * Turns Chinese text into pinyin through one shared instance that delegates to PinyinUtils.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.util.PinyinUtils;

/**
 * Spells Chinese names in pinyin for searching by letters.
 */
public class CharacterParser {

    private static CharacterParser instance;

    /**
     * Created lazily on the first call; synchronized so threads share one instance.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * The whole pinyin of text without spaces, e.g. "北京市" gives "beijingshi".
     */
    public String getSelling(String text) {
        return PinyinUtils.ccs2Pinyin(text);
    }
}
