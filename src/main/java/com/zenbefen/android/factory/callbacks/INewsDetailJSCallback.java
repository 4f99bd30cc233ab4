/*
 * Apart from openImageUrl's int, indexes and durations arrive from the page as strings, and the
 * implementer must parse them.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * What the page of a detail (window.news) calls.
 */
public interface INewsDetailJSCallback {

    void openImageUrl(String originalUrl, int imageIndex);

    void openImageUrls(String originalUrl, String index);

    void openAudioUrl(String url, String index, String title, String duration);

    void openVideoUrl(String moduleId, String index, String url);

    /**
     * Where the video of url sits: "left,top,width,height".
     */
    void getPosition(String url, String mark);

    void getPosition(String mark, String url, String materialId);

    void getAudioPosition(String mark, String url);

    void goToLink(String url);
}
