/*
 * Stores a column's fields through setters but exposes only id, title and name through getters;
 * f_id, all_post_num, brief, cares_num and picUrl can be written but not read back through this
 * class.
 */
package com.zenbefen.android.factory.bean;

public class EventColumnBean {

    private String id;
    private String title;
    private String name;
    private String f_id;
    /**
     * all_post_num and cares_num are text, so any count comparison needs parsing first.
     */
    private String all_post_num;
    private String brief;
    private String cares_num;
    private ImageData picUrl;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public void setAll_post_num(String all_post_num) {
        this.all_post_num = all_post_num;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCares_num(String cares_num) {
        this.cares_num = cares_num;
    }

    /**
     * Stores the given ImageData by reference, so later changes to that object show through this
     * bean.
     */
    public void setPicUrl(ImageData picUrl) {
        this.picUrl = picUrl;
    }
}
