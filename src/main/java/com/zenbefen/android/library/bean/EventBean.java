/*
 * Mutable holder of one event with three public fields set by the constructor. The payload can be
 * any object or null; toString joins all three, using the payload's own toString.
 */
package com.zenbefen.android.library.bean;

/**
 * One app event: the module sign it belongs to, what happened, and its payload.
 */
public class EventBean {

    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }

    @Override
    public String toString() {
        return "EventBean{sign=" + sign + ", action=" + action + ", object=" + object + "}";
    }
}
