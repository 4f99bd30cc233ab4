/*
 * Fallback body for frames HGWsMessageUtil cannot map to a typed class. It also keeps GIFT frames,
 * with the raw text of the frame or of its content object.
 */
package com.zenbefen.android.library.im.bean;

/**
 * Message whose content could not be read as one of the known types; it keeps the raw text.
 * A gift frame keeps its GIFT type here, since gifts have no content class of their own.
 */
public class HGWsUnknownMessage extends HGWsMessageContent {

    private final HGWsMessageType type;
    private final String message;

    public HGWsUnknownMessage(HGWsMessageType type, String message) {
        // A null type becomes UNKNOW, so getType never returns null; getWsMessageJson relies on
        // this when it calls name().
        this.type = type == null ? HGWsMessageType.UNKNOW : type;
        this.message = message;
    }

    @Override
    public HGWsMessageType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
