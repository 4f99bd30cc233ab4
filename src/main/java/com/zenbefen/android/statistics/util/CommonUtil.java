/*
 * Static helpers for statistics: screen size read from display metrics, location names read by
 * reflection, and lookups that turn share platform keys and network types into display strings.
 * Loaded values are cached in static fields shared by all callers, with no synchronization.
 */
package com.zenbefen.android.statistics.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenbefen.android.util.NetworkUtils;

public class CommonUtil {

    /**
     * Starts at 1 and is replaced by the display density each time getResolution reloads the
     * metrics.
     */
    private static float DESITY = 1;
    private static int WIDTH;
    private static int HEIGHT;

    private static final String VARIABLE_CLASS = "com.zenbefen.android.factory.variable.Variable";

    /**
     * 获取屏幕尺寸
     */
    public static String getResolution(Context context) {
        // Metrics are read only while width or height is still zero, so a 1080x1920 screen yields
        // 1080*1920 from the cached fields on later calls, whatever context is passed.
        if (WIDTH == 0 || HEIGHT == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            DESITY = dm.density;
            WIDTH = dm.widthPixels;
            HEIGHT = dm.heightPixels;
        }
        return String.valueOf(WIDTH) + "*"
                + String.valueOf(HEIGHT);
    }

    private static String locProvince;
    private static String locCity;
    private static String locCountry;
    private static String locDistrict;

    /**
     * The value is read reflectively on first use. An empty or null result is not kept, so the
     * next call tries again. The city and district getters below work the same way.
     */
    public static String getLocProvince() {
        if (TextUtils.isEmpty(locProvince)) {
            locProvince = StatsReflectUtil.getString(VARIABLE_CLASS, "LOCATION_PROVINCE_NAME");
        }
        return locProvince;
    }

    public static String getLocCity() {
        if (TextUtils.isEmpty(locCity)) {
            locCity = StatsReflectUtil.getString(VARIABLE_CLASS, "LOCATION_CITY_NAME");
        }
        return locCity;
    }

    public static String getLocDistrict() {
        if (TextUtils.isEmpty(locDistrict)) {
            locDistrict = StatsReflectUtil.getString(VARIABLE_CLASS, "LOCATION_DISTRICT_NAME");
        }
        return locDistrict;
    }

    /**
     * Keys matching none of the branches, including null, are returned unchanged.
     */
    public static String getShareStr(String plat) {
        if (TextUtils.equals(plat, "sina")) {
            return "新浪微博";
        } else if (TextUtils.equals(plat, "qq")) {
            return "QQ";
        } else if (TextUtils.equals(plat, "qqZone")) {
            return "QQ空间";
        } else if (TextUtils.equals(plat, "weiXinFriend")) {
            return "微信好友";
        } else if (TextUtils.equals(plat, "weiXinTimeline")) {
            return "朋友圈";
        } else if (TextUtils.equals(plat, "dingtalk")) {
            return "钉钉分享";
        }
        return plat;
    }

    public static String getNetworkStr(NetworkUtils.NetworkType type){
        // Switching on a null type throws NullPointerException. Any constant without a case here
        // yields UNKNOWN.
        switch (type){
            case NETWORK_WIFI:
                return "WIFI";
            case NETWORK_2G:
                return "2G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_4G:
                return "4G";
            default:
                return "UNKNOWN";
        }
    }
}
