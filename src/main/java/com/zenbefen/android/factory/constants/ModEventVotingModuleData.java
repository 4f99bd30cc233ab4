/*
 * Adds to ModuleData the keys for this module's settings, plus two fixed values. The player_ keys
 * are bare names, while the rest are paths under attrs/.
 */
package com.zenbefen.android.factory.constants;

/**
 * 快速搭建模块属性
 */
public class ModEventVotingModuleData extends ModuleData {
    public static final String player_url = "player_url";
    public static final String player_height = "player_height";
    public static final String player_width = "player_width";
    public static final String player_view = "player_view";
    /**
     * The key text is camelCase playerPosition, unlike the snake_case player_ keys just above.
     */
    public static final String player_positon = "playerPosition";//视频播放全屏时候跳转的布局
    public static final String showNewVotStyle = "attrs/showNewVotStyle";
    public static final String hiddenAllLiked = "attrs/hiddenAllLiked";
    public static final String communitySign = "attrs/communitySign";
    public static final String isShowNoticePopup = "attrs/isShowNoticePopup";
    public static final String showPicButton = "attrs/showPicButton";
    public static final String showVideoButton = "attrs/showVideoButton";
    public static final String isDefaultSelete = "attrs/isDefaultSelete";//帖子类型默认选中
    public static final String showAudioSelectMenu = "attrs/showAudioSelectMenu";
    public static final String showAudioButton = "attrs/showAudioButton";
    public static final String videoLength = "attrs/videoLength";
    /**
     * This is a boolean constant, not a key. Because it is a compile-time false, classes that read
     * it copy the value in when built, so flipping it needs those classes rebuilt.
     */
    public static final boolean open_list_play = false;//是否列表展示视频播放
    public static final String likedUserPageOutlink = "attrs/likedUserPageOutlink";
    public static final String postingInterfaceStyle = "attrs/postingInterfaceStyle";
    /**
     * The only int field; like open_list_play, it holds a fixed value rather than key text.
     */
    public static final int List_player_message_key = 99;
}
