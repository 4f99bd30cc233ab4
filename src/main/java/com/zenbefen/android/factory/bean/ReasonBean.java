/*
 * Pairs a display text with its id, both strings; being Serializable, a whole list of reasons can
 * be written out at once.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One "not interested" reason of a news item: the text shown and the value sent back.
 */
public class ReasonBean implements Serializable {

    private String reason;
    /**
     * The id is kept as a string, so compare it as text.
     */
    private String reason_id;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }
}
