/*
 * Keeps one read-history row as plain fields with get/set pairs and no checks, so unset strings
 * read back as null and id reads 0 until something assigns it.
 */
package com.zenbefen.android.factory.bean;

/**
 * A news item the user has read (FinalDb table), cleared with the app's data.
 */
public class NewsHistoryBean {

    /**
     * An int key, so a row that was never given an id cannot be told apart from one with id 0.
     */
    private int id;
    private String content_id;
    private String title;
    /**
     * The save time is kept as text; nothing here parses it or orders rows by it.
     */
    private String save_time;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
