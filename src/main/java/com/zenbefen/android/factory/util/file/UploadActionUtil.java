/*
 * Keeps the context passed in by the screen that creates it and holds no other state.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;

/**
 * File upload helper of a screen; it holds the screen's context.
 */
public class UploadActionUtil {

    private final Context mContext;

    public UploadActionUtil(Context context) {
        this.mContext = context;
    }
}
