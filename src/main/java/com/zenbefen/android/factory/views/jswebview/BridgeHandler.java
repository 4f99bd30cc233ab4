/*
 * Implemented by native code that is registered on BridgeWebView under a name or as its default.
 */
package com.zenbefen.android.factory.views.jswebview;

/**
 * Native side of one JS bridge call: handles the page's data and answers through function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
