/*
 * Holds the icon, texts and link of a prize as plain strings, set and read through accessors with
 * no checks. Unlike the Serializable beans, it cannot go whole into a Bundle.
 */
package com.zenbefen.android.factory.bean;

/**
 * A prize won by shaking on a spot page.
 */
public class SpotShakePrize {

    private String icon;
    private String start_tip;
    private String win_text;
    private String win_url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStart_tip() {
        return start_tip;
    }

    public void setStart_tip(String start_tip) {
        this.start_tip = start_tip;
    }

    public String getWin_text() {
        return win_text;
    }

    public void setWin_text(String win_text) {
        this.win_text = win_text;
    }

    public String getWin_url() {
        return win_url;
    }

    public void setWin_url(String win_url) {
        this.win_url = win_url;
    }
}
