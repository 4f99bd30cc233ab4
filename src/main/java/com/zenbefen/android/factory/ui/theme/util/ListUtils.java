/*
 * Null-safe emptiness check for any collection, so callers need no separate null test.
 */
package com.zenbefen.android.factory.ui.theme.util;

import java.util.Collection;

public class ListUtils {

    /**
     * True for a null or empty collection.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
