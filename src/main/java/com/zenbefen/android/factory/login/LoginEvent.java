/*
 * LoginUtil's subscriber reads success, while sign is carried along but not read there; both
 * public fields are set by the constructor.
 */
package com.zenbefen.android.factory.login;

/**
 * Posted on the event bus when a sign-in started by LoginUtil ends: signed in or given up.
 */
public class LoginEvent {

    public String sign;
    public boolean success;

    public LoginEvent(String sign, boolean success) {
        this.sign = sign;
        this.success = success;
    }
}
