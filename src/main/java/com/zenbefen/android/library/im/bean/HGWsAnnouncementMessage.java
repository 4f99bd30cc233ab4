/*
 * Body that holds the announcement text, written and read by HGWsMessageUtil under the "announce"
 * key. Its type is always ANNOUNCEMENT.
 */
package com.zenbefen.android.library.im.bean;

/**
 * Announcement pinned at the top of the room chat.
 */
public class HGWsAnnouncementMessage extends HGWsMessageContent {

    private String announce;

    @Override
    public HGWsMessageType getType() {
        return HGWsMessageType.ANNOUNCEMENT;
    }

    public String getAnnounce() {
        return announce;
    }

    public void setAnnounce(String announce) {
        this.announce = announce;
    }
}
