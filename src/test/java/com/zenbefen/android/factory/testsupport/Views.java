/*
 * Test helpers that walk a view tree depth-first to find a view by id name, exact text, class or
 * action-bar tag, then act on it as a user would: clicking, tapping through clickable ancestors,
 * or sending a drag gesture. The finders share one pattern: the node is checked before its
 * children, children are tried in index order, and the first match wins. All finders except menu
 * stop at a view that is not VISIBLE. tap and assertTappable call Program.idle so work posted by a
 * click or a layout runs before the test checks anything. No state is kept and every member is
 * static.
 */
package com.zenbefen.android.factory.testsupport;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Callable;

/**
 * Finds shown views by their text, id name, type or action bar menu id, and taps them.
 */
public final class Views {

    /**
     * Holds only static helpers, so no instance is ever made.
     */
    private Views() {
    }

    /** A view of the activity by its id name (ids are looked up at run time). */
    public static View byId(Activity activity, String idName) {
        // The id is resolved by name in the activity's own package, so no compile-time R class is
        // needed; getIdentifier returns 0 for an unknown name.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    /** A view under root by its id name, shown or not. */
    public static View byId(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        // Unlike shownById, findViewById also returns views that are hidden or sit inside a hidden
        // parent.
        return root.findViewById(id);
    }

    /** The first shown view under root with this id name, or null (hidden views and what they hold are skipped). */
    public static View shownById(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        // Resolves the name once, then hands the int id to the recursive overload.
        return shownById(root, id);
    }

    /**
     * Pre-order search. An INVISIBLE or GONE view returns null before its own id or its children
     * are checked, so a visible child of a hidden parent is never found. For example, if a GONE
     * header holds the id, the search goes on to the header's next sibling.
     */
    private static View shownById(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // When two shown views share the id, the one under the lower child index is returned.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownById(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown TextView under the view with exactly this text, or null. */
    public static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // String.valueOf turns the possibly styled CharSequence into plain characters for equals.
        // The match must be exact, so "Save " with a trailing space does not match "Save".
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

    /** The first shown view under root of this type, or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // isInstance also matches subclasses, so first(root, TextView.class) can return a Button.
        // A matching container is returned before its children are searched.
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

    /**
     * Taps the nearest clickable view holding this text and lets the main thread run what the tap
     * posted; fails when no such view is shown or nothing around it is clickable.
     */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            // The message lists every text shown under root, so a failing test reports what was on
            // screen instead.
            throw new AssertionError("no view shows \"" + text + "\" in " + Program.texts(root));
        }
        // Climbs from the text view to the nearest ancestor that reports clickable. For example, a
        // TextView inside a clickable row layout makes the row take the click. The top of the tree
        // has a parent that is not a View, which ends the climb with null.
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap around \"" + text + "\"");
        }
        // performClick runs the listener at once; idling afterwards runs whatever that listener
        // posted to the main looper.
        view.performClick();
        Program.idle();
    }

    /** Taps the nearest clickable view holding this text, once it shows (a row may come with a later reply). */
    public static void tapRow(final View root, final String text) {
        // A failed wait is swallowed on purpose, so that tap raises its own error, which lists the
        // texts that are shown.
        try {
            Program.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return withText(root, text) != null;
                }
            });
        } catch (AssertionError ignored) {
            // tap says what is shown instead
        }
        tap(root, text);
    }

    /**
     * Taps the nearest view around the text that has a click listener (the outermost view when
     * none has); fails when no view shows the text.
     */
    public static void tapText(View root, String text) {
        // Unlike tap, this climbs by hasOnClickListeners rather than isClickable and does not idle
        // after the click, so posted work is left for the caller to run.
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // The climb stops at the first view with a listener, or at the outermost View when no view
        // on the path has one; performClick is then called on that outermost view.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Fails unless the view is shown on screen with a size and something in it draws (a background,
     * an image or a text), as a user's tap needs: a test's click also reaches a view of no size.
     */
    public static void assertTappable(View view, String what) {
        // Idling first applies pending layout and posted changes before the size and visibility
        // are read.
        Program.idle();
        // isShown also requires every ancestor to be visible, which getVisibility alone does not
        // check.
        if (view == null || !view.isShown()) {
            throw new AssertionError(what + " is not shown");
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(what + " has no size: " + view.getWidth() + "x" + view.getHeight());
        }
        if (!draws(view)) {
            throw new AssertionError(what + " shows nothing a user can see");
        }
    }

    /**
     * True when this view, or any VISIBLE descendant, has a background, an ImageView drawable or
     * non-empty text. For example, a VISIBLE FrameLayout with no background that holds a VISIBLE
     * ImageView with a drawable draws; if that ImageView is GONE and nothing else draws, it does
     * not.
     */
    private static boolean draws(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getBackground() != null
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (draws(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The action bar menu with this id (the screens' menu ids), or null. */
    public static View menu(View root, int menuId) {
        // The menu id is read from the tag stored under the key R.id.base_actionbar. Unlike the
        // other finders, this search ignores visibility, so a hidden menu is found too. The
        // Integer is unboxed, so the check compares values and not references.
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

    /** Pulls the list up past its footer with the finger, as a user asks for the next page. */
    public static void pullUp(View list) {
        // Every event shares downTime t, which ties them into one gesture. DOWN is sent at the
        // horizontal center and 80% of the height, followed by ten MOVEs 40 px higher each at 10
        // ms steps, then UP at 120 ms, 400 px above the start. For an 800 px list the finger goes
        // from y=640 to y=240. The events are dispatched straight to the list, not through the
        // window.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() * 0.8f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }
}
