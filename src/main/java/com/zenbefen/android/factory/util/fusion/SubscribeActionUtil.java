/*
 * Toggles a member's subscription to a site. goSubscribe first makes sure the member is signed in,
 * then request posts to the subscribe or cancel endpoint, chosen by the current state. On a valid
 * reply, the new state goes into the shared subscribeMap with a fresh refresh time, the callback
 * hears it and, if asked, an event is posted for lists. On an invalid reply or a network error,
 * the callback hears the unchanged state. The callback gets startSubscribe before the request is
 * sent.
 */
package com.zenbefen.android.factory.util.fusion;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscribes to or unsubscribes from a news source (site), after sign-in. The known state of every
 * source is kept in subscribeMap; lists compare Variable.Mix12SubscribeRefreshTime with the time
 * they last read the map.
 */
public class SubscribeActionUtil {

    private static final String SUBSCRIBE_API = "publish/har_subscribe";
    private static final String CANCEL_SUBSCRIBE_API = "publish/har_cancelSubscribe";

    /**
     * site id -> subscribed
     */
    public static Map<String, Boolean> subscribeMap = new HashMap<>();

    /**
     * Stores the state and bumps the refresh time even when the state did not change, so lists
     * reread the map. An empty id is ignored and leaves the time as it is.
     */
    public static void add(String siteId, boolean isSubscribed) {
        if (TextUtils.isEmpty(siteId)) {
            return;
        }
        subscribeMap.put(siteId, isSubscribed);
        Variable.Mix12SubscribeRefreshTime = System.currentTimeMillis();
    }

    /**
     * Toggles the subscription of the source in the bundle: "id" (site id), "isSubsbried" (its
     * state now), "sign" (module asking for sign-in) and, with "subscribeNeedSendEvent", posts
     * ("refresh_subscribe_sign", "action_refresh_subscribe_list", Bundle{id, isSubsbried: new
     * state}) on success.
     */
    public static void goSubscribe(final Context context, final Bundle bundle, final ISubscribeCallback callback) {
        if (bundle == null) {
            return;
        }
        // The request runs only from onLoginSuccess. Without a successful sign-in nothing is
        // posted and the callback is not called, not even startSubscribe.
        LoginUtil.getInstance(context).goLogin(bundle.getString("sign"), new ILoginListener() {
            @Override
            public void onLoginSuccess(Context ctx) {
                request(context, bundle, callback);
            }
        });
    }

    private static void request(final Context context, final Bundle bundle, final ISubscribeCallback callback) {
        final String id = bundle.getString("id");
        // A missing "isSubsbried" reads as false, so the request subscribes. Example: when
        // wasSubscribed is true, the cancel endpoint is chosen and a success reports the state
        // false.
        final boolean wasSubscribed = bundle.getBoolean("isSubsbried");
        final boolean sendEvent = bundle.getBoolean("subscribeNeedSendEvent");
        if (callback != null) {
            callback.startSubscribe(!wasSubscribed);
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, wasSubscribed ? CANCEL_SUBSCRIBE_API : SUBSCRIBE_API);
        Map<String, String> params = new HashMap<>();
        params.put("site_id", id);
        DataRequestUtil.getInstance(context).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A reply that fails isHogeValidData is reported as an error, with the raw reply
                // as the message, and subscribeMap is left untouched.
                if (!ValidateHelper.isHogeValidData(context, response)) {
                    if (callback != null) {
                        callback.subscribeError(wasSubscribed, response);
                    }
                    return;
                }
                boolean isSubscribed = !wasSubscribed;
                add(id, isSubscribed);
                if (callback != null) {
                    callback.subscribeSuccess(isSubscribed, id);
                }
                if (sendEvent) {
                    Bundle event = new Bundle();
                    event.putString("id", id);
                    event.putBoolean("isSubsbried", isSubscribed);
                    EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", event);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (callback != null) {
                    callback.subscribeError(wasSubscribed, error);
                }
            }
        }, params);
    }
}
