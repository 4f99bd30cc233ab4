/*
 * Wraps one body with the id it travels under. The id is set only by a constructor and has no
 * setter, so it never changes after creation. Content stays null until setContent; HGWsMessageUtil
 * then writes only the msgId.
 */
package com.zenbefen.android.library.im.bean;

import java.io.Serializable;
import java.util.UUID;

/**
 * One websocket message: an id and its content. A new message gets a fresh id; a received one
 * keeps the id the server sent (the comment id for chat lines).
 */
public class HGWsMessage implements Serializable {

    private String msgId;
    private HGWsMessageContent content;

    public HGWsMessage() {
        // A random UUID string; parsed frames with an empty msgId also get one here.
        this(UUID.randomUUID().toString());
    }

    public HGWsMessage(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public HGWsMessageContent getContent() {
        return content;
    }

    public void setContent(HGWsMessageContent content) {
        this.content = content;
    }
}
