package com.zenbefen.android.factory.anchor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.testsupport.Program;

import java.util.concurrent.Callable;

/**
 * Finds shown views by their text.
 */
final class Views {

    private Views() {
    }

    /** A view of the activity by its id name (ids are looked up at run time). */
    static View byId(android.app.Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    /** A view under root by its id name. */
    static View byId(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return root.findViewById(id);
    }

    /** The first shown TextView under the view with exactly this text, or null. */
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

    /** Taps the shown view with this text; fails when there is none. */
    static void tap(View root, String text) {
        TextView view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        view.performClick();
    }

    /** Taps the nearest clickable view holding this text. */
    static void tapRow(final View root, final String text) {
        // a row may come with a later reply than the one the caller waited for
        try {
            Program.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return withText(root, text) != null;
                }
            });
        } catch (AssertionError ignored) {
        }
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
}
