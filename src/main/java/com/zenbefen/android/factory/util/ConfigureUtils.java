/*
 * Reads values from the app configuration, which is held as flat string maps, and turns them into
 * numbers, colours, addresses and tab lists. Every typed getter goes through getValue, which first
 * tries the whole path as a key and then walks its segments through nested JSON texts. So all of
 * them share one rule: a missing or empty value yields the caller's default. The shared state is
 * the static config_map. getModuleData, getMenus, initFragment and isMultiAppModle read it, so
 * they give empty results while it lacks the matching keys. The address builders complete relative
 * addresses with getBaseUrl.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app configuration (assets/android/main.json):
 * {"attrs":{...}, "api":{...}, "thirdparty":{...}, "baseset":{...}, "menus":["uniqueid", ...],
 * "modules":{"uniqueid":{"uniqueid", "sign", "name", "ui", "api":{...}, "attrs":{...}}}}.
 * Maps hold the top-level keys of one JSON object, nested objects stay JSON text; values are read
 * with "a/b/c" paths that walk into the nested texts. API addresses are relative to the content
 * server, whose address is the system property content.base.url.
 */
public class ConfigureUtils {

    private static final String TAG = "ConfigureUtils";

    /**
     * This system property is read anew on every getBaseUrl call.
     */
    private static final String BASE_URL_PROPERTY = "content.base.url";
    /**
     * This address is used when the property is unset or blank.
     */
    private static final String DEFAULT_BASE_URL = "http://localhost:8787/";

    /**
     * The activity is loaded by this name in getMainActivity, so renaming the activity class
     * requires changing this text too.
     */
    private static final String MAIN_ACTIVITY = "com.zenbefen.android.factory.main.MainTabActivity";

    // 全局配置 (top level of main.json)
    public static Map<String, String> config_map = new HashMap<>();
    // 全局接口 (config "api")
    public static Map<String, String> api_map = new HashMap<>();
    // 本地列表样式
    public static Map<String, String> list_style_map = new HashMap<>();

    /**
     * The configuration text as it is bundled. The bundled file is plain JSON.
     */
    public static String decodeJosn(String json) {
        // Returns its argument unchanged, null included.
        return json;
    }

    /**
     * The top-level keys of a JSON object; nested objects and arrays stay JSON text. Empty for
     * empty or invalid text.
     */
    public static Map<String, String> toMap(String json) {
        return JsonUtil.jsonToMap(json);
    }

    /**
     * The configuration of one module, by its uniqueid; empty when the module is not configured.
     */
    public static Map<String, String> getModuleData(String sign) {
        // A null or empty sign gives a fresh empty map instead of looking up the bare "modules/"
        // path.
        if (TextUtils.isEmpty(sign)) {
            return new HashMap<>();
        }
        // The module's JSON text at modules/<sign> is flattened one level. For an unconfigured
        // sign, getMultiValue returns "" and the result is empty.
        return toMap(getMultiValue(config_map, "modules/" + sign, ""));
    }

