/*
 * Empties the internal cache directory and, when there is one, the external cache directory on a
 * background thread. Back on the UI thread it can show a toast and then passes the combined result
 * to the listener.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.os.AsyncTask;

import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.file.FileHelper;

import java.io.File;

/**
 * Deletes the app's cache files off the UI thread; optionally tells the user and the caller when
 * done.
 */
public class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {

    private final Context mContext;
    private final boolean showToast;
    private final DoNextListener listener;

    public ClearCacheTask(Context context, boolean showToast, DoNextListener listener) {
        // Only the application context is kept, so the task does not hold on to a screen that may
        // close before the task finishes.
        this.mContext = context.getApplicationContext();
        this.showToast = showToast;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean ok = clearDir(mContext.getCacheDir());
        File externalCache = mContext.getExternalCacheDir();
        if (externalCache != null) {
            // The &= keeps a failure from the internal directory. When there is no external cache
            // directory, the internal result alone decides.
            ok &= clearDir(externalCache);
        }
        return ok;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (showToast) {
            CustomToast.showToast(mContext, ok ? "缓存已清除" : "清除缓存失败");
        }
        if (listener != null) {
            listener.doNext(ok);
        }
    }

    /**
     * Deletes what the directory holds, keeping the directory itself.
     */
    private static boolean clearDir(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a readable directory, and that case counts as
        // nothing to clear.
        if (files == null) {
            return true;
        }
        boolean ok = true;
        for (File file : files) {
            // Every entry is tried even after one fails, and the result is false if any deletion
            // failed.
            ok &= FileHelper.deleteFile(file);
        }
        return ok;
    }
}
