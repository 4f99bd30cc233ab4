/*
 * WebView for the shop pages. sync writes the token's cookie for the page currently loaded, then
 * reloads it so that the page is fetched again with the session.
 */
package com.zenbefen.android.factory.youzan;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanToken;

/**
 * The web view that shows the shop's pages; sync hands it the shop session cookie.
 */
public class HogeYouZanWebView extends WebView {

    public HogeYouZanWebView(Context context) {
        super(context);
    }

    public HogeYouZanWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the session cookie for the page shown and reloads it.
     */
    public void sync(YouzanToken token) {
        String url = getUrl();
        // With no token or no page loaded there is no URL to set the cookie for, so nothing
        // happens.
        if (token == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Written as key=value for the page's URL; the reload below sends it on the next request.
        CookieManager.getInstance().setCookie(url, token.getCookieKey() + "=" + token.getCookieValue());
        reload();
    }
}
