/*
 * Turns each WebView link decision into a default chosen by URL scheme. That default is handed to
 * an overridable three-argument method.
 */
package com.zenbefen.android.factory.views.jswebview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the JS bridge web views. Screens override the three-argument
 * shouldOverrideUrlLoading, which gets the default decision: links the WebView cannot open itself
 * (app schemes such as tel:, weixin: or bytedance:) are intercepted, web pages load in place.
 */
public class HogeBridgeWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return shouldOverrideUrlLoading(view, url, !isWebUrl(url));
    }

    /**
     * @param isbyInterceptState the default decision: true to keep the WebView from loading url
     * @return true when the WebView must not load url
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isbyInterceptState) {
        // Returning the default unchanged keeps the scheme rule for screens that do not override
        // this method.
        return isbyInterceptState;
    }

    private static boolean isWebUrl(String url) {
        // A null URL counts as not a web page, so it is intercepted.
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")
                || lower.startsWith("about:") || lower.startsWith("javascript:");
    }
}
