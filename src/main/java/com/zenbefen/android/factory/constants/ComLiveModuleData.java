/*
 * Holds attribute paths for the live module. The first five sit under attrs/CompLiveInteractive
 * for the comment and like column's content, colours, corner and play count. The rest sit directly
 * under attrs.
 */
package com.zenbefen.android.factory.constants;

public class ComLiveModuleData {
    public static final String ColumnContent = "attrs/CompLiveInteractive/liveInteractiveColumnContent";//评论赞内容属性
    public static final String columnItemNormalBackcolor = "attrs/CompLiveInteractive/columnItemNormalBackcolor";//文字底色
    public static final String columnItemBorderColor = "attrs/CompLiveInteractive/columnItemBorderColor";//文字框边框颜色与字体颜色
    public static final String columnItemCorner = "attrs/CompLiveInteractive/columnItemCorner";//弧度
    public static final String isShowClickNum = "attrs/CompLiveInteractive/isShowClickNum";//播放量
    public static final String startToday = "attrs/startToday";//是否显示当天开播
    public static final String isShowOrderButton = "attrs/isShowOrderButton"; //console后台配置是否显示预约按钮

    /**
     * 获取未登录账号音频播放背景色
     */
    public static final String audioBackGround = "attrs/audioBackGround";//获取未登录账号-音频播放背景色

}
