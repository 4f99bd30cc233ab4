/*
 * Picks the folder for the pictures the app writes, preferring app-private external storage.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps the files it creates (photos taken, downloaded pictures).
 */
public class StorageUtils {

    /**
     * The app's picture folder, created when missing, ending with a separator so that callers
     * can append a file name. Private external storage when mounted, else internal storage.
     */
    public static String getPath(Context context) {
        File dir = null;
        // External storage is used only when it is mounted; getExternalFilesDir can still return
        // null, and that case falls back to internal storage as well.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            // The internal folder sits under the app's files directory, which needs no storage
            // permission.
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
