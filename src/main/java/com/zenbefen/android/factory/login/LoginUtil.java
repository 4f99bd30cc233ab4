/*
 * Routes every sign-in request through one shared instance. goLogin answers at once when
 * MemberManager sees a token; otherwise it stores the listener and the caller's context, opens the
 * login module's sign-in and waits. The LoginEvent posted on the bus reaches onEventMainThread,
 * which gives the outcome to the stored listener and clears it. Only one request waits at a time:
 * a second goLogin before the event replaces the first listener, which then hears nothing.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.login.LocalLogin;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Entry to sign-in. A signed-in member gets the callback at once; otherwise the login module
 * is asked and the callback comes with its LoginEvent.
 */
public class LoginUtil {

    private static LoginUtil instance;

    /**
     * Holds the context of the latest getInstance call that had a non-null context; each request
     * copies it into pendingContext, so a later getInstance cannot redirect that request's
     * callback.
     */
    private Context mContext;
    private ILoginListener pendingListener;
    private Context pendingContext;

    private LoginUtil(Context context) {
        mContext = context;
        LocalLogin.restore(context == null ? null : context.getApplicationContext());
        // This runs only in the single constructor call, so the bus holds one subscriber however
        // often getInstance is called.
        EventUtil.getInstance().register(this);
    }

    /**
     * The one instance; the context given is the screen the next calls act for.
     */
    public static synchronized LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil(context);
        } else if (context != null) {
            // A null context keeps the previous one instead of clearing it.
            instance.mContext = context;
        }
        return instance;
    }

    public void goLogin(String sign, ILoginListener listener) {
        goLogin(sign, "", listener);
    }

    /**
     * from names the page that asks for the sign-in.
     */
    public void goLogin(String sign, String from, ILoginListener listener) {
        if (MemberManager.isUserLogin()) {
            if (listener != null) {
                listener.onLoginSuccess(mContext);
            }
            return;
        }
        pendingListener = listener;
        pendingContext = mContext;
        LocalLogin.showSignIn(mContext, sign);
    }

    /**
     * Subscribers of LoginEvent receive the bus's events; the object is registered once.
     */
    public void register(Object subscriber) {
        EventUtil.getInstance().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventUtil.getInstance().unregister(subscriber);
    }

    /**
     * Ends the waiting sign-in: the listener hears success, or cancel when the member gave up.
     * Screens that forward the event here find it already handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // The pending request is read and cleared before any call out, so a listener may start a
        // new goLogin from its callback without that request being wiped.
        ILoginListener listener = pendingListener;
        Context context = pendingContext != null ? pendingContext : mContext;
        pendingListener = null;
        pendingContext = null;
        if (listener == null || event == null) {
            return;
        }
        // A success event with no token set counts as a failure, and success false is always a
        // cancel.
        if (event.success && MemberManager.isUserLogin()) {
            listener.onLoginSuccess(context);
        } else if (event.success) {
            listener.onLoginFailure(context);
        } else {
            listener.onLoginCancel(context);
        }
    }

    /**
     * Signs in if needed, then opens the page.
     */
    public static void goLoginGo2(final Context context, final String sign, final String className, final Bundle bundle) {
        getInstance(context).goLogin(sign, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context ctx) {
                // Uses the context passed to goLoginGo2, not the callback's; cancel and failure
                // fall to the empty defaults, so no page opens.
                Go2Util.startDetailActivity(context, sign, className, null, bundle);
            }
        });
    }

    /**
     * Signs in if needed, then opens the page for a result.
     */
    public static void goLoginGo2(final Context context, final String sign, final String className, final Bundle bundle, final int requestCode) {
        getInstance(context).goLogin(sign, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context ctx) {
                Go2Util.startDetailActivityForResult(context, sign, className, null, bundle, requestCode);
            }
        });
    }
}
