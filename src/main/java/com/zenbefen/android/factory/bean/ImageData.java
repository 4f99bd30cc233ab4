/*
 * Holds one picture's url and size, plus a module id and a medium image string. equals and
 * hashCode look only at url, so two pictures with the same url but different sizes count as one in
 * a HashSet.
 */
package com.zenbefen.android.factory.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One picture: its full url (the parsers join host + dir + filepath + filename) and its original
 * size in pixels, 0 when unknown.
 */
public class ImageData implements Serializable {

    /**
     * These fields are public as well as behind accessors. Changing url while the object sits in a
     * HashSet or is used as a HashMap key leaves it in the wrong bucket, since hashCode follows
     * url.
     */
    public String url;
    public int width;
    public int height;
    private String module_id;
    private String medium_image;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getMedium_image() {
        return medium_image;
    }

    public void setMedium_image(String medium_image) {
        this.medium_image = medium_image;
    }

    /**
     * Two pictures are the same when they have the same url.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageData)) {
            return false;
        }
        // TextUtils.equals treats two null urls as equal, so two pictures without a url are equal
        // too.
        return TextUtils.equals(url, ((ImageData) o).url);
    }

    @Override
    public int hashCode() {
        // A null url hashes to 0, matching the equals rule for null urls.
        return url == null ? 0 : url.hashCode();
    }
}
