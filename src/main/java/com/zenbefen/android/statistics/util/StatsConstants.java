/*
 * String constants for the statistics code. KEY_ fields hold record field names, ACTION_ fields
 * hold action values and PLAT_ fields hold statistics platform identifiers. There are no methods.
 * Apart from the two coordinate keys, every field is a final compile-time constant.
 */
package com.zenbefen.android.statistics.util;

public class StatsConstants {

    /**
     * Several values differ from their constant names: this one is event_type and KEY_ACTION_CODE
     * is event_code. When tracing a field seen in output, search by the string value.
     */
    public static final String KEY_ACTION_TYPE = "event_type";

    public static final String KEY_ACTION_CODE = "event_code";

    public static final String KEY_OP_TYPE = "op_type";

    public static final String KEY_DATA_SITE_ID = "site_id";

    public static final String KEY_DATA_MODULE_PATH = "data_module_path";

    public static final String KEY_DATA_PAGE_PERCENT = "data_page_percent";

    //停留时间，视频播放时长
    public static final String KEY_DATA_HEART_LEN = "data_heart_len";

    //回复*
    public static final String KEY_DATA_COMMENT = "data_comment_content";

    public static final String KEY_DATA_TITLE = "data_title";

    public static final String KEY_DATA_CONTENT = "data_content";

    public static final String KEY_DATA_CONTENT_ID = "data_content_id";

    public static final String KEY_DATA_CONTENT_FROMID = "data_content_fromid";

    public static final String KEY_DATA_CONTENT_PUSH_ID = "data_content_push_id";

    public static final String KEY_DATA_COLUMN_ID = "data_column_id";

    public static final String KEY_DATA_COLUMN_NAME = "data_column_name";

    public static final String KEY_DATA_BUNDLE_ID = "data_bundle_id";

    //进入页面时间
    public static final String KEY_DATA_ENTER_PAGE_TIME = "data_enter_page_time";

    //离开页面时间
    public static final String KEY_DATA_LEAVE_PAGE_TIME = "data_leave_page_time";

    //进入与离开页面
    public static final String KEY_DATA_ENTER_EXIT_PAGE = "data_enter_exit_page";

    //发布时间
    public static final String KEY_DATA_PUBLISH_TIME = "data_publish_time";

    /**
     * Unlike most KEY_DATA_ constants, this value has no data_ prefix. The same holds for
     * share_type, come_from_which_pages, uuid and the user, version and time keys below.
     */
    public static final String KEY_DATA_WEB_URL= "web_url";

    /**视频播放结束**/
    public static final String KEY_DATA_VIDEO_PLAY_OVER = "data_video_play_over";

    //视频时长
    public static final String KEY_DATA_VIDEO_DURATION = "data_video_duration";

    //登录方式*
    public static final String KEY_DATA_LOGIN_PLAT = "data_login_plat";

    //信息跳转TAB名称*
    public static final String KEY_DATA_TAB_NAME = "data_tab_name";

    //分享方式
    public static final String KEY_DATA_SHARE_TYPE = "share_type";

    //进入页面来源*
    public static final String KEY_DATA_COME_FROM_WHICH_PAGE = "come_from_which_pages";

    /**客户端标识**/
    public static final String KEY_DATA_UUID = "uuid";

    /**经纬度**/
    public static String KEY_DATA_LNG = "longitude";
    /**
     * This key and KEY_DATA_LNG above are static but not final, so they can be reassigned at
     * runtime. The compiler also does not inline them into callers the way it does the final
     * String constants around them.
     */
    public static String KEY_DATA_LAT = "latitude";
    /**用户ID**/
    public static final String KEY_DATA_USER_ID = "user_id";
    //第三方自定义id
    public static final String KEY_TRS_THIRD_ID = "trs_third_id";
    /**用户名**/
    public static final String KEY_DATA_USER_NAME = "user_name";
    /**版本**/
    public static final String KEY_DATA_VERSION_NAME = "version_name";
    /**创建时间**/
    public static final String KEY_DATA_CREATE_TIME = "create_time";

    /*** 模块标识**/
    public static final String KEY_DATA_MODULE_ID = "module_id";
    /**
     * A separate key from module_id, though it sits under the same module comment.
     */
    public static final String KEY_DATA_MENU_ID = "menu_id";
    /*** 分享url**/
    public static final String KEY_DATA_SHARE_URL = "share_url";

    /*** 内容类型**/
    public static final String KEY_CONTENT_TYPE = "content_type";

    /*** 用户电话**/
    public static final String KEY_DATA_USER_PHONE = "user_phone";
    /**
     * These two are action values rather than field names, unlike the KEY_ constants above.
     */
    public static final String ACTION_TYPE_COLLECT_CANCEL = "collect_cancel";
    public static final String ACTION_TYPE_PRAISE_CANCEL = "praise_cancel";



    /**
     * Platform identifiers are distinct strings whose case and separators vary, for example
     * TRS_statistics versus jice_statistics, so comparisons must match them exactly.
     */
    public static final String PLAT_TRS = "TRS_statistics";

    public static final String PLAT_GETUIZJ = "GETUIZJ_statistics";

    public static final String PLAT_WM = "WM_statistics";

    public static final String PLAT_JICE = "jice_statistics";

    /**
     * The M2O constants carry mxu in their values, so each value differs from its constant name.
     */
    public static final String PLAT_M2O_CLOUD = "mxu_cloud_statistics";

    public static final String PLAT_M2O_MODULE = "mxu_module_statistics";

    public static final String PLAT_EVENT = "Event_statistics";

    public static final String PLAT_YICHUN = "YiChun_statistics";

    public static final String PLAT_SC = "SC_statistics";

    public static final String PLAT_TRAFFIC = "traffic_statistics";

    public static final String PLAT_MIDDLE_PLATFORM="ZTTJ_statistics";

    public static final String PLAT_SILI = "SiLi_statistics";

    /**
     * An action value, not a platform identifier, even though it follows the PLAT_ group.
     */
    public static final String ACTION_MODULE_SHOW = "action_module_show";


}
