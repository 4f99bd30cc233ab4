/*
 * Receives the connection life and the messages of one HGIMEngine. onClosing and onClosed carry a
 * close code and reason, onFailure a text, and onReceiveMessage a parsed HGWsMessage.
 */
package com.zenbefen.android.library.im;

import com.zenbefen.android.library.im.bean.HGWsMessage;

/**
 * Connection events and messages of one HGIMEngine, delivered on the main thread.
 */
public interface HGIMCallback {

    void onOpen();

    void onReconnect();

    void onClosing(int code, String reason);

    void onClosed(int code, String reason);

    void onFailure(String msg);

    void onReceiveMessage(HGWsMessage msg);
}
