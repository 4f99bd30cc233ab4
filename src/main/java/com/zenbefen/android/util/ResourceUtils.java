/*
 * Looks up strings and colours through the application instance, so that callers without a Context
 * can still resolve resources.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Resource look-ups against the application context.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return getString(BaseApplication.getInstance(), resId);
    }

    public static String getString(Context context, int resId) {
        // A null context falls back to the application, so getString(null, id) behaves like
        // getString(id).
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        return context.getString(resId);
    }

    public static int getColor(int resId) {
        // ContextCompat chooses between the theme-aware colour lookup and the older call according
        // to the platform version.
        return ContextCompat.getColor(BaseApplication.getInstance(), resId);
    }

    /**
     * Changes the visibility only when the view exists and is not already in that state.
     */
    public static void setVisibility(View view, int visibility) {
        // A null view is ignored, so callers can pass views that a layout may not contain.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
