/*
 * Chooses the name shown for the news lists' local city column from the member's choice, the
 * module's attribute or the configured city, in that order of priority.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * The local (city) column of the news lists.
 */
public class NewsLocationTabUtil {

    /**
     * The name of the local column: the city the member chose, else attrs/localColumnName of the
     * module, else the configured city.
     */
    public static String getLocalColumnName(Map<String, String> module_data) {
        if (!TextUtils.isEmpty(Variable.LOCAL_COLUMN_NAME)) {
            return Variable.LOCAL_COLUMN_NAME;
        }
        // Variable.CITY_NAME is the default when the module has no attrs/localColumnName.
        return ConfigureUtils.getMultiValue(module_data, "attrs/localColumnName", Variable.CITY_NAME);
    }
}
