/*
 * Implementors only render. Each method is a result pushed to them as a request finishes,
 * including one result per picture through loadimgSuccess or loadimgFailed.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.NewsDetailBean;

import org.json.JSONObject;

import java.util.List;

/**
 * Detail page, told by NewsDetailPresenter what its requests gave.
 */
public interface INewsDetailView {

    /**
     * @param network false while the page is built from the data (first data, or the cached
     *                copy); true when fresh data updates a page already shown
     */
    void showSuccessPage(JSONObject jobject, NewsDetailBean bean, boolean network);

    void showFailurePage();

    void setCommentCount(int count);

    /**
     * The content HTML, after showSuccessPage.
     */
    void loadWebData(String webDataAfterParse);

    /**
     * The addresses of the pictures of the content.
     */
    void showAllImg(List<String> showImgList);

    /**
     * Each per-picture result carries two addresses, originalUrl and url, and loadimgFailed
     * reports a failure with the same pair.
     */
    void loadimgSuccess(String originalUrl, String url);

    void loadimgFailed(String originalUrl, String url);
}
