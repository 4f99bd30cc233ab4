/*
 * Declares the shared fields of a cached text row behind plain accessors. Being abstract, it
 * cannot be created with new itself; only its subclasses can be instantiated.
 */
package com.zenbefen.android.factory.bean;

/**
 * A FinalDb row of a text (data) kept under a key (url), with the time it was saved. Each
 * subclass is its own table.
 */
public abstract class BaseDBBean {

    /**
     * Starts at 0 in a new instance until a value is set.
     */
    private int id;
    private String url;
    private String data;
    private String save_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
