/*
 * Carries one text value, about, through a getter and a setter.
 */
package com.zenbefen.android.factory.bean;

/**
 * Setting text returned by the setting APIs (about, notice).
 */
public class UserBean {

    private String about;

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }
}
