/*
 * Keeps two independent flags next to a content_id, each stored and returned as given. Both start
 * false, so a row that was never written reads as not played.
 */
package com.zenbefen.android.factory.bean;

/**
 * Played state of a voice message and of its reply in the live chat (FinalDb table).
 */
public class CompLiveInteractionDbBean {

    /**
     * The int id starts at 0 until assigned and is distinct from the text content_id.
     */
    private int id;
    private String content_id;
    private boolean played;
    private boolean reisPlayed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public boolean isReisPlayed() {
        return reisPlayed;
    }

    public void setReisPlayed(boolean reisPlayed) {
        this.reisPlayed = reisPlayed;
    }
}
