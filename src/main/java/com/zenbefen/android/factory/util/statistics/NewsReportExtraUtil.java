/*
 * Builds the extra-parameter maps attached to statistics reports. getYiChunNewsExtras and
 * getTRSExtraParams fill their maps only when HGLNewsReport reports the matching platform as
 * initialized, and otherwise return an empty map, never null. The two user-info builders fill
 * their maps unconditionally, tag them with a fixed "op_type" and a paramsType constant, and store
 * every argument as given, nulls included.
 */
package com.zenbefen.android.factory.util.statistics;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;

import java.util.HashMap;

public class NewsReportExtraUtil {
    /**
     * These are paramsType values that tell report payloads apart. The two user-info builders set
     * the first two.
     */
    public static final String TYPE_YICHUN_NEW_VERSION = "yichun_new_version";
    public static final String TYPE_YICHUN_USER_INFO = "yichun_user_info";
    public static final String TYPE_YICHUN_NEWS_ACTION = "yichun_news_action";

    public static HashMap<String, Object> getYiChunNewsExtras(String orgnizationId, String paramsType, String userAction, String actionArgs) {
        HashMap<String, Object> map = new HashMap<>();
        // If the YiChun platform is not initialized, callers get an empty map rather than null.
        if (HGLNewsReport.isPlatInit("YiChun_statistics")) {
            map.put("orgnizationId", orgnizationId);
            map.put("paramsType", paramsType);
            map.put("userAction", userAction);
            map.put("actionArgs", actionArgs);
            // The client id, user id, user agent and screen info are read from global state at
            // call time, not passed in.
            map.put("clientId", Util.getDeviceToken(ContextUtils.getApplicationContext()));
            map.put("userId", Variable.SETTING_USER_ID);
            map.put("clientType", "app");
            map.put("userAgent", Variable.webviewDefaultAgent);
            map.put("screen", Util.getScreenInfo(ContextUtils.getApplicationContext()));
        }
        return map;
    }

    public static HashMap<String, Object> getYiChunUserInfoParams(String orgnizationId, String userId, String clientId, String gender, String birthday,
                                                                  String regIp, String lastIp, String mobile, String systemId, String phoneType,
                                                                  String address, String lastDate, String city, String county) {
        HashMap<String, Object> map = new HashMap<>(8);
        // op_type is the string form of StatsEventType.click, the same in both user-info builders.
        map.put("op_type", String.valueOf(StatsEventType.click));
        map.put("orgnizationId", orgnizationId);
        map.put("userId", userId);
        map.put("clientId", clientId);
        map.put("gender", gender);
        map.put("birthday", birthday);
        // The keys are lower-cased here ("regip", "lastip") and do not follow the parameter names.
        map.put("regip", regIp);
        map.put("lastip", lastIp);
        map.put("mobile", mobile);
        map.put("systemId", systemId);
        map.put("phoneType", phoneType);
        map.put("address", address);
        map.put("lastDate", lastDate);
        map.put("city", city);
        map.put("county", county);
        map.put("paramsType", TYPE_YICHUN_USER_INFO);
        return map;
    }

    public static HashMap<String, Object> getNewYiChunUserInfoParams(String action, String date, String userId, String deviceId, String appVersion,
                                                                     String pageaction, String path, String searchterm, String type,
                                                                     String hit, String content) {
        HashMap<String, Object> map = new HashMap<>(8);
        // Unlike the older builder, there is no organization id, "system" is fixed to "android",
        // and some lower-case parameters map to camelCase keys such as pageAction and searchTerm.
        map.put("op_type", String.valueOf(StatsEventType.click));
        map.put("action", action);
        map.put("date", date);
        map.put("userId", userId);
        map.put("deviceId", deviceId);
        map.put("appVersion", appVersion);
        map.put("system", "android");
        map.put("pageAction", pageaction);
        map.put("path", path);
        map.put("searchTerm", searchterm);
        map.put("type", type);
        map.put("hit", hit);
        map.put("content", content);
        map.put("paramsType", TYPE_YICHUN_NEW_VERSION);
        return map;
    }

    /**
     * Extra parameters for the TRS, WM and GETUIZJ statistics platforms.
     * se_pageType is only added when not empty.
     */
    public static HashMap<String, Object> getTRSExtraParams(String se_pageType, String se_name, String se_action, String se_objectType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The map is filled if any one of the three platforms is initialized.
        if (HGLNewsReport.isPlatInit("TRS_statistics") ||
                HGLNewsReport.isPlatInit("WM_statistics") ||
                HGLNewsReport.isPlatInit("GETUIZJ_statistics")) {
            if (!TextUtils.isEmpty(se_pageType)) {
                hashMap.put("se_pageType", se_pageType);
            }
            // These three keys are added even when their values are null or empty.
            hashMap.put("se_name", se_name);
            hashMap.put("se_action", se_action);
            hashMap.put("se_objectType", se_objectType);
        }
        return hashMap;
    }
}
