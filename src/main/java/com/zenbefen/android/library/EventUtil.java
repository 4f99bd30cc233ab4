/*
 * Wraps EventBus's default instance in a lazily created singleton. Objects register once to get
 * EventBean posts, and unregister to stop. post builds an EventBean from sign, action and payload,
 * and isEvent lets a subscriber filter the events it gets by sign and action.
 */
package com.zenbefen.android.library;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The app's event bus. Posted EventBeans reach the onEventMainThread(EventBean) method of every
 * registered object, on the main thread (the screen base classes declare it as the subscriber).
 */
public class EventUtil {

    private static final String TAG = "EventUtil";

    private static EventUtil instance;

    private final EventBus bus;

    private EventUtil() {
        bus = EventBus.getDefault();
    }

    /**
     * synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized EventUtil getInstance() {
        if (instance == null) {
            instance = new EventUtil();
        }
        return instance;
    }

    /**
     * Registers the subscriber once; registering again, or registering an object without
     * subscriber methods, changes nothing.
     */
    public void register(Object subscriber) {
        // A null subscriber and a second registration are ignored; EventBus rejects registering
        // the same object twice.
        if (subscriber == null || bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            Log.w(TAG, "not registered: " + e.getMessage());
        }
    }

    public void unregister(Object subscriber) {
        // Unregistering an object that was never registered is ignored.
        if (subscriber != null && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public void post(String sign, String action, Object object) {
        post(new EventBean(sign, action, object));
    }

    /**
     * An event that belongs to no module: only its action and payload.
     */
    public void post(String action, Object object) {
        // An empty sign, so isEvent only matches it when asked for "" or a null sign.
        post(new EventBean("", action, object));
    }

    public void post(EventBean eventBean) {
        if (eventBean != null) {
            bus.post(eventBean);
        }
    }

    /**
     * True when the event has exactly this sign and action.
     */
    public static boolean isEvent(EventBean eventBean, String sign, String action) {
        // TextUtils.equals treats two nulls as equal, so a null sign matches only a null sign.
        return eventBean != null && TextUtils.equals(eventBean.sign, sign)
                && TextUtils.equals(eventBean.action, action);
    }
}
