/*
 * Wraps the gift list in one field; the getter returns the very list object that was set, or null
 * if none was set.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * The reply of present/giftList: the gifts under result.
 */
public class PresentLiveListGiftBean {

    private List<PresentBean> result;

    public List<PresentBean> getResult() {
        return result;
    }

    public void setResult(List<PresentBean> result) {
        this.result = result;
    }
}
