/*
 * One callback passes the chosen source's id together with its column name.
 */
package com.zenbefen.android.factory.listeners;

/**
 * A subscribed source was picked in the row of my subscriptions ("" = all of them).
 */
public interface OnMySubscribeSelectedListener {
    void onMySubscribeSelected(String site_id, String column_name);
}
