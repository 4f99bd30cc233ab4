/*
 * HogeNewsFeedUtil.loadNewsDetails calls only onResponseError.
 */
package com.zenbefen.android.factory.util.newsfeed;

/**
 * Answer of a news-feed request: the raw JSON, or the error message.
 */
public interface INewsFeedsCallBack {

    void onResponseSuccess(String json);

    void onResponseError(String error);
}
