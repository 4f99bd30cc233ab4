/*
 * Carries one payment option as three strings through plain accessors; nothing is validated or
 * converted, so a value never set reads back as null.
 */
package com.zenbefen.android.factory.bean;

/**
 * A pay way of the recharge dialog (present/recharge_way).
 */
public class OrderPayBean {

    private String uniqueid;
    /**
     * IS_BC is a string rather than a boolean, so callers must compare its text to decide
     * anything.
     */
    private String IS_BC;
    private String title;

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public String getIS_BC() {
        return IS_BC;
    }

    public void setIS_BC(String IS_BC) {
        this.IS_BC = IS_BC;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
