/*
 * Plain holder for one subscribable site, with getters and setters only. Every field, ids and flag
 * included, is kept as the text the caller set. Being Serializable, an instance can go whole into
 * a Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Subscribed source (site): ids, name, brief, page and picture, and whether the user subscribes it.
 */
public class SubscribeBean implements Serializable {

    private String site_id;
    private String sort_id;
    private String name;
    private String brief;
    /**
     * The subscription state is a String, not a boolean, so callers compare its text and must
     * treat null as unknown. After a subscribe or unsubscribe the caller has to update it, since
     * nothing here does.
     */
    private String is_subscribe;
    private String content_url;
    private String indexpic;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
