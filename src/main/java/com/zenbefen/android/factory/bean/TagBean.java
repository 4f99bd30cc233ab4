/*
 * Holds one column or tab through getters and setters. The fields beyond id and name stay null
 * unless the source has them. Being Serializable, an instance can serve as a TabData tag or be
 * passed in a Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A column or tab entry: id and name, plus the module sign, search keyword and link of the
 * column when it has them.
 */
public class TagBean implements Serializable {

    private String id;
    private String name;
    private String title;
    private String sign;
    private String keyword;
    private String linkUrl;

    /**
     * Leaves every field null, for code that fills the fields by setters.
     */
    public TagBean() {
    }

    /**
     * A tab with the given id; the name is also its title.
     */
    public TagBean(String id, String name) {
        this.id = id;
        this.name = name;
        // title starts equal to name but is its own field, so a later setName does not change it.
        this.title = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
