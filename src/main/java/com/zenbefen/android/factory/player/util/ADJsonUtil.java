/*
 * Turns a response into a VideoAdBean for the pre-playback ad, or null whenever a needed part is
 * missing or unreadable. parseAdData finds the item object and passes its "ad" object to
 * getAdBean. getAdBean takes the "start" entry, resolves the picture through getImageUrl and fills
 * the bean.
 */
package com.zenbefen.android.factory.player.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.player.bean.VideoAdBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the player ads that come with a content or channel response, under the key "ad":
 * <pre>
 * "ad": {"start": {"id", "title", "img": url or {host, dir, filepath, filename}, "link", "time": seconds}}
 * </pre>
 * "start" is the ad shown before the content plays.
 */
public class ADJsonUtil {

    /**
     * Used when "time" is missing or not a number, and also when it is zero or negative.
     */
    private static final int DEFAULT_DURATION = 5;

    /**
     * The response may be one object or an array of them (the first one counts). Returns null when
     * there is no ad to show.
     */
    public static AdBaseBean parseAdData(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            // Reads only the first JSON value in the text; a bare string or number matches neither
            // branch below and gives null.
            Object json = new JSONTokener(response).nextValue();
            JSONObject item = null;
            if (json instanceof JSONObject) {
                item = (JSONObject) json;
            } else if (json instanceof JSONArray && ((JSONArray) json).length() > 0) {
                item = ((JSONArray) json).optJSONObject(0);
            }
            if (item == null) {
                return null;
            }
            JSONObject ad = item.optJSONObject("ad");
            return ad == null ? null : getAdBean(ad);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns null when the ad object holds no picture to show.
     */
    public static AdBaseBean getAdBean(JSONObject adObj) {
        if (adObj == null) {
            return null;
        }
        JSONObject start = adObj.optJSONObject("start");
        if (start == null) {
            return null;
        }
        String image = getImageUrl(start.opt("img"));
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        VideoAdBean bean = new VideoAdBean();
        bean.setAdId(start.optString("id"));
        bean.setAdTitle(start.optString("title"));
        bean.setImageUrl(image);
        bean.setLink(start.optString("link"));
        // Example: "time": 0 becomes 5, "time": "8" becomes 8, and a missing key gives 5.
        int time = start.optInt("time", DEFAULT_DURATION);
        bean.setDuration(time > 0 ? time : DEFAULT_DURATION);
        return bean;
    }

    private static String getImageUrl(Object img) {
        if (img instanceof JSONObject) {
            JSONObject obj = (JSONObject) img;
            // Parts are joined with no separator added, so they must carry their own slashes: "h/"
            // + "d/" + "" + "n.jpg" gives "h/d/n.jpg", and missing keys add nothing.
            return obj.optString("host") + obj.optString("dir") + obj.optString("filepath") + obj.optString("filename");
        }
        if (img instanceof String) {
            return (String) img;
        }
        // Any other type, or no "img" at all, yields "" and getAdBean then drops the ad.
        return "";
    }
}
