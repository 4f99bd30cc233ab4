/*
 * Only getters are shown, so the fields can be filled only from outside these methods, for example
 * by reflection. Until then each getter returns null.
 */
package com.zenbefen.android.factory.bean;

/**
 * The shop session stored locally (FinalDb entity): access token and session cookie.
 */
public class YouZanBean {

    private String youzan_access_token;
    private String youzan_cookie_key;
    private String youzan_cookie_value;

    public String getYouzan_access_token() {
        return youzan_access_token;
    }

    public String getYouzan_cookie_key() {
        return youzan_cookie_key;
    }

    public String getYouzan_cookie_value() {
        return youzan_cookie_value;
    }
}
