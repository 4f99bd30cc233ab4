/*
 * Reads values out of JSON with org.json and converts beans and lists with fastjson, falling back
 * to empty values instead of throwing. parseJsonBykey is the base reader that the int and bool
 * readers and the reply parsers build on. getObjectList lets those parsers accept either an array
 * or a single object.
 */
package com.zenbefen.android.factory.util.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.PrivacyBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.bean.UserBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers. Readers never get null back: a missing key gives "" (or 0 / false).
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * The value of key as text: "" when the object is null, the key is missing or its value is
     * JSON null. Nested objects and arrays come back as their JSON text.
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        // The has and isNull checks come first because optString would give the text "null" for a
        // JSON null value.
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key, "");
    }

    /**
     * The value of key as an int; 0 when missing or not a number.
     */
    public static int parseIntJsonBykey(JSONObject obj, String key) {
        // Example: "12" gives 12. "12.9" fails the int parse and is cut to 12 through the double
        // parse. "abc" and "" give 0. Through the double path, values beyond the int range are
        // clamped to Integer.MIN_VALUE or MAX_VALUE by the cast.
        String value = parseJsonBykey(obj, key).trim();
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value);
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    /**
     * True for the values true and 1.
     */
    public static boolean parseJsonBykeyBool(JSONObject obj, String key) {
        String value = parseJsonBykey(obj, key).trim();
        // Anything else is false, such as "0", "false", "yes" or a missing key. "TRUE" counts
        // because the comparison ignores case.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * The object as JSON text (through its getters); "" for null.
     */
    public static String getJsonString(Object obj) {
        if (obj == null) {
            return "";
        }
        return JSON.toJSONString(obj);
    }

    /**
     * Parses a JSON array into beans of the given class; empty when the text is empty or not an
     * array of such objects.
     */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            // fastjson throws on text that is not a matching array; the exception is caught and
            // the list stays empty.
            List<T> parsed = JSON.parseArray(json, clazz);
            if (parsed != null) {
                list.addAll(parsed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The agreement/privacy texts of a reply (an array of {title, about, content}, or one such
     * object).
     */
    public static ArrayList<PrivacyBean> getPrivacyList(String json) {
        ArrayList<PrivacyBean> list = new ArrayList<>();
        // Elements that are not objects are dropped by getObjectList, so the result can be shorter
        // than the array.
        for (JSONObject obj : getObjectList(json)) {
            PrivacyBean bean = new PrivacyBean();
            bean.setTitle(parseJsonBykey(obj, "title"));
            bean.setAbout(parseJsonBykey(obj, "about"));
            bean.setContent(parseJsonBykey(obj, "content"));
            list.add(bean);
        }
        return list;
    }

    /**
     * The setting texts of a reply (an array of {about}, or one such object).
     */
    public static ArrayList<UserBean> getSettingList(String json) {
        ArrayList<UserBean> list = new ArrayList<>();
        for (JSONObject obj : getObjectList(json)) {
            UserBean bean = new UserBean();
            bean.setAbout(parseJsonBykey(obj, "about"));
            list.add(bean);
        }
        return list;
    }

    /**
     * The columns of a column reply: an array of {id, name, sign, keywords, linkurl}.
     */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        ArrayList<TagBean> list = new ArrayList<>();
        for (JSONObject obj : getObjectList(json)) {
            TagBean bean = new TagBean();
            bean.setId(parseJsonBykey(obj, "id"));
            String name = parseJsonBykey(obj, "name");
            // "name" wins and "title" is the fallback, with an empty value counting as missing.
            // The chosen text fills both the name and the title of the bean.
            if (TextUtils.isEmpty(name)) {
                name = parseJsonBykey(obj, "title");
            }
            bean.setName(name);
            bean.setTitle(name);
            bean.setSign(parseJsonBykey(obj, "sign"));
            String keyword = parseJsonBykey(obj, "keywords");
            // Likewise "keywords" comes before "keyword", and "linkurl" before "outlink".
            bean.setKeyword(TextUtils.isEmpty(keyword) ? parseJsonBykey(obj, "keyword") : keyword);
            String link = parseJsonBykey(obj, "linkurl");
            bean.setLinkUrl(TextUtils.isEmpty(link) ? parseJsonBykey(obj, "outlink") : link);
            list.add(bean);
        }
        return list;
    }

    /**
     * The columns of a parsed navigator.
     */
    public static ArrayList<TagBean> convertNavList2TagList(NavBean bean) {
        // A new list is returned, so adding to or removing from it leaves the navigator's list
        // unchanged; the TagBean objects themselves are shared.
        return bean == null || bean.getNavList() == null ? new ArrayList<TagBean>() : new ArrayList<>(bean.getNavList());
    }

    /**
     * The JSON object of the text, or null when the text is empty or not an object.
     */
    public static JSONObject toJSONObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        String text = json.trim();
        // Text that does not start with "{" after trimming, such as an array, gives null without a
        // parse attempt.
        if (!text.startsWith("{")) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The address of a picture object: host + dir + filepath + filename.
     */
    public static String getIndexPic(JSONObject obj) {
        if (obj == null) {
            return "";
        }
        // The parts are joined as they are, with no separator added, and a missing part is "" so
        // it drops out. Example: host "h/", dir "d/", filepath "p/" and filename "f.jpg" give
        // "h/d/p/f.jpg".
        return parseJsonBykey(obj, "host") + parseJsonBykey(obj, "dir")
                + parseJsonBykey(obj, "filepath") + parseJsonBykey(obj, "filename");
    }

    /**
     * The map as a JSON object text.
     */
    public static String map2json(Map map) {
        if (map == null) {
            return "{}";
        }
        // A null map gives "{}", the same text as an empty map.
        return new JSONObject(map).toString();
    }

    /**
     * The top-level keys of a JSON object with their values as text; nested objects stay JSON
     * text. Empty for empty or invalid text.
     */
    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject obj = new JSONObject(json.trim());
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values go through parseJsonBykey, so JSON null becomes "" and numbers and
                // booleans become their text.
                map.put(key, parseJsonBykey(obj, key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * The objects of a JSON array, or the object itself when the text is a single object.
     */
    private static List<JSONObject> getObjectList(String json) {
        List<JSONObject> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        String text = json.trim();
        try {
            // Text starting with neither "[" nor "{" gives an empty list. A malformed array or
            // object throws before anything is added, so it also gives an empty list.
            if (text.startsWith("[")) {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        list.add(obj);
                    }
                }
            } else if (text.startsWith("{")) {
                list.add(new JSONObject(text));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
