/*
 * Uses reflection on the target's own declared fields, not inherited ones, and looks each
 * View-typed field's name up as an id resource in the app's package.
 */
package com.zenbefen.android.factory.util;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Binds the view fields of an object to the views of a layout by name: a field still null whose
 * name is the name of an id in the layout gets that view.
 */
public class Injection {

    public static void init(Object target, View root) {
        if (target == null || root == null) {
            return;
        }
        String pkg = root.getContext().getPackageName();
        for (Field field : target.getClass().getDeclaredFields()) {
            if (!View.class.isAssignableFrom(field.getType())) {
                continue;
            }
            // getIdentifier gives 0 when no id has that name; a field titleView needs an id named
            // titleView.
            int id = root.getResources().getIdentifier(field.getName(), "id", pkg);
            if (id == 0) {
                continue;
            }
            View view = root.findViewById(id);
            // The type check keeps, e.g., a TextView field from receiving an ImageView found under
            // the same id name.
            if (view == null || !field.getType().isInstance(view)) {
                continue;
            }
            try {
                field.setAccessible(true);
                // A field that is already set is kept, so a second call or a manual binding is
                // never overwritten.
                if (field.get(target) == null) {
                    field.set(target, view);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
