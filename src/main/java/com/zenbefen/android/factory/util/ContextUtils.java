/*
 * Gives the application context through BaseApplication's instance.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Access to the application context from code that has no context of its own.
 */
public class ContextUtils {

    public static Context getApplicationContext() {
        return BaseApplication.getInstance().getApplicationContext();
    }
}
