package com.zenbefen.android.factory.bean;

/**
 * A saved setting value, one row per setting key kept in the url column (FinalDb table).
 */
public class SettingsBean extends BaseDBBean {
}
