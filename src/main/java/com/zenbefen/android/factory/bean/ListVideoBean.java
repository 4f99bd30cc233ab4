/*
 * Bundles what a list row needs to play its video: the id, title and urls, a text is_svideo flag,
 * the orientation, the row position and the ImageView tied to that row. It holds a live view, so
 * keeping the bean after its list is gone keeps that view and its Context reachable.
 */
package com.zenbefen.android.factory.bean;

import android.widget.ImageView;

/**
 * Video played inside a list row: the row position, its image view and the video data.
 */
public class ListVideoBean {

    private String id;
    private String title;
    private String url;
    private String content_url;
    private String is_svideo;
    private boolean isVertical;
    /**
     * The index of the row, set from outside. Nothing here updates it when rows shift, so it must
     * be set again whenever the list changes.
     */
    private int position;
    private ImageView monitorView;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getIs_svideo() {
        return is_svideo;
    }

    public void setIs_svideo(String is_svideo) {
        this.is_svideo = is_svideo;
    }

    public boolean isVertical() {
        return isVertical;
    }

    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ImageView getMonitorView() {
        return monitorView;
    }

    public void setMonitorView(ImageView monitorView) {
        this.monitorView = monitorView;
    }
}
