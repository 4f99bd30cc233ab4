package com.zenbefen.android.factory.util.fusion;

/**
 * Result of a subscribe or unsubscribe request made through SubscribeActionUtil.
 */
public interface ISubscribeCallback {

    /**
     * @param isSubscribe true when the request subscribes, false when it unsubscribes
     */
    void startSubscribe(boolean isSubscribe);

    /**
     * @param isSubscribed the source's new state
     * @param id           the source (site) id
     */
    void subscribeSuccess(boolean isSubscribed, String id);

    /**
     * @param isSubscribed the state the source keeps
     * @param error        the message of the failure
     */
    void subscribeError(boolean isSubscribed, String error);
}
