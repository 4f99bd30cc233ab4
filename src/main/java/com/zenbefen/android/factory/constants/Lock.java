package com.zenbefen.android.factory.constants;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Flags shared by the screens of the subscriptions module.
 */
public class Lock {

    /**
     * Set by the subscriptions page that loads the row of subscribed sources first.
     */
    public static final AtomicBoolean updateNaviTag = new AtomicBoolean(false);
}
