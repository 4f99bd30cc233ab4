/*
 * Configuration key names for a community module, each a fixed string with the attrs/ prefix.
 * Other code uses these strings to read settings from a module's key-value configuration, so only
 * the string text decides which entry is read, not the constant name. The class adds to ModuleData
 * and holds no state and no logic.
 */
package com.zenbefen.android.factory.constants;

public class CommunityModuleData extends ModuleData {

    /**
     * Lookups match the key text exactly and are case-sensitive, so editing a string after attrs/
     * changes which setting is read, while renaming only the Java constant changes nothing at
     * runtime.
     */
    public static final String columnSet = "attrs/columnSet";

    public static final String canSearchForum = "attrs/canSearchForum";

    public static final String communityCollectPage = "attrs/communityCollectPage";

    public static final String hasEvent = "attrs/hasEvent";

    public static final String hasHotShot = "attrs/hasHotShot";

    public static final String hasVoting = "attrs/hasVoting";

    public static final String hotShotRecordTime = "attrs/hotShotRecordTime";

    public static final String openDelete = "attrs/openDelete";

    public static final String communityAdminTag = "attrs/communityAdminTag";

    public static final String anchorListShowStyle = "attrs/anchorListShowStyle";

    public static final String requestForHot = "attrs/requestForHot";

    /**
     * The key keeps the snake_case spelling shown, unlike the camelCase keys around it, and has to
     * be matched as written.
     */
    public static final String is_has_help = "attrs/is_has_help";

    public static final String isPublishHelp = "attrs/isPublishHelp";

    public static final String videoLength = "attrs/videoLength";

    /**
     * EventModuleData declares watchNewsTime, videoLength and isDefaultSelete with identical
     * strings, so both classes point at the same entry of whatever map they are used on.
     */
    public static final String watchNewsTime = "attrs/watchNewsTime";

    /**
     * 小编精选是否默认选中
     */
    public static final String isDefaultSelete = "attrs/isDefaultSelete";

    /**
     * 是否禁止跳转新闻详情页的 1为是，0为否
     */
    public static final String detailLink = "attrs/detailLink";

    public static final String seeNewsLink = "attrs/seeNewsLink";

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
     * 动态点击进入后是是否显示发布入口
     * 1为显示，0为隐藏
     * **/
    public static final String showPostEntry = "attrs/showPostEntry";

    /**
     * Also declared in EventModuleData with the same string, together with the three media button
     * keys above.
     */
    public static final String postingInterfaceStyle = "attrs/postingInterfaceStyle";

    public static final String show_audit_status = "attrs/show_audit_status";

    //是否隐藏点击和点赞数
    public static final String listHiddenClickNum = "attrs/listHiddenClickNum";

    //一周热点提醒设置
    public static final String isShowNoticePopup = "attrs/isShowNoticePopup";

    public static final String open_list_play = "attrs/open_list_play";

    //显示（最新）和（精华）导航栏
    public static final String showChat = "attrs/showChat";

    //聊聊界面是否显示举报按钮
    public static final String showReportInChat = "attrs/showReportInChat";

    //右滑回退的论坛是热点还是 主页
    public static final String forumShowBackBtn = "attrs/forumShowBackBtn";

    //右滑回退的“我的界面” 是热点还是 主页
    public static final String mineShowBackBtn = "attrs/mineShowBackBtn";

    //右滑回退的“资讯列表” 是热点还是 主页
    public static final String newsShowBackBtn = "attrs/newsShowBackBtn";

    //"查看话题/动态"等链接
    public static final String messageListReturnTitle = "attrs/messageListReturnTitle";

    //隐藏添加好友
    public static final String hiddenAddFriends = "attrs/hiddenAddFriends";

    /**
     * 是否显示用户协议
     */
    public static final String  isShowUserAgreement = "attrs/isShowUserAgreement";
    /**
     * The key mixes camelCase with an underscore, and the string must be kept exactly as written.
     */
    public static final String  userCenter_ModuleSign = "attrs/userCenter_ModuleSign";
    /**
     * 右侧显示单个分类还是整体
     */
    public static final String interactColunmStyle = "attrs/interactColunmStyle";
    /**
     * 是否开启语音选择弹框
     */
    public static final String  showAudioSelectMenu = "attrs/showAudioSelectMenu";
}
