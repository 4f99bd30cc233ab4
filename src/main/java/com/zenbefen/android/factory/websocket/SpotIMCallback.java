/*
 * Callbacks that SpotIMEngine calls for the push connection's messages and its open, reconnect,
 * close and failure events.
 */
package com.zenbefen.android.factory.websocket;

/**
 * Events of the live spot push connection, forwarded by SpotIMEngine.
 */
public interface SpotIMCallback {

    void onReceiveMessage(String text);

    void onOpen();

    void onReconnect();

    void onClosing(int code, String reason);

    void onClosed(int code, String reason);

    void onFailure(String error);
}
