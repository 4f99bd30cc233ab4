/*
 * Parses JSON text into typed objects with fastjson; null or blank text gives null without
 * reaching the parser.
 */
package com.zenbefen.android.util.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

/**
 * JSON to bean conversion over fastjson.
 */
public class CoreJsonUtil {

    /**
     * The bean read from a JSON object text; empty text gives null.
     */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    /**
     * The value read from JSON text as the given generic type, e.g. a list of beans.
     */
    public static <T> T getJsonByTypeReference(String json, TypeReference<T> type) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        // The TypeReference carries the full generic type, e.g. new TypeReference<List<Bean>>(){},
        // which a Class argument can't express because of erasure.
        return JSON.parseObject(json, type);
    }
}
