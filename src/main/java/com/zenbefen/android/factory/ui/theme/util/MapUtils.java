/*
 * Null-safe emptiness check for maps, which treats null like an empty map.
 */
package com.zenbefen.android.factory.ui.theme.util;

import java.util.Map;

public class MapUtils {

    /**
     * True for a null or empty map.
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
