/*
 * Holds parsers for replies that several modules share; each returns an empty list rather than
 * null or an exception.
 */
package com.zenbefen.android.factory.util.json;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.TideForecastBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parsers of replies shared by several modules.
 */
public class BaseJsonUtil {

    /**
     * Tide forecast entries {location, startForeTime, endForeTime}, from a top-level array or
     * the array under "data"; empty on bad or missing data.
     */
    public static ArrayList<TideForecastBean> parseTideForecastInfo(String json) {
        ArrayList<TideForecastBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array;
            // The first non-blank character picks the shape: "[" parses an array, and anything
            // else is read as an object. An object without a "data" array gives an empty list.
            if (json.trim().startsWith("[")) {
                array = new JSONArray(json);
            } else {
                array = new JSONObject(json).optJSONArray("data");
            }
            if (array == null) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Elements that are not objects are skipped, and missing fields become "" through
                // parseJsonBykey.
                if (obj == null) {
                    continue;
                }
                TideForecastBean bean = new TideForecastBean();
                bean.setLocation(JsonUtil.parseJsonBykey(obj, "location"));
                bean.setStartForeTime(JsonUtil.parseJsonBykey(obj, "startForeTime"));
                bean.setEndForeTime(JsonUtil.parseJsonBykey(obj, "endForeTime"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
