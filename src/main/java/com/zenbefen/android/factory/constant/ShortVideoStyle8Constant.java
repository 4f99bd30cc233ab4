package com.zenbefen.android.factory.constant;

/**
 * Settings of the short video module shared by its screens.
 */
public class ShortVideoStyle8Constant {

    /**
     * attrs/isHiddenCollection: the like (collection) control is hidden.
     */
    public static boolean isHiddenCollection;
}
