/*
 * Three argument-free callbacks, one for each outcome: success, failure and cancel.
 */
package com.zenbefen.android.factory.listeners;

/**
 * Result of an order payment, reported by the pay helpers.
 */
public interface OrderPayCallBack {

    void paySuccessListener();

    void payFailListener();

    void payCancleListener();
}
