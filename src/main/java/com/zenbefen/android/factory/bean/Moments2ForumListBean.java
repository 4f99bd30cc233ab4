/*
 * Describes one forum section in a list: ids, titles, type, brief, index and background images,
 * post counts, a detail URL, a care flag and a selection flag. The accessors only read and write
 * fields, with no checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Moments2ForumListBean implements Serializable {
    /** 版块id */
    private String id;

    /**
     * fid is kept beside id, and f_title beside title; no method relates them.
     */
    private String fid;
    /** 名称 */
    private String title;
    private IndexPicBean indexpic;
    private String type;
    private String f_title;

    /**待审核帖子数*/
    private String audit_post_num;
    private String brief;
    private String isCare;

    /**
     * A primitive boolean that starts false; it is not transient, so a serialized copy carries the
     * current selection along with the other fields.
     */
    private boolean isSelect;

    private IndexPicBean background;

    /**
     * Post counts are Strings and need parsing before any arithmetic or comparison.
     */
    private String all_post_num;
    private String content_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getF_title() {
        return f_title;
    }

    public void setF_title(String f_title) {
        this.f_title = f_title;
    }

    public String getAudit_post_num() {
        return audit_post_num;
    }

    public void setAudit_post_num(String audit_post_num) {
        this.audit_post_num = audit_post_num;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIsCare() {
        return isCare;
    }

    public void setIsCare(String isCare) {
        this.isCare = isCare;
    }

    public IndexPicBean getBackground() {
        return background;
    }

    public void setBackground(IndexPicBean background) {
        this.background = background;
    }

    public String getAll_post_num() {
        return all_post_num;
    }

    public void setAll_post_num(String all_post_num) {
        this.all_post_num = all_post_num;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    /**
     * The getter and setter follow the boolean-property naming form isSelect()/setSelect, so bean
     * tools see the property as select rather than isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
