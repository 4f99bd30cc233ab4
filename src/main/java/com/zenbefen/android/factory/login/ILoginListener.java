/*
 * For a signed-in member LoginUtil calls onLoginSuccess directly; otherwise one of the three
 * methods is called after the LoginEvent arrives.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * Result of a login request. Only success must be handled; cancel and failure are optional
 * (a class, so that a listener can call super.onLoginCancel).
 */
public abstract class ILoginListener {

    public abstract void onLoginSuccess(Context context);

    public void onLoginCancel(Context context) {
    }

    public void onLoginFailure(Context context) {
    }
}
