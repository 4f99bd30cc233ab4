/*
 * Data holder for one row of a topic's item list, with getters and setters only. Which fields mean
 * something depends on the kind of row, and the fields a row does not use stay null, or 0 and
 * false for the primitives. Being Serializable, a list of rows can go whole into a Bundle, so new
 * fields must be serializable too.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Item of a special topic, with the column (group) it belongs to. A row made for a column carries the column's values and its item count (list_num).
 */
public class SpecialContent implements Serializable {

    private String id;
    private String title;
    private String imgUrl;
    private String module_id;
    private String outlink;
    private String content_fromid;
    private String publish_time;
    private String click_num;
    private String cssid;
    /**
     * columnId and topic_column_id are separate fields with no link kept between them here; each
     * is set and read on its own.
     */
    private String columnId;
    private String column_name;
    /**
     * column_num is text and separate from the int list_num; nothing in this class keeps the two
     * in step.
     */
    private String column_num;
    /**
     * A primitive int, so it reads 0 until set and can never be null; an unset count therefore
     * looks the same as an empty column.
     */
    private int list_num;
    private String topic_column_id;
    private String specialContentColumn;
    private String special_column_url;
    /**
     * False by default and never worked out from the list, so whoever builds the rows must mark
     * the final one, and mark it again after appending or reordering.
     */
    private boolean lastItem;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getColumn_num() {
        return column_num;
    }

    public void setColumn_num(String column_num) {
        this.column_num = column_num;
    }

    public int getList_num() {
        return list_num;
    }

    public void setList_num(int list_num) {
        this.list_num = list_num;
    }

    public String getTopic_column_id() {
        return topic_column_id;
    }

    public void setTopic_column_id(String topic_column_id) {
        this.topic_column_id = topic_column_id;
    }

    public String getSpecialContentColumn() {
        return specialContentColumn;
    }

    public void setSpecialContentColumn(String specialContentColumn) {
        this.specialContentColumn = specialContentColumn;
    }

    public String getSpecial_column_url() {
        return special_column_url;
    }

    public void setSpecial_column_url(String special_column_url) {
        this.special_column_url = special_column_url;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }
}
