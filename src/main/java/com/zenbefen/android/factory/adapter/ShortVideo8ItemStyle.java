/*
 * Integer codes from 0 to 5 naming the layout styles a short video list can take.
 */
package com.zenbefen.android.factory.adapter;

public class ShortVideo8ItemStyle {

    public static final int LIST_STYLE_DEFAULT = 0;
    public static final int LIST_STYLE_ONE_COLUMN = 1;
    public static final int LIST_STYLE_TITLE_BELOW = 2;
    public static final int LIST_STYLE_ONE_COLUMN_BELOW = 3;
    public static final int LIST_STYLE_TITLE_TOP = 4;
    public static final int LIST_STYLE_INFO_ABOVE = 5;
}
