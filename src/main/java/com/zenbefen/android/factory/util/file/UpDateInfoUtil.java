/*
 * Keeps the path of a downloaded update package in shared preferences. The getter gives "" when
 * nothing is stored, and removal writes "" instead of deleting the key.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;

import com.zenbefen.android.util.SharedPreferenceService;

/**
 * The path of an update package that was downloaded but not yet installed.
 */
public class UpDateInfoUtil {

    private static final String LOCAL_APK_PATH = "update_local_apk_path";

    public static String getLocalFileApkPath(Context context) {
        return SharedPreferenceService.getInstance(context).get(LOCAL_APK_PATH, "");
    }

    public static void removeLocalFileApkPath(Context context) {
        SharedPreferenceService.getInstance(context).put(LOCAL_APK_PATH, "");
    }
}
