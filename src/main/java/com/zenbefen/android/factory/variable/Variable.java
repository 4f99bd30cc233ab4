/*
 * App-wide state kept in public static fields that any code can read and overwrite: display sizes,
 * signed-in member data, location, share texts, list flags and capture results. Nothing here locks
 * or validates, so each value is whatever the last writer stored. Empty strings and zeros are the
 * "not set" state.
 */
package com.zenbefen.android.factory.variable;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Global runtime state: screen metrics, the signed-in member, location and app-wide flags.
 * The screen metrics start from the system display and are refreshed by the application.
 */
public class Variable {

    /**
     * Read once when the class loads. Resources.getSystem() needs no app context, so the screen
     * fields have real values before any screen stores its own.
     */
    private static final DisplayMetrics SYSTEM_METRICS = Resources.getSystem().getDisplayMetrics();

    // 屏幕信息
    public static int WIDTH = SYSTEM_METRICS.widthPixels;
    /**
     * ShortVideo8CommentPop sizes itself from this height.
     */
    public static int HEIGHT = SYSTEM_METRICS.heightPixels;
    /**
     * DESITY is the display density factor, so with 3.0 one dp is three pixels.
     */
    public static float DESITY = SYSTEM_METRICS.density;
    // 状态栏高度
    public static int BARHEIGHT = 0;
    // 虚拟按键高度
    public static int VIRTUAL_HEIGHT = 0;
    // 状态栏是否使用配置的颜色
    public static boolean STATUSBAR_ALLOCHROMASIA = false;

    // 主色调 (attrs/colorScheme)
    public static int MAIN_COLOR = Color.parseColor("#ff0000");

    // 每页数据条数
    public static final int DEFAULT_COUNT = 20;

    // 启动流程已完成
    public static boolean initSuccess = false;
    // 图片服务按 "?imageView/0/w/W/h/H" 缩放（否则按 "/img/WxH/" 路径）
    public static boolean LOADIMG_BY_M2OPLUS = false;

    public static String GENERAL_PACKAGE_NAME = "com.zenbefen.android.factory.";
    public static String APP_VERSION_NAME = "";
    public static String APP_LANGUAGE = "zh";
    public static boolean HAS_NEW_FONT = false;
    public static String CONFIG_PATH = "";
    public static boolean CLEAR_DB = false;
    public static boolean CLEAR_CACHE = false;
    /**
     * Only a path string; the folder is not created here. It ends with "/" so a file name can be
     * appended directly.
     */
    public static String FILE_PATH = new File(System.getProperty("java.io.tmpdir"), "files").getAbsolutePath() + "/";
    public static String webviewDefaultAgent = "";
    public static String CUSTOMER_ID = "";
    public static String DEVICE_TOKEN = "";

    // 登录用户
    public static String SETTING_USER_ID = "";
    /**
     * Shown as the author when ShortVideo8CommentPop adds a newly sent comment locally.
     */
    public static String SETTING_USER_NAME = "";
    /**
     * An empty token means no member is signed in. ShortVideo8CommentPop sends the user to login
     * in that case.
     */
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_AVATAR = "";
    public static String SETTING_USER_MOBILE = "";
    public static String SETTING_USER_EMAIL = "";
    public static String MOD_XX_USER_ID = "";
    // 金币 / 积分
    public static String MEMBER_GOLD = "0";
    /**
     * Both are kept as text and default to "0", not "".
     */
    public static String GOLD_OR_JIFEN = "0";

    // 定位
    public static String LAT = "";
    public static String LNG = "";
    public static String CITY_NAME = "";
    public static String LOCATION_PROVINCE_NAME = "";
    public static String LOCATION_CITY_NAME = "";
    public static String LOCATION_DISTRICT_NAME = "";
    // 本地栏目选择的城市
    public static String LOCAL_COLUMN_NAME = "";
    public static String MIX8_CITY_NAME = "";
    public static String MIX8_CITY_LATITUDE = "";
    public static String MIX8_CITY_LONGITUDE = "";

    // 分享
    public static String SHARE_Default_Link = "";
    public static String SHARE_URL_DEFAULT = "";
    public static String briefPrefix = "";
    public static String titlePostfix = "";

    // 订阅按钮文字
    public static String subscribe_button_title = "订阅";
    public static String subscribed_button_title = "已订阅";

    // 列表状态
    public static long Mix12SubscribeRefreshTime = 0;
    public static boolean Mix12NeedRefreshCityDataList = false;
    public static String HOURLY_LAST_CONTENT_ID = "";
    public static String InterceptSystemBackSign = "";
    public static boolean IS_OPEN_ADHUB = false;
    public static int HASDANMU = 0;

    // 屏幕录制
    public static final int REQUEST_MEDIA_PROJECTION = 1001;
    /**
     * These stay null and 0 until some code stores a capture result in them.
     */
    public static Intent CAPTUREINTENT = null;
    public static int CAPTURERESULT = 0;

    // 有赞
    public static String YOUZAN_ACCESS_TOKEN = "";
    public static String YOUZAN_COOKIE_KEY = "";
    public static String YOUZAN_COOKIE_VALUE = "";
}
