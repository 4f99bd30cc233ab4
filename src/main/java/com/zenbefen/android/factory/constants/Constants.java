/*
 * Holds the string keys reused across bundles, events and SharedPreferences. Senders and readers
 * must use the same constant, because the value is only ever matched as an exact string.
 */
package com.zenbefen.android.factory.constants;

/**
 * Keys shared by bundles, events and preferences.
 */
public class Constants {

    // Bundle keys
    public static final String user_id = "user_id";
    public static final String MENU_HEIGHT = "menu_height";
    public static final String DATA = "data";
    public static final String Title = "title";
    public static final String Type = "type";
    public static final String ACTION = "action";
    public static final String FILE = "file";

    // Event action that asks the visible list to refresh
    public static final String RefreshData = "refresh_data";

    // SharedPreferences keys
    public static final String SP_VERSION_FOR_PRIVACY = "sp_version_for_privacy";
    /**
     * Distinct keys keep the privacy and recommendation versions from overwriting each other in
     * preferences.
     */
    public static final String SP_VERSION_FOR_RECOMMEND = "sp_version_for_recommend";
    public static final String VERSION_NAME = "version_name";
}
