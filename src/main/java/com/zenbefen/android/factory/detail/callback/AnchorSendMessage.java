/*
 * Single-method callback that receives the chat text to send.
 */
package com.zenbefen.android.factory.detail.callback;

/**
 * The chat box of the live room hands the text to send here.
 */
public interface AnchorSendMessage {

    void sendMessage(String msg);
}
