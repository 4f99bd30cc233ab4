/*
 * Reads the search module's display settings from its module data, returning the caller's default
 * when an attribute is absent. Both methods return the raw string, so callers compare against
 * values such as "1" themselves.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Settings of the search module.
 */
public class SearchConstants {

    /**
     * attrs/searchListStyle: "1" shows results with the configured row, else the default row.
     */
    public static String getSearchListStyle(Map<String, String> module_data, String defaultValue) {
        return ConfigureUtils.getMultiValue(module_data, "attrs/searchListStyle", defaultValue);
    }

    /**
     * attrs/searchShowTime: results show their publish time.
     */
    public static String getSearchShowTime(Map<String, String> module_data, String defaultValue) {
        // Unlike the list style, there is no global fallback here; only module_data and the given
        // default count.
        return ConfigureUtils.getMultiValue(module_data, "attrs/searchShowTime", defaultValue);
    }
}
