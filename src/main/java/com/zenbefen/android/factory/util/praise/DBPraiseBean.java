/*
 * Plain data holder with one getter and setter per field and no logic of its own. Every value
 * except the int id is kept as a String, so whoever reads the praise count or the save time has to
 * parse it.
 */
package com.zenbefen.android.factory.util.praise;

/**
 * Local praise of a content item with the praise count shown after it (FinalDb table).
 */
public class DBPraiseBean {

    /**
     * Integer key of the row; it stays 0 until setId is called.
     */
    private int id;
    private String content_id;
    private String module_id;
    /**
     * The count is text, so a value like "12" has to be converted before any arithmetic.
     */
    private String praiseNum;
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

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }
}
