/*
 * Reports the start and the end of each page load, each with the page URL.
 */
package com.zenbefen.android.factory.views.comp.web;

/**
 * Told when a page of a CompWebBase starts and finishes loading.
 */
public interface ICompWebCallBack {
    void onPageStarted(String url);

    void onPageFinished(String url);
}
