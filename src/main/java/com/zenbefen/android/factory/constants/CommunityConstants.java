/*
 * Holds community keys and resolves community styling and feature switches. Its methods and keys
 * have the same bodies and values as Moments2Constants. It also exposes a settable flag for list
 * video playback.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class CommunityConstants {

    public static final String POST_USER_ID = "post_user_id";
    public static final String GET_POST_TYPE = "get_post_type";
    public static final String POST_ID = "id";
    /**
     * 是否开启列表页播放
     */
    public static boolean open_list_play;
    /**
     * Same values as the player keys in Moments2ModuleData, including "playerPosition" for the
     * misspelled field name.
     */
    public static final String player_url = "player_url";
    public static final String player_view = "player_view";
    public static final String player_positon = "playerPosition";
    public static final int List_player_message_key = 99;



    /**
     * Non-final statics, so any assignment is shared by every reader in the process.
     */
    public static String SHARE_NOTICE = "";
    public static String CAN_DELETE_MY_COMMENT = "";
    public static String CAN_DELETE_MY_POST = "";

    public static final int getButtonBg(Map<String, String> propertyHashMap) {
        return ConfigureUtils.getMultiColorByMain(propertyHashMap, ConfigureUtils.config_map,
                "attrs/button_backgroundcolor", "attrs/colorScheme",
                "#ffffff");
    }


    public static final int getMainColor(Map<String, String> propertyHashMap){
        // The colorScheme value from the global config_map, with an empty default, is the fallback
        // passed to getMultiColor for the button colour.
        return ConfigureUtils.getMultiColor(propertyHashMap,"attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/colorScheme","")
        );
    }

    /**
     * 热点是否显示开关
     */
    public static final String getHotShot(Map<String, String> propertyHashMap) {
        // Returns the raw configured string for attrs/hasHotShot, passing an empty default; the
        // events and voting getters below work the same way with their own keys.
        return ConfigureUtils.getMultiValue(propertyHashMap, "attrs/hasHotShot", "");
    }

    /**
     * 活动是否显示开关
     */
    public static final String getEventSign(Map<String, String> propertyHashMap) {
        return ConfigureUtils.getMultiValue(propertyHashMap, "attrs/hasEvent", "");
    }

    /**
     * 投票是否显示开关
     */
    public static final String getEventVoteSign(Map<String, String> propertyHashMap) {
        return ConfigureUtils.getMultiValue(propertyHashMap, "attrs/hasVoting", "");
    }
}