    /**
     * The value at path ("attrs/CompSlider/slider_aspect_ratio"). A key equal to the whole path
     * wins, so values written back into a map under their path are read first. Missing or empty
     * gives defaultValue.
     */
    public static String getMultiValue(Map<String, String> map, String path, String defaultValue) {
        String value = getValue(map, path);
        // An empty string counts as missing, so a key that is set to "" still falls back to
        // defaultValue.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * The value of one top-level key; missing or empty gives defaultValue.
     */
    public static String getSingleValue(Map<String, String> map, String key, String defaultValue) {
        // Unlike getMultiValue, this does no path walking: "attrs/x" is found only if it is stored
        // under exactly that key.
        if (map == null || key == null) {
            return defaultValue;
        }
        String value = map.get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Returns the integer at path, with surrounding spaces trimmed. A decimal such as "12.7" fails
     * parseInt, is then parsed as a float and truncated to 12. Text that is neither kind of
     * number, or a missing value, gives defaultValue.
     */
    public static int getMultiNum(Map<String, String> map, String path, int defaultValue) {
        String value = getValue(map, path);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Float.parseFloat(value.trim());
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    /**
     * Returns the float at path. A missing or unparsable value returns defaultValue widened to
     * float, so 3 becomes 3.0f.
     */
    public static float getMultiFloatNum(Map<String, String> map, String path, int defaultValue) {
        String value = getValue(map, path);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The colour at path, else defaultColor ("#rrggbb", "#aarrggbb" or "#rgb").
     */
    public static int getMultiColor(Map<String, String> map, String path, String defaultColor) {
        String value = getValue(map, path);
        if (!TextUtils.isEmpty(value)) {
            try {
                // A malformed configured colour is logged and then treated as missing, so the
                // default is parsed next.
                return parseColor(value);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "bad colour " + value + " at " + path);
            }
        }
        // The default is parsed the same way. If it is null or malformed too, the result is fully
        // transparent.
        try {
            return parseColor(defaultColor);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * The module's colour at path, else the main configuration's colour at mainPath, else
     * defaultColor.
     */
    public static int getMultiColorByMain(Map<String, String> map, Map<String, String> mainMap, String path,
                                          String mainPath, String defaultColor) {
        String value = getValue(map, path);
        // An empty module value goes straight to the main configuration's colour.
        if (TextUtils.isEmpty(value)) {
            return getMultiColor(mainMap, mainPath, defaultColor);
        }
        // The main value (or defaultColor) becomes the fallback text. So a malformed module colour
        // yields the main colour, and if the main colour is malformed as well the result is
        // transparent.
        return getMultiColor(map, path, getMultiValue(mainMap, mainPath, defaultColor));
    }

    /**
     * Parses "#rrggbb", "#aarrggbb", "#rgb", with or without "#".
     */
    public static int parseColor(String color) {
        // Throws IllegalArgumentException for null. Color.parseColor throws the same exception for
        // text it cannot read, and getMultiColor relies on that.
        if (color == null) {
            throw new IllegalArgumentException("no colour");
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        // Three-digit shorthand is doubled digit by digit: "f80" becomes "#f80" and then
        // "#ff8800". Any other length goes to Color.parseColor unchanged.
        if (value.length() == 4) {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                    + value.charAt(3) + value.charAt(3);
        }
        return Color.parseColor(value);
    }

    /**
     * Text colour of tab buttons: white when checked, the module's button colour otherwise.
     */
    public static ColorStateList getTabTextColor(Map<String, String> module_data) {
        // The normal colour is the module's button colour, else the main colour scheme, else red.
        int normal = getMultiColorByMain(module_data, config_map, "attrs/button_backgroundcolor",
                "attrs/colorScheme", "#ff0000");
        // ColorStateList uses the first state set that matches, so the empty catch-all set must
        // stay last. Checked or selected tabs get white.
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        }, new int[]{Color.WHITE, Color.WHITE, normal});
    }

    /**
     * The full address of a configured API: relative addresses get the content server address
     * in front; the result always has a "?" so callers can append "&k=v". "" for an empty value.
     */
    public static String getUrl(String url) {
        // Blank or whitespace-only input returns "", and the map-based overloads pass that
        // through.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return "";
        }
        String result = url.trim();
        if (!result.startsWith("http://") && !result.startsWith("https://")) {
            while (result.startsWith("/")) {
                result = result.substring(1);
            }
            result = getBaseUrl() + result;
        }
        // A "?" is added only when none is present. An address that already carries a query keeps
        // it, so further params must be joined with "&".
        if (!result.contains("?")) {
            result += "?";
        }
        return result;
    }

    /**
     * The full address of a configured page link (attrs): a relative link goes under the content
     * server address, as the API addresses do; an absolute one passes through. "" for an empty value.
     */
    public static String getLinkUrl(String link) {
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(link.trim())) {
            return "";
        }
        // Completes the link the same way as getUrl(String) but appends no "?", so a page link
        // keeps its exact query.
        String result = link.trim();
        if (!result.startsWith("http://") && !result.startsWith("https://")) {
            while (result.startsWith("/")) {
                result = result.substring(1);
            }
            result = getBaseUrl() + result;
        }
        return result;
    }

    /**
     * The full address of the API at key (a flat key or an "a/b" path) of an api map.
     */
    public static String getUrl(Map<String, String> api_data, String key) {
        return getUrl(getMultiValue(api_data, key, ""));
    }

    /**
     * As getUrl(api_data, key), with the params appended as "&k=v" (values URL-encoded).
     */
    public static String getUrl(Map<String, String> api_data, String key, Map<String, String> params) {
        String url = getUrl(api_data, key);
        // An empty address, from an unconfigured key, is returned as "" with no params added.
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with an empty key are dropped. encode turns a null value into an empty one,
            // as in "k=".
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            // A separator is added only when the text does not already end in "?" or "&". For
            // example, "…/list?" with page=2 and size=10 becomes "…/list?page=2&size=10", in the
            // map's iteration order.
            char last = sb.charAt(sb.length() - 1);
            if (last != '?' && last != '&') {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * As getUrl(api_data, key); with appendPrivacyInfo the device and location params of
     * DataRequestUtil.getPrivacyInfo() are appended too.
     */
    public static String getUrl(Map<String, String> api_data, String key, boolean appendPrivacyInfo) {
        String url = getUrl(api_data, key);
        if (appendPrivacyInfo && !TextUtils.isEmpty(url)) {
            // The privacy params each start with "&". That fits, because getUrl always leaves a
            // "?" in a non-empty address.
            url += DataRequestUtil.getPrivacyInfo();
        }
        return url;
    }

    /**
     * A module that is not one of the main screen's tabs (config "menus").
     */
    public static boolean isMoreModule(String sign) {
        // Parses the menu list afresh on each call. With no menus configured, every sign, null
        // included, counts as a more module.
        return !getMenus().contains(sign);
    }

    /**
     * The main screen of this program is the tabbed one.
     */
    public static MainUI getMainUI() {
        return MainUI.tabbed;
    }

    public static Class getMainActivity() {
        try {
            // Returns null after logging when the class is absent, so callers must handle null.
            return Class.forName(MAIN_ACTIVITY);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "main activity missing: " + MAIN_ACTIVITY);
            return null;
        }
    }

    /**
     * Loads the root fragment classes of the main screen's tabs ahead of their first use.
     */
    public static void initFragment() {
        for (String sign : getMenus()) {
            String ui = getMultiValue(config_map, "modules/" + sign + "/ui", "");
            if (TextUtils.isEmpty(ui)) {
                continue;
            }
            try {
                // The class name is Variable.GENERAL_PACKAGE_NAME followed by the ui value and
                // "Fragment". Class.forName with one argument also runs static initializers. A ui
                // with no matching class is logged and skipped.
                Class.forName(Variable.GENERAL_PACKAGE_NAME + ui + "Fragment");
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "no fragment for module " + sign + ": " + ui);
            }
        }
    }

    /**
     * Whether this configuration switches between several apps (attrs/isMultiApp).
     */
    public static boolean isMultiAppModle() {
        // The value is trimmed and compared case-insensitively with "true", so "1", "true" and "
        // TRUE " all enable it. The default "0" disables it.
        String value = getMultiValue(config_map, "attrs/isMultiApp", "0").trim();
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * Fills the request layout with a centred loading indicator.
     */
    public static void getLoadingGifView(Context context, LinearLayout layout) {
        if (context == null || layout == null) {
            return;
        }
        // Existing children are removed first, so repeated calls leave a single indicator.
        layout.removeAllViews();
        layout.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The websocket address of a configured push path: relative paths go under the content server
     * address with ws:// (wss:// for https); absolute ws(s) and http(s) addresses pass through.
     */
    public static String getWsUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return "";
        }
        String result = url.trim();
        if (!result.contains("://")) {
            while (result.startsWith("/")) {
                result = result.substring(1);
            }
            result = getBaseUrl() + result;
        }
        return result.replaceFirst("^http", "ws");
    }

    static String getBaseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(base.trim())) {
            base = DEFAULT_BASE_URL;
        }
        base = base.trim();
        // A trailing slash is ensured so that joining it with a slash-stripped relative path gives
        // exactly one separator.
        if (!base.endsWith("/")) {
            base += "/";
        }
        return base;
    }

