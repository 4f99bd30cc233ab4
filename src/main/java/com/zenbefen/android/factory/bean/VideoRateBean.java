/*
 * Pairs a rate's display name with its stream url, both plain text set and read through accessors.
 */
package com.zenbefen.android.factory.bean;

/**
 * One rate (definition) of a video stream.
 */
public class VideoRateBean {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
