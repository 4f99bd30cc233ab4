/*
 * Serializable holder for one announcement with an id, title, text, time and a picture object; id
 * has a setter only.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A forum's announcement (公告).
 */
public class MomentsAnnounceBean implements Serializable {

    private String id;
    private String title;
    /**
     * The accessors keep the name conten, so any code or data mapping by name must use that exact
     * spelling.
     */
    private String conten;  // the announcement text
    private String create_time;
    /**
     * indexpic is a picture object, not a URL string, and it is null until set.
     */
    private IndexPicBean indexpic;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConten() {
        return conten;
    }

    public void setConten(String conten) {
        this.conten = conten;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }
}
