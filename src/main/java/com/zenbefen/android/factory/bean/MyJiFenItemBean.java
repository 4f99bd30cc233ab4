/*
 * Serializable holder for one credits row: a credit record, an invited friend or a ranking place.
 * It carries a title, icon, credit amount, operation time and status, and a single class serves
 * all three kinds.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Row of the member's credits: a credit record, an invited friend (status 2 = invitation pending) or a place in the ranking.
 */
public class MyJiFenItemBean implements Serializable {

    private String title;
    private PicBean icon;
    private String credit1;
    private String operationTime;
    /**
     * status is an int and defaults to 0 when never set, which differs from the pending value 2.
     */
    private int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PicBean getIcon() {
        return icon;
    }

    public void setIcon(PicBean icon) {
        this.icon = icon;
    }

    public String getCredit1() {
        return credit1;
    }

    public void setCredit1(String credit1) {
        this.credit1 = credit1;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
