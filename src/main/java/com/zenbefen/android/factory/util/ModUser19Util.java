/*
 * Opens harvest pages whose addresses come from a JSON map passed in as sign: the apply page, a
 * re-apply with id and type, the review page and the harvest entry page. The map is parsed into a
 * static cache on the first call with a non-empty sign, and later signs are ignored while it is
 * held. With no cache and an empty sign, each method returns without navigating.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.Map;

public class ModUser19Util {

    /**
     * Shared by all four methods and never replaced once set, so the first parsed map stays in use
     * for every later call.
     */
    private static Map<String, String> outlinkMaps;

    private static void initlinkMaps(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        if (outlinkMaps == null) {
            outlinkMaps = JsonUtil.jsonToMap(jsonStr);
        }
    }

    public static void go2ApplyHarvest(Context context, String sign) {
        initlinkMaps(sign);
        if (outlinkMaps == null) {
            return;
        }
        String url = outlinkMaps.get("apply_harvest");
        Go2Util.goTo(context, "", url, "", null);
    }

    public static void go2ApplyAgainHarvest(Context context, String sign, String id, String type) {
        initlinkMaps(sign);
        if (outlinkMaps == null) {
            return;
        }
        // A missing key gives a null URL, which returns without navigating; this applies to each
        // key read below. id and type are appended without URL encoding.
        String url = outlinkMaps.get("apply_harvest");
        if (url == null) {
            return;
        }
        // A "?" already present selects "&" as the separator: "a?x=1" with id 7 and type 2 gives
        // "a?x=1&id=7&type=2", and "a" gives "a?id=7&type=2".
        if (url.contains("?")) {
            url = url + "&id=" + id + "&type=" + type;
        } else {
            url = url + "?id=" + id + "&type=" + type;
        }
        Go2Util.goTo(context, "", url, "", null);
    }

    public static void go2HarvestChecking(Context context, String sign, String id, String type) {
        initlinkMaps(sign);
        if (outlinkMaps == null) {
            return;
        }
        String url = outlinkMaps.get("apply_harvest_review");
        if (url == null) {
            return;
        }
        if (url.contains("?")) {
            url = url + "&id=" + id + "&type=" + type;
        } else {
            url = url + "?id=" + id + "&type=" + type;
        }
        Go2Util.goTo(context, "", url, "", null);
    }

    public static void go2Harvest(Context context, String sign, String id, String type) {
        initlinkMaps(sign);
        if (outlinkMaps == null) {
            return;
        }
        String url = outlinkMaps.get("enter_harvest");
        if (url == null) {
            return;
        }
        if (url.contains("?")) {
            url = url + "&id=" + id + "&type=" + type;
        } else {
            url = url + "?id=" + id + "&type=" + type;
        }
        Go2Util.goTo(context, "", url, "", null);
    }

}
