/*
 * Data holder for the floating gift on a spot page, with getters and setters only; every field is
 * kept as the text received. It is not Serializable, so it cannot go whole into a Bundle as a
 * Serializable extra.
 */
package com.zenbefen.android.factory.bean;

/**
 * The floating shake gift of a spot page (graphic_shortcut).
 */
public class SpotShakeBean {

    private String action;
    private String image;
    private String link;
    private String sort_id;
    /**
     * Kept as text, so anything that times the gift must parse it and cope with null or
     * non-numeric values.
     */
    private String time_out;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }
}
