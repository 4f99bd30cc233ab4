/*
 * Chat line body, read and written by HGWsMessageUtil under "content" and "chat". A parsed frame
 * without "chat" gives true, while a new object starts with false until setChat is called.
 */
package com.zenbefen.android.library.im.bean;

/**
 * Text line of the room chat. chat is true for what users typed, false for system text.
 */
public class HGWsTextMessage extends HGWsMessageContent {

    private String content;
    private boolean chat;

    @Override
    public HGWsMessageType getType() {
        return HGWsMessageType.TEXT;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChat() {
        return chat;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }
}
