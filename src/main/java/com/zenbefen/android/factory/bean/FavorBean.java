/*
 * Stores one saved item as a flat row. It holds the content and module ids that locate the item
 * again, its title, one picture, a comment count and the time it was saved. Everything is text
 * except the int id.
 */
package com.zenbefen.android.factory.bean;

/**
 * Local favourite of a content item (FinalDb table).
 */
public class FavorBean {

    /**
     * Left at 0 by the constructor; nothing in this class assigns it, so it is set from outside.
     */
    private int id;
    private String content_id;
    private String module_id;
    private String title;
    private String pic1;
    /**
     * Text rather than int, so arithmetic on the count needs parsing first.
     */
    private String comment_count;
    private String savetime;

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

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }
}
