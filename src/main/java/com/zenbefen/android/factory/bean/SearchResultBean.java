/*
 * Holds one search hit as twenty strings with plain accessors and no logic: texts to show, two
 * picture fields, ids that place the item, link fields, counts kept as text and fields naming an
 * outside source. Being Serializable, a hit can be written out whole with Java serialization.
 * Every field never set reads back as null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Search result: the content with its texts, pictures, column, counts and routing fields.
 */
public class SearchResultBean implements Serializable {

    private String id;
    private String title;
    private String brief;
    /**
     * imgUrl and img_url are two separate fields with their own accessors; setting one does not
     * fill the other, so a reader wanting a picture may have to check both.
     */
    private String imgUrl;
    private String img_url;
    /**
     * The module, bundle and source ids are opaque strings; nothing here validates them, converts
     * them or derives one from another.
     */
    private String module_id;
    private String bundle_id;
    /**
     * outlink and content_url are two distinct link fields, and neither is computed from the
     * other.
     */
    private String outlink;
    private String content_fromid;
    private String content_url;
    private String column_name;
    /**
     * The click count and publish time are text, so sorting or adding up needs parsing, and a
     * non-numeric value would fail in that caller rather than here.
     */
    private String click_num;
    private String publish_time;
    /**
     * The payment flag is a string, not a boolean, so callers compare its text.
     */
    private String is_payment;
    /**
     * from, channelTag, third_id, third_sec_id, recId and infoId are more strings passed through
     * untouched, each independent of id.
     */
    private String from;
    private String channelTag;
    private String third_id;
    private String third_sec_id;
    private String recId;
    private String infoId;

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

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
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

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getIs_payment() {
        return is_payment;
    }

    public void setIs_payment(String is_payment) {
        this.is_payment = is_payment;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getThird_sec_id() {
        return third_sec_id;
    }

    public void setThird_sec_id(String third_sec_id) {
        this.third_sec_id = third_sec_id;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }
}
