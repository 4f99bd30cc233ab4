/*
 * Gives the detail pages their own web view type with the two standard view constructors, one for
 * code and one for XML inflation; all behaviour comes from ObservableX5WebView.
 */
package com.zenbefen.android.factory.views.jswebview;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.views.ObservableX5WebView;

/**
 * Web view of the detail pages: the JS bridge, scroll reports, and native players placed over the
 * page content (the view is an AbsoluteLayout).
 */
public class SimpleBridgeWebView extends ObservableX5WebView {

    public SimpleBridgeWebView(Context context) {
        super(context);
    }

    public SimpleBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
