/*
 * Resolves moments styling and feature switches from a module's property map through
 * ConfigureUtils, with the global config_map as the colour-scheme fallback. It also holds a few
 * shared keys and mutable notice strings.
 */
package com.zenbefen.android.factory.constant;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class Moments2Constants {

    /**
     * These three strings are non-final statics, so any assignment is seen by every reader in the
     * process.
     */
    public static String SHARE_NOTICE = "";
    public static String CAN_DELETE_MY_COMMENT = "";
    public static String CAN_DELETE_MY_POST = "";
    public static final String GET_POST_TYPE = "get_post_type";
    public static final String POST_ID = "id";

    public static final int getButtonBg(Map<String, String> propertyHashMap) {
        // Passes the module map and the global config_map, the button colour key, the colorScheme
        // key and a default of #ffffff, all resolved inside getMultiColorByMain.
        return ConfigureUtils.getMultiColorByMain(propertyHashMap, ConfigureUtils.config_map,
                "attrs/button_backgroundcolor", "attrs/colorScheme",
                "#ffffff");
    }


    public static final int getMainColor(Map<String, String> propertyHashMap){
        // colorScheme is first read from the global config_map with an empty default, then handed
        // to getMultiColor as the fallback for the button colour.
        return ConfigureUtils.getMultiColor(propertyHashMap,"attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/colorScheme","")
        );
    }

    /**
     * 热点是否显示开关
     */
    public static final String getHotShot(Map<String, String> propertyHashMap) {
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
