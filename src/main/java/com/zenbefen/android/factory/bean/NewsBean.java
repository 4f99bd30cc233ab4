/*
 * Serializable holder for one news item with its id, title, brief, picture address, outside link,
 * module id, source id, column name and site id. All are strings with plain getters and setters
 * and no checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * News item of the mixed lists and roll news.
 */
public class NewsBean implements Serializable {

    private String id;
    private String title;
    private String brief;
    private String imgUrl;
    /**
     * outlink is stored as given; null and empty text are not told apart here, so code opening the
     * item must check for both.
     */
    private String outlink;
    /**
     * module_id, content_fromid and site_id are independent identifiers, and nothing here ties
     * them together.
     */
    private String module_id;
    private String content_fromid;
    private String column_name;
    private String site_id;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }
}
