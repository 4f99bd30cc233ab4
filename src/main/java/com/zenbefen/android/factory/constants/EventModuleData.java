/*
 * Configuration key names for an event module, each with the attrs/ prefix, that extend
 * ModuleData. Several strings are identical to those in CommunityModuleData, so both classes read
 * the same setting entries.
 */
package com.zenbefen.android.factory.constants;

public class EventModuleData extends ModuleData {
    /**
     * Same strings as the matching CommunityModuleData keys.
     */
    public static final String isDefaultSelete = "attrs/isDefaultSelete";
    public static final String watchNewsTime = "attrs/watchNewsTime";
    public static final String videoLength = "attrs/videoLength";
    /**
     * 动态(发布页)界面是否显示隐藏音频
     * 1为显示，0为隐藏
     * **/
    public static final String showAudioButton = "attrs/showAudioButton";
    /**
     * 动态(发布页)界面是否显示隐藏图片
     * 1为显示，0为隐藏
     * **/
    public static final String showPicButton = "attrs/showPicButton";
    /**
     * 动态(发布页)界面是否显示隐藏视频
     * 1为显示，0为隐藏
     * **/
    public static final String showVideoButton = "attrs/showVideoButton";

    /**
     * EventConstants.getCommunitySign reads this key from a module's sign_map.
     */
    public static final String communitySign = "attrs/communitySign";

    public static final String postingInterfaceStyle = "attrs/postingInterfaceStyle";

    //点赞的头像跳入页面
    public static final String likedUserPageOutlink = "attrs/likedUserPageOutlink";

    //点赞列表和赞的数量
    public static final String hiddenAllLiked = "attrs/hiddenAllLiked";

    //一周热点提醒设置
    public static final String isShowNoticePopup = "attrs/isShowNoticePopup";

    //是否显示语音选择
    public static final String  showAudioSelectMenu = "attrs/showAudioSelectMenu";
}
