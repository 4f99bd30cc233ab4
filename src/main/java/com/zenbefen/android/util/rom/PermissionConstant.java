/*
 * Maps a permission request code to its rationale text: code 7, storage, has its own message, and
 * every other code gets a general one.
 */
package com.zenbefen.android.util.rom;

import android.app.Activity;

/**
 * The rationale text shown when a permission request of a given request code is asked again.
 */
public class PermissionConstant {

    // Request code of the storage permission (saving and reading pictures).
    private static final int STORAGE = 7;

    public static String getPermissionText(Activity activity, int requestCode) {
        if (requestCode == STORAGE) {
            return "需要使用存储权限，用于保存和读取图片";
        }
        return "需要使用相关权限，以便正常使用该功能";
    }
}
