/*
 * HGWsMessageUtil matches these names against the "notifyType" field, ignoring case, and writes
 * name() back, so renaming a constant changes which frames are understood.
 */
package com.zenbefen.android.library.im.bean;

/**
 * What a notify message announces in a live room.
 */
public enum HGWsMessageNotifyType {
    ENTER_ROOM,
    LEAVE_ROOM,
    ROOM_FOLLOW,
    ROOM_PRESENT,
    CLOSE_COMMENT,
    MANAGER_STOP_LIVE,
    LIVE_CLOSE,
    PUBLISH_NOTICE,
    SEND_GIFT,
    AUTO_CHECK_COMMENT,
    LIVE_OPEN,
    LIVE_GOODS_STATE_CHANGE
}
