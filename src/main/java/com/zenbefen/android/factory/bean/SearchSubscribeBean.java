/*
 * Describes one found source as ten strings with plain accessors: ids, a name and brief to show, a
 * picture, and fields naming what to open. Being Serializable, it can be carried inside
 * SearchSubscribeResult's list when that result is serialized. No field is checked, and an unset
 * field reads null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Subscribed source (site) found by a search, with the app or page it opens.
 */
public class SearchSubscribeBean implements Serializable {

    /**
     * The site, sort and type ids are separate strings; nothing here links one to another or
     * parses them.
     */
    private String site_id;
    private String sort_id;
    private String type_id;
    private String name;
    private String brief;
    private String mcrosite_url;
    /**
     * The outlink flag is a string, and outlink, mcrosite_url and app_uuid are kept side by side;
     * nothing here decides which one applies.
     */
    private String is_outlink;
    private String app_uuid;
    private String outlink;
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

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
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

    public String getMcrosite_url() {
        return mcrosite_url;
    }

    public void setMcrosite_url(String mcrosite_url) {
        this.mcrosite_url = mcrosite_url;
    }

    public String getIs_outlink() {
        return is_outlink;
    }

    public void setIs_outlink(String is_outlink) {
        this.is_outlink = is_outlink;
    }

    public String getApp_uuid() {
        return app_uuid;
    }

    public void setApp_uuid(String app_uuid) {
        this.app_uuid = app_uuid;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
