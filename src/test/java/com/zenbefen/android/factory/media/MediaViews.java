package com.zenbefen.android.factory.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Finds shown views by text, id name, type or action bar menu id, and taps them.
 */
final class MediaViews {

    private MediaViews() {
    }

    /** The first shown TextView under view with exactly this text, or null. */
    static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the nearest clickable view holding this text; fails when there is none. */
    static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap around \"" + text + "\"");
        }
        view.performClick();
    }

    /** The first shown view under root with this id name, or null. */
    static View byId(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return find(root, id);
    }

    private static View find(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view under root of this type, or null. */
    static <T extends View> T first(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The action bar menu with this id (the screens' menu ids), or null. */
    static View menu(View root, int menuId) {
        Object tag = root.getTag(com.zenbefen.android.factory.R.id.base_actionbar);
        if (tag instanceof Integer && (Integer) tag == menuId) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = menu(group.getChildAt(i), menuId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
