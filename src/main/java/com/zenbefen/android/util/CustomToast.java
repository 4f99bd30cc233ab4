/*
 * Shows one toast at a time on the main thread, whatever thread calls it. The overloads resolve a
 * resource id or a default type, then all meet in showToast(Context, String, int, int). That
 * method builds the toast inside a Runnable; the static mToast holds the toast on screen so the
 * next call can cancel it.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * The app's toast. The type is 0 for a plain message (or a Toast duration), 100 for a hint,
 * 101 for a failure and 102 for a success; typed messages are shown in the middle of the screen.
 */
public class CustomToast {

    public static final int NORMAL = 0;
    public static final int HINT = 100;
    public static final int FAILURE = 101;
    public static final int SUCCESS = 102;

    /**
     * Read and written only inside the Runnable, which always runs on the main thread, so calls
     * from other threads never race on it.
     */
    private static Toast mToast;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String msg) {
        showToast(context, msg, NORMAL, 0);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, NORMAL, 0);
    }

    public static void showToast(Context context, int resId, int type) {
        showToast(context, resId, type, 0);
    }

    public static void showToast(Context context, String msg, int type) {
        showToast(context, msg, type, 0);
    }

    public static void showToast(Context context, int resId, int type, int width) {
        // A null context falls back to the application. The string is resolved here so that an
        // empty resource text is dropped by the String overload.
        Context ctx = context != null ? context : BaseApplication.getInstance();
        if (ctx == null) {
            return;
        }
        showToast(ctx, ctx.getString(resId), type, width);
    }

    /**
     * Shows msg, replacing the toast still on screen. An empty message shows nothing. A width
     * above 0 is the least width of the toast, in pixels, where the toast has a view of its own.
     */
    public static void showToast(Context context, final String msg, final int type, final int width) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Using the application context keeps the toast from holding on to an activity.
        Context ctx = context != null ? context.getApplicationContext() : BaseApplication.getInstance();
        if (ctx == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    // Cancelling first means rapid calls replace each other instead of queueing.
                    mToast.cancel();
                }
                // Toast.LENGTH_LONG is 1, so only type 1 shows long. Types 0, HINT, FAILURE and
                // SUCCESS are all short.
                int duration = type == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                mToast = Toast.makeText(ctx, msg, duration);
                if (type == HINT || type == FAILURE || type == SUCCESS) {
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                }
                View view = mToast.getView();
                if (view != null && width > 0) {
                    view.setMinimumWidth(width);
                }
                mToast.show();
            }
        };
        // On the main thread the toast runs at once and shows immediately; from any other thread
        // it is posted to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }
}
