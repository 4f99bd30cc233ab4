/*
 * Fixed operation names that platforms match, by string form, against an event's type fields.
 */
package com.zenbefen.android.statistics.bean;

/**
 * Operation types sent as "op_type" (or "event_type" for app start/exit); the platforms compare
 * String.valueOf(constant), so the names are the values.
 */
public enum StatsEventType {
    click,
    comment,
    share,
    collect,
    collect_cancel,
    like,
    duration,
    show,
    appstart,
    appexit
}
