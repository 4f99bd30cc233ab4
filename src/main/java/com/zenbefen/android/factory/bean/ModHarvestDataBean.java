/*
 * Serializable holder for one source shown on a map, with its site id and name, its latitude and
 * longitude, and a live marker. All values are strings with plain accessors.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Source (site) of the subscriptions module placed on the map: its position and whether it is live now.
 */
public class ModHarvestDataBean implements Serializable {

    private String site_id;
    private String name;
    /**
     * The coordinates are strings, so the map code must parse them; null or non-numeric text
     * passes through unchanged.
     */
    private String baidu_latitude;
    private String baidu_longitude;
    /**
     * The live marker is kept as text, not as a boolean.
     */
    private String has_live;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }

    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public String getHas_live() {
        return has_live;
    }

    public void setHas_live(String has_live) {
        this.has_live = has_live;
    }
}
