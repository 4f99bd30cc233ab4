/*
 * Fixed values for the "event_type" field, sent as the constant names.
 */
package com.zenbefen.android.statistics.bean;

/**
 * Action types sent as "event_type"; the names are the values.
 */
public enum StatsActionType {
    menu_click,
    ad_click,
    page,
    login,
    register
}
