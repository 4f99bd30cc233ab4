/*
 * Holds the single count as text, which must be parsed before any arithmetic; it stays null until
 * set.
 */
package com.zenbefen.android.factory.bean;

/**
 * The count of new content since the last one seen.
 */
public class ContentNotifyBean {

    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
