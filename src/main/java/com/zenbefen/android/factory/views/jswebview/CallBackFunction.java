/*
 * Passed to each BridgeHandler; calling it delivers that answer to the page's waiting callback.
 */
package com.zenbefen.android.factory.views.jswebview;

/**
 * Reply channel of a JS bridge call: the native side hands its answer (usually JSON) back to the
 * page through onCallBack.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
