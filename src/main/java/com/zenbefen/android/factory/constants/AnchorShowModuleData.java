/*
 * Holds two attribute paths for the anchor show module: hiding the view history and phone-based
 * anchor authentication.
 */
package com.zenbefen.android.factory.constants;

public class AnchorShowModuleData {
    // 是否隐藏主播的查看记录选项，0显示，1隐藏
    public final static String ANCHOR_SHOW_HIDE_VIEW_HISTORY = "attrs/hideViewHistory";


    //0为不显示主播认证选项，1为显示并且为手机号认证
    public final static String ANCHOR_SHOW_ANCHOR_AUTHENTICATION_PHONE = "attrs/AnchorAuthenticationPhone";
}
