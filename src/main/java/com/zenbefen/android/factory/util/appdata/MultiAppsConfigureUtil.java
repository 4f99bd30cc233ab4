/*
 * Holds one public, non-final static flag that any code can read or change at run time.
 */
package com.zenbefen.android.factory.util.appdata;

/**
 * Multi-app configuration: whether the running configuration is the main app (not an app opened
 * from it). This program holds one app, the main one.
 */
public class MultiAppsConfigureUtil {

    public static boolean IS_MAIN_MODULE = true;
}
