/*
 * Integer identifiers for menu actions. Every value in the class is distinct, which lets one
 * switch tell any two actions apart. Values fall into groups: 2 through 11, 1001 to 1008, 2001 to
 * 2005, 3011 to 3013 and 3021 to 3023.
 */
package com.zenbefen.android.factory.constants;

public class MenuConstant {

    /**
     * A new identifier must not reuse any value in this class, or two actions would land in the
     * same branch.
     */
    public static final int MENU_SHARE = 3;
    public static final int MENU_COMMENTS = 4;
    public static final int MENU_SWITCH_LANGUAGE = 5;
    public static final int MENU_CANCEL = 6;
    public static final int MENU_EDIT = 7;
    public static final int MENU_SEARCH = 8;
    public static final int MENU_SUBMIT = 9;
    public static final int MENU_CLEAR = 10;
    public static final int MENU_SUBSCRIBE_COLUMN = 11;

    public static final int INFO1_MENU_SEARCH = 1007;
    public static final int INFO1_MENU_LIST_SWITCH = 1008;
    //分享图片
    public static final int MENU_SHARE_PICTURE = 1003;
    public static final int INVITE_MENU_RIGHT = 1002;
    public static final int ABOUT_MENU_RIGHT = 1001;
    public static final int SHAKE_MENU_RULE = 1005;
    public static final int MENU_APP_CUSTOMIZATION = 1004;
    /**
     * At 2, this sits below MENU_SHARE at 3 and belongs to the low group even though it is
     * declared among the 1000s.
     */
    public static final int MENU_SHORTCUT = 2;
    public static final int ANCHOR_MENU_HISTORY_CLEAR = 1006;

    public static final int MENU_MINE_ACTION = 2003;
    public static final int MENU_LOCATION = 2004;
    public static final int LEFT_MENU_CHOSE = 2001;
    public static final int MENU_JIFEN_MODULE_SIGN = 2002;
    public static final int MENU_TIDE_FORECAST = 2005;     //潮汐预报界面

    /**
     * The three right actions run 3021 to 3023 and the left views run 3011 to 3013, so a fourth
     * entry in either group would be 3024 or 3014.
     */
    public static final int MENU_RIGHT_ACTION_1 = 3021;
    public static final int MENU_RIGHT_ACTION_2 = 3022;
    public static final int MENU_RIGHT_ACTION_3 = 3023;

    public static final int MENU_LEFT_VIEW_1 = 3011;
    public static final int MENU_LEFT_VIEW_2 = 3012;
    public static final int MENU_LEFT_VIEW_3 = 3013;
}
