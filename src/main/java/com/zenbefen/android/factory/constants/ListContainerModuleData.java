/*
 * Configuration key names for the list container screen. All but one use the attrs/ prefix and are
 * meant to be looked up in a module's settings map. The class holds only constants, with no
 * inheritance and no logic.
 */
package com.zenbefen.android.factory.constants;

public class ListContainerModuleData {
    /**
     * The three MIX_LIST keys share the list container's settings map with the LIST_CONTAINER keys
     * below and differ only in their constant prefix.
     */
    public static final String MIX_LIST_FUSE_OUTLINK = "attrs/fuseOutLink";
    public static final String MIX_LIST_RECOMMENDED_FUSION = "attrs/recommendedFusion";
    public static final String MIX_LIST_MORE_FUSE_LINK = "attrs/moreFuseLink";
    public static final String LIST_CONTAINER_HOTLIST_ICON_OUTLINK = "attrs/hotListIconOutLink";
    public static final String LIST_CONTAINER_LIVE_DETAIL_OUTLINK = "attrs/liveDetailOutLink";
    public static final String LIST_CONTAINER_SHOW_QUICK_ENTRY = "attrs/showQuickEntry";
    public static final String LIST_CONTAINER_OFF_SCREEN_PAGE_LIMIT = "attrs/offscreenPageLimit";

    /**
     * This value has no attrs/ prefix, so it is a plain value to compare against, not a settings
     * key.
     */
    public static final String LIST_CONTAINER_MODULE_GO_HARVEST = "harvest";
    public static final String LIST_CONTAINER_IS_SHOW_CITY_LOGO = "attrs/isShowCityLogo";

    /**
     * The key text jifenLink differs from the constant name, so a search for the setting must use
     * the string.
     */
    public static final String LIST_CONTAINER_POINTS_LINK = "attrs/jifenLink";

    public static final String LIST_CONTAINER_IS_SUSPEND_UPDATE = "attrs/isSuspendUpdate";//弹出式更新
    public static final String LIST_CONTAINER_IS_SHOW_FJTV = "attrs/isShowFJTV";
    public static final String LIST_CONTAINER_TAB_DOUBLECLICK = "attrs/tabDoubleClick";
    public static final String LIST_CONTAINER_IS_LOAD_ON_TOP = "attrs/isLoadOnTop";

    public static final String LIST_CONTAINER_COLUMN_DEFAULT_LINK = "attrs/columnDefaultLink";
    /**
     * Key text is hideClickNum. CommunityModuleData has a separate key, listHiddenClickNum, which
     * is a different entry.
     */
    public static final String LIST_CONTAINER_HIDE_CLICK_NUM = "attrs/hideClickNum";
    //顶部栏的透明度
    public static final String LIST_CONTAINER_ACTIONBAR_ALPHA = "attrs/list_container_actionbar_alpha";


    public static final String LIST_CONTAINER_HIDDEN_RIGHT_USERCENTER = "attrs/hiddenRightUserCenter";
    public static final String LIST_CONTAINER_HIDDEN_LEFT_LOGO = "attrs/hiddenLeftLogo";
    public static final String LIST_CONTAINER_CLICK_TABBAR_TO_COLUMN0 = "attrs/clickTabbarToColumn0";
    /**
     * Key text is showJifenModuleSign, again unlike the constant name.
     */
    public static final String LIST_CONTAINER_SHOW_POINTS_MODULE_SIGN = "attrs/showJifenModuleSign";

    public static final String LIST_CONTAINER_AD_POPUP_STYLE = "attrs/adPopupStyle";
    /**
     * The key keeps its snake_case spelling, unlike its camelCase neighbours.
     */
    public static final String LIST_CONTAINER_OTHER_LANGUAGE = "attrs/other_language";

    public static final String LIST_CONTAINER_OPEN_WINDOW_AD = "attrs/openWindowAD";

    public static final String LIST_CONTAINER_SHOW_SPRING_TIDE = "attrs/showSpringTide";
}
