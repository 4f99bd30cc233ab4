/*
 * Fixed values for the "content_type" field, sent as the constant names.
 */
package com.zenbefen.android.statistics.bean;

/**
 * Content types sent as "content_type"; the names are the values.
 */
public enum StatsContentType {
    content,
    column,
    live,
    menu,
    push,
    search,
    ad
}
