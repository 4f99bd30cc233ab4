/*
 * Defines the string signs for share targets and share sheet functions. The values are compared
 * and looked up as exact strings, so changing one means changing every place that uses it.
 */
package com.zenbefen.android.factory.constants;

/**
 * Signs of the share platforms and of the share sheet's function entries; also the keys of the
 * share sheet's icon map.
 */
public class SharePlatform {
    /**
     * Picture and poster produce an image of the content rather than sending it to a platform.
     */
    public static final String SHARE_PICTURE = "picture";
    public static final String SHARE_POSTER = "poster";
    /**
     * Platform targets: each sign names one external destination the share sheet can send to.
     */
    public static final String SHARE_SINA = "sina";
    public static final String SHARE_MESSAGE = "message";
    public static final String SHARE_EMAIL = "email";
    public static final String SHARE_QQ = "qq";
    public static final String SHARE_QQZONE = "qqZone";
    public static final String SHARE_WEIXINFRIEND = "weiXinFriend";
    public static final String SHARE_FACEBOOK = "facebook";
    public static final String SHARE_WEIXINTIMELINE = "weiXinTimeline";
    public static final String SHARE_DINGTALK = "dingtalk";
    /**
     * Function entries act on the page or app (font size, favourite, night mode, brightness and
     * the like) instead of sharing.
     */
    public static final String SHARE_FONT = "font";
    public static final String SHARE_COLLECTION = "collection";
    public static final String SHARE_NIGNTMODE = "nightMode";
    public static final String SHARE_COPYLINK = "copyLink";
    public static final String SHARE_NEW_REPORT = "newReport";
    public static final String SHARE_BRIGHTNESS = "brightness";
    public static final String SHARE_ID_CARD = "idCard";
    public static final String SHARE_VOICE = "voice";
}
