/*
 * Turns a picture object from the server's JSON into a bean. The String overload parses the text
 * and hands off to the JSONObject overload, which builds the url and copies the size strings.
 * Neither throws; both return null instead, so callers test the result.
 */
package com.zenbefen.android.factory.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A picture as the server sends it: host, dir, filepath and filename joined into url, plus the
 * original size as text ("imgwidth"/"imgheight").
 */
public class IndexPicBean implements Serializable {

    private String url;
    private String imgwidth;
    private String imgheight;

    /**
     * Null for a null object; otherwise url = host + dir + filepath + filename, and the size
     * fields only when their keys are present.
     */
    public static IndexPicBean parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        IndexPicBean bean = new IndexPicBean();
        // optString gives an empty string for a missing key, so a url is always built. With host
        // "a/", dir "b/", filepath "" and filename "c.jpg" the url is "a/b/c.jpg", because no
        // separator is added between the parts.
        bean.setUrl(obj.optString("host") + obj.optString("dir")
                + obj.optString("filepath") + obj.optString("filename"));
        // The has checks leave a size null when its key is absent, which keeps "not sent" apart
        // from a sent value.
        if (obj.has("imgwidth")) {
            bean.setImgwidth(obj.optString("imgwidth"));
        }
        if (obj.has("imgheight")) {
            bean.setImgheight(obj.optString("imgheight"));
        }
        return bean;
    }

    /**
     * The same from JSON text; null when the text is empty or not a JSON object.
     */
    public static IndexPicBean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return parse(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public String getImgheight() {
        return imgheight;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }
}
