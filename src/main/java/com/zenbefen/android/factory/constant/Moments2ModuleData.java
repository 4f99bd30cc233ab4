/*
 * Extends ModuleData with the attribute paths that moments screens read from module configuration.
 * These include the post and media button switches, the hotspot, event and vote entries, column
 * settings and the keys for list video playback.
 */
package com.zenbefen.android.factory.constant;

import com.zenbefen.android.factory.constants.ModuleData;

public class Moments2ModuleData extends ModuleData {

    public static final String SHOW_FRIEND_DYNAMICS = "attrs/showFriendDynamics";// 是否显示朋友圈按钮
    public static final String showPostEntry = "attrs/showPostEntry";// 发帖入口
    public static final String showPicButton = "attrs/showPicButton";
    public static final String showAudioButton = "attrs/showAudioButton";
    public static final String showVideoButton = "attrs/showVideoButton";
    public static final String videoPlayStyle = "attrs/videoPlayStyle";
    public static final String publishUsePicture = "attrs/publishUsePicture";


    /**
     * 是否开启列表页播放
     */
    public static final boolean open_list_play = false;

    public static final String hasHotShot = "attrs/hasHotShot";// 是否有热点入口
    public static final String hasEvent = "attrs/hasEvent";// 是否有活动入口
    public static final String hasVoting = "attrs/hasVoting";// 是否有活动评选入口
    /**
     * Plain keys without the attrs/ prefix, used to pass player data. The value of player_positon
     * is "playerPosition", so lookups must use that value.
     */
    public static final String player_url = "player_url";
    public static final String player_view = "player_view";
    public static final String player_positon = "playerPosition";
    public static final int List_player_message_key = 99;
    public static final String forum_offset = "attrs/forum_offset";
    public static final String columnSet = "attrs/columnSet";
    public static final String columnTitle = "attrs/columnTitle";
    public static final String momentsLabels = "attrs/momentsLabels";
    /**
     * Config lookups must use the value exactly as spelled, "attrs/modulSignForCommunity", not the
     * field name.
     */
    public static final String MODULE_SIGN_FOR_COMMUNITY = "attrs/modulSignForCommunity";
    public final static String EVENT_MODULE_SIGN = "attrs/eventModuleSign";
    public final static String VOTE_MODULE_SIGN = "attrs/voteModuleSign";
    //切换投票详情页
    public static final String goNewEventVotingDetail = "attrs/goNewEventVotingDetail";
}
