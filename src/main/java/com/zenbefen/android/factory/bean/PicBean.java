/*
 * Holds a single url string; being Serializable, it can be written out along with other
 * Serializable objects.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Picture given by its address.
 */
public class PicBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
