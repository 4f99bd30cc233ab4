/*
 * Holds one text item of a sign-up form: an id, the question title, the applicant's content and a
 * state, all as text.
 */
package com.zenbefen.android.factory.bean;

public class EventTextBean {

    private String id;
    private String title;
    private String content;
    /**
     * Kept as plain text; this class gives it no meaning and does no checks.
     */
    private String state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
