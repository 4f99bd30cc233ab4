/*
 * Three strings for one legal page; title, about and content pass through unchanged and read null
 * when unset.
 */
package com.zenbefen.android.factory.bean;

/**
 * User agreement or privacy text.
 */
public class PrivacyBean {

    private String title;
    private String about;
    /**
     * The body is kept exactly as given; nothing here trims it or strips markup.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
