/*
 * Null-tolerant reads of one key from an org.json object. A missing or JSON-null value gives "" or
 * null instead of an exception.
 */
package com.zenbefen.android.statistics.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statistics library's own JSON helpers.
 */
public class StatsJsonUtil {

    /**
     * The value under key as a string; "" when the object or the key is missing or the value is
     * null.
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        // isNull also covers JSONObject.NULL stored under the key.
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        // optString turns other values into text, e.g. the number 5 gives "5".
        return obj.optString(key, "");
    }

    /**
     * The object under key, or null when the key is missing or null. A value that is not an
     * object throws, as JSONObject.getJSONObject does.
     */
    public static JSONObject getObjByKey(JSONObject obj, String key) throws JSONException {
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return null;
        }
        Object value = obj.get(key);
        // A string that is not valid JSON object text throws JSONException here.
        if (value instanceof String) {
            // Nested objects may arrive as JSON text.
            return new JSONObject((String) value);
        }
        return obj.getJSONObject(key);
    }
}
