/*
 * Holds third-party platform keys and URLs as process-wide static fields, filled from one JSON
 * config string. initVariable reads the map entry under "thirdparty" and parses it. It then hands
 * each named nested section (share, GeYan, TRS, GDY, YouZan) to its own init method, which
 * overwrites only that group's fields. Readers see the defaults until initVariable has run. A
 * missing section leaves its group unchanged. isYouZanValid reports whether both YouZan
 * credentials survived parsing.
 */
package com.zenbefen.android.factory.variable;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方平台业务相关变量（分享等）
 */
public class ThirdPlatVariable {
    /**
     * Raw JSON text of the config entry. It is stored even when empty, in which case parsing is
     * skipped.
     */
    public static String THIRD_PARTY_CONFIG;
    public static String SINA_SUNSUMER_KEY = "";
    public static String SINA_APP_SECRET = "";
    public static String SINA_REDIRECT_URL = "";
    public static String WEIXIN_APP_ID = "";
    public static String WEIXIN_SECRET = "";
    public static String TENCENT_ZONE_APP_ID = "";
    public static String TENCENT_ZONE_APP_KEY = "";
    //微信h5支付referer
    public static String WEIXIN_H5PAY_REFERER;

    //TRS
    public static String TRS_APPKEY;
    public static String TRS_APPID;

    //广电云
    public static String GDY_PAGE_URL;
    public static String GDY_GET_ACCESSTOKEN_URL;
    public static String GDY_USER_LOGIN_URL;

    //有赞
    public static String YOUZAN_APPID="";
    public static String YOUZAN_APPSECRET="";
    public static String YOUZAN_KDT_ID="";
    public static String YOUZAN_USER_AGENT="";

    //个言
    public static String GEYAN_APPID = null;
    public static String GEYAN_APPKEY = null;
    public static String GEYAN_MASTER_SECRET = null;
    public static String GEYAN_GYUID = null;

    /**
     * A null map, or an empty entry, returns early and leaves every credential field at its
     * previous value.
     */
    public static void initVariable(Map<String, String> stringMap) {
        if (stringMap == null) {
            return;
        }
        if (TextUtils.isEmpty("thirdparty/")) {
            return;
        }
        // The substring keeps the first 10 characters, so the lookup key is "thirdparty" with no
        // trailing slash.
        THIRD_PARTY_CONFIG = stringMap.get("thirdparty/".substring(0, 10));
        if (TextUtils.isEmpty(THIRD_PARTY_CONFIG)) {
            return;
        }

        // The sections are parsed in a fixed order. A JSONException from any one of them aborts
        // the rest, so every later section keeps its old values.
        try {
            JSONObject result = new JSONObject(THIRD_PARTY_CONFIG);

            //分享模块
            JSONObject obj = getObjByKey(result, "CompShare");
            initShareVariable(obj);

            //个言
            obj = getObjByKey(result, "CompGeYan");
            initGeYanVariable(obj);

            //TRS
            obj = getObjByKey(result, "CompTRSAnalytics");
            initTRSVariable(obj);

            //广电云
            obj = getObjByKey(result, "CompGuangDianYun");
            initGDYVariable(obj);

            //有赞
            obj = getObjByKey(result, "CompYouZan");
            initYouZanVariable(obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * optString yields "" for a missing key, and an object value comes back as its JSON text. A
     * value that Util.isEmpty deems empty gives null, so the caller's section is skipped. A
     * malformed value throws JSONException to initVariable.
     */
    private static JSONObject getObjByKey(JSONObject jsonObject, String key) throws JSONException {
        String result = jsonObject.optString(key).trim();
        if (!Util.isEmpty(result)) {
            return new JSONObject(result);
        }
        return null;
    }

    /**
     * Each init method overwrites its whole group of fields at once, and a null section leaves the
     * group untouched.
     */
    private static void initShareVariable(JSONObject obj) {
        if (obj == null) {
            return;
        }
        SINA_SUNSUMER_KEY = JsonUtil.parseJsonBykey(obj, "sina_key");
        SINA_APP_SECRET = JsonUtil.parseJsonBykey(obj, "sina_secret");
        SINA_REDIRECT_URL = JsonUtil.parseJsonBykey(obj, "sina_redirecturi");
        WEIXIN_APP_ID = JsonUtil.parseJsonBykey(obj, "weixin_key");
        WEIXIN_SECRET = JsonUtil.parseJsonBykey(obj, "weixin_secret");
        WEIXIN_H5PAY_REFERER = JsonUtil.parseJsonBykey(obj, "android_wxpay_referer");
        TENCENT_ZONE_APP_ID = JsonUtil.parseJsonBykey(obj, "qq_android_key");
        TENCENT_ZONE_APP_KEY = JsonUtil.parseJsonBykey(obj, "qq_android_secret");
    }

    private static void initGeYanVariable(JSONObject obj) {
        if (obj == null) {
            return;
        }
        GEYAN_APPID = JsonUtil.parseJsonBykey(obj, "geYan_appId");
        GEYAN_APPKEY = JsonUtil.parseJsonBykey(obj, "geYan_appKey");
        GEYAN_MASTER_SECRET = JsonUtil.parseJsonBykey(obj, "geYan_masterSecret");
    }

    private static void initTRSVariable(JSONObject obj) {
        if (obj == null) {
            return;
        }
        TRS_APPKEY = JsonUtil.parseJsonBykey(obj, "android_appkey");
        TRS_APPID = JsonUtil.parseJsonBykey(obj, "android_MPID");
    }

    private static void initGDYVariable(JSONObject obj) {
        if (obj == null) {
            return;
        }
        GDY_PAGE_URL= JsonUtil.parseJsonBykey(obj, "page_url");
        GDY_GET_ACCESSTOKEN_URL = JsonUtil.parseJsonBykey(obj, "get_access_token_api");
        GDY_USER_LOGIN_URL = JsonUtil.parseJsonBykey(obj, "user_login_api");
    }

    private static void initYouZanVariable(JSONObject obj) {
        if (obj == null) {
            return;
        }
        YOUZAN_KDT_ID = JsonUtil.parseJsonBykey(obj, "youzan_kdt_id");
        YOUZAN_USER_AGENT = JsonUtil.parseJsonBykey(obj, "youzan_ua");
        YOUZAN_APPID = JsonUtil.parseJsonBykey(obj, "youzan_appid");
        YOUZAN_APPSECRET = JsonUtil.parseJsonBykey(obj, "youzan_appsecret");
        // The placeholder value "111111" in either the id or the secret clears both, so
        // isYouZanValid then returns false.
        if (TextUtils.equals("111111", YOUZAN_APPID)|| TextUtils.equals("111111", YOUZAN_APPSECRET)) {
            YOUZAN_APPID="";
            YOUZAN_APPSECRET="";
        }
    }

    /**
     * Returns true only when neither the YouZan app id nor the secret is empty by Util.isEmpty.
     */
    public static boolean isYouZanValid() {
        if (Util.isEmpty(YOUZAN_APPID)||Util.isEmpty(YOUZAN_APPSECRET)) {
            return false;
        }
        return true;
    }
}