    /**
     * The uniqueids of the main screen's tabs, in order (config "menus").
     */
    public static List<String> getMenus() {
        List<String> menus = new ArrayList<>();
        // menus is stored as JSON array text. A missing key gives an empty list.
        String json = getMultiValue(config_map, "menus", "");
        if (TextUtils.isEmpty(json)) {
            return menus;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                menus.add(array.optString(i));
            }
        } catch (JSONException e) {
            // Invalid array text is logged and also gives an empty list.
            Log.w(TAG, "bad menus: " + json);
        }
        return menus;
    }

    /**
     * Walks a path. The first non-empty segment is a key of map; each later segment is a key of
     * the JSON object parsed from the text found so far. For "attrs/colorScheme", map.get("attrs")
     * is parsed and its colorScheme is read. Empty segments, as from a leading or doubled slash,
     * are skipped.
     */
    private static String getValue(Map<String, String> map, String path) {
        if (map == null || path == null) {
            return null;
        }
        // The whole-path key is returned even when empty, and callers then treat it as missing.
        String flat = map.get(path);
        if (flat != null) {
            return flat;
        }
        String current = null;
        boolean first = true;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (first) {
                current = map.get(key);
                first = false;
            } else {
                JSONObject obj = JsonUtil.toJSONObject(current);
                if (obj == null) {
                    return null;
                }
                current = JsonUtil.parseJsonBykey(obj, key);
                // has() is checked after the lookup, so a key absent from the object ends the walk
                // with null whatever parseJsonBykey returned.
                if (!obj.has(key)) {
                    return null;
                }
            }
            // Any missing key or null step ends the walk with null.
            if (current == null) {
                return null;
            }
        }
        return current;
    }

    private static String encode(String value) {
        // Null becomes "", so a null param is still sent as "k=". Java guarantees UTF-8 support,
        // so the raw-value fallback is not reached in practice.
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
