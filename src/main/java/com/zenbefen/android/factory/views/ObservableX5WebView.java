/*
 * Wraps the bridge web view so that a single listener hears every change in the content's vertical
 * scroll position. Only the vertical pair from the framework's scroll callback is passed on, and
 * the horizontal values are dropped.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.views.jswebview.BridgeWebView;

/**
 * Bridge web view that tells a listener where its content is scrolled to.
 */
public class ObservableX5WebView extends BridgeWebView {

    public interface OnScrollChangedListener {
        /**
         * @param scrollY the new vertical scroll position of the content
         * @param oldScrollY the previous one
         */
        void onScrollChanged(int scrollY, int oldScrollY);
    }

    /**
     * At most one listener is kept. Setting another replaces it, and setting null turns reporting
     * off.
     */
    private OnScrollChangedListener onScrollChangedListener;

    public ObservableX5WebView(Context context) {
        super(context);
    }

    public ObservableX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the web view's own scroll handling finishes before the
        // listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // t and oldt are the vertical positions. l and oldl are not passed on.
            onScrollChangedListener.onScrollChanged(t, oldt);
        }
    }
}
