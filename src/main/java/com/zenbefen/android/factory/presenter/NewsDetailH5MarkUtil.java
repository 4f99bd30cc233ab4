/*
 * Builds javascript: URLs that the detail page's web view can load to call page functions. Every
 * argument passes through JSONObject.quote, so it becomes a double-quoted JS string literal with
 * quotes and backslashes escaped.
 */
package com.zenbefen.android.factory.presenter;

import org.json.JSONObject;

/**
 * JavaScript calls into the page of a detail.
 */
public class NewsDetailH5MarkUtil {

    /**
     * The page shows the loading state of the picture and waits for it again.
     */
    public static String getJSOfReloadImg(String url) {
        // For example, the url a"b yields javascript:reloadPic("a\"b").
        return "javascript:reloadPic(" + JSONObject.quote(url) + ")";
    }

    /**
     * The page answers with getAudioPosition(mark, url) for the audio at index.
     */
    public static String getJSOfAudioPosition(String index, String url) {
        return "javascript:getAudioPosition(" + JSONObject.quote(index) + "," + JSONObject.quote(url) + ")";
    }

    /**
     * The page answers with getPosition(mark, url, materialId) for the video at index.
     */
    public static String getJSOfVideoPosition(String index, String url, String moduleId) {
        // All three arguments are quoted strings, even the index.
        return "javascript:getVideoPosition(" + JSONObject.quote(index) + "," + JSONObject.quote(url) + ","
                + JSONObject.quote(moduleId) + ")";
    }
}
