/*
 * Gives the absolute path of the "configures" folder in the app's private files, ending in "/" so
 * a file name can be appended directly.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;

import java.io.File;

/**
 * Where configuration files downloaded at run time are kept.
 */
public class WriteConfigures {

    public static String getConfigDir(Context context) {
        return new File(context.getFilesDir(), "configures").getAbsolutePath() + "/";
    }
}
