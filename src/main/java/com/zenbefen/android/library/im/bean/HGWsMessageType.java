/*
 * parseType accepts either the name, ignoring case, or the number as text, and frames are written
 * with the name. Renaming or renumbering a constant changes which incoming frames are recognised.
 */
package com.zenbefen.android.library.im.bean;

/**
 * Kind of content a websocket message carries. The value matches the "type" of the rows in the
 * comment list (3 = gift), so history rows and pushed messages can be compared.
 */
public enum HGWsMessageType {
    UNKNOW(0),
    TEXT(1),
    NOTIFY(2),
    GIFT(3),
    ANNOUNCEMENT(4);

    private final int value;

    HGWsMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
