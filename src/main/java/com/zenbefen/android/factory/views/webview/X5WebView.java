/*
 * Subclass of the X5 SDK WebView that adds only the two standard constructors, so it can be built
 * in code or inflated from layout XML.
 */
package com.zenbefen.android.factory.views.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web page view over the X5 WebView; native views (e.g. a video player) can be laid
 * over the page with addView.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
