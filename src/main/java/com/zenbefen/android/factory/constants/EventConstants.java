/*
 * Key strings for event screens, plus three static helpers that read colours and the community
 * sign from ConfigureUtils. The first three keys are final. The settings_ keys and the three
 * fields after them are plain static fields that any code can reassign. The helpers take a
 * module's sign_map, and two of them also pass the shared ConfigureUtils.config_map.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class EventConstants {
    public static final String POST_ID = "post_id";
    public static final String ID = "id";
    public static final String IS_FROM_DETAIL = "is_from_detail";
    /**
     * 单选列表
     */
    public static String LIST_SINGLE = "settings_single_list";
    /**
     * 单选type
     */
    public static String LIST_RADIO = "settings_radio";
    /**
     * 多选列表
     */
    public static String LIST_MULTISELECT = "settings_multiselect";
    /**
     * 多选文字
     */
    public static String LIST_MULTITEXT = "settings_multiText";
    /**
     * 附件
     */
    public static String LIST_ATTENCHMENT = "settings_attenchment";
    /**
     * 简介
     */
    public static String BRIEF = "settings_brief";
    /**
     * 视频简介
     */
    public static String VIDEO_BRIEF = "settings_video_brief";
    /**
     * 最后的 type 和 选中id,用逗号分隔
     */
    public static String TYPE = "settings_type";
    /**
     * 选中的ID
     */
    public static String LIST_SELECTED_IDS = "settings_selected_list";
    /**
     * 选中的text
     */
    public static String LIST_SELECTED_TEXT = "settings_selected_text_list";
    /**
     * 更新或新增
     */
    public static String UPDATE = "settings_update";
    /**
     * 已选择的本地资源
     */
    public static String CHOICE_BEAN = "settings_choice_bean";

    public static String CAN_DELETE_MY_COMMENT = "";

    public static String CAN_DELETE_MY_POST = "";

    public static String SHARE_NOTICE = "";

    /**
     * Passes the module map and the global config_map to getMultiColorByMain, with
     * attrs/button_backgroundcolor, attrs/colorScheme and the default #ffffff.
     */
    public static final int getButtonBg(Map<String, String> sign_map) {
        return ConfigureUtils.getMultiColorByMain(sign_map, ConfigureUtils.config_map, "attrs/button_backgroundcolor", "attrs/colorScheme",
                "#ffffff");
    }

    /**
     * The same key attrs/navBarTitleColor is given for both map arguments, with #ffffff as the
     * default.
     */
    public static final int getTitleColor(Map<String, String> sign_map) {
        return ConfigureUtils.getMultiColorByMain(sign_map, ConfigureUtils.config_map, "attrs/navBarTitleColor", "attrs/navBarTitleColor",
                "#ffffff");
    }

    public static final String getCommunitySign(Map<String, String> sign_map){
        // A null map returns the empty string before ConfigureUtils is reached.
        if(sign_map == null){
            return "";
        }
        // Reads the key defined as EventModuleData.communitySign, passing the empty string as the
        // default.
        return ConfigureUtils.getMultiValue(sign_map, EventModuleData.communitySign, "");
    }
}
