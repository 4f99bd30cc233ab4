/*
 * Resolves a drawable id from a name at run time through Resources.getIdentifier, searching the
 * app's own package. It returns 0 for a null context or name.
 */
package com.zenbefen.android.factory.ui.util;

import android.content.Context;

/**
 * Looks up resources by name, for images chosen by data (for example a pay method id).
 */
public class ReflectResourceUtil {

    /**
     * Returns the id of the drawable with this name in the app's resources, or 0 when there is
     * none.
     */
    public static int getDrawableId(Context context, String name) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
