/*
 * Static helpers shared by this package's tests. openTab starts the program and switches tabs,
 * next follows the activity a screen started, rowWith climbs from a text to its list row, and
 * reset clears state that outlives a test. All of them pass time by idling Robolectric's paused
 * main looper.
 */
package com.zenbefen.android.factory.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import java.time.Duration;

/**
 * Finding list rows, and opening the tabs of this area from the main screen.
 */
final class Screens {

    private Screens() {
    }

    /**
     * Leaves no member signed in and no dialog open for the next test (both outlive a test).
     */
    static void reset() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Only a dialog still showing is dismissed; getLatestDialog returns null when no dialog
        // was shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        com.zenbefen.android.login.LocalLogin.signOut(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Lets the click guard of the app (one tap per half second) accept the next tap. */
    static void pause() {
        // 600 ms is just over the half-second guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The main screen showing the tab of this name, once the text appears on it. */
    static Activity openTab(String tabName, String waitFor) {
        Activity main = Program.start();
        // Lets the main screen finish starting before the tab is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Views.tap(root(main), tabName);
        Program.waitForText(main, waitFor);
        return main;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The activity the given one started last, opened. */
    static Activity next(Activity from) {
        // Idling first, so that a start the tap posted has taken place before the next activity is
        // looked up.
        Program.idle();
        return Program.next(from);
    }

    /** The list row (a direct child of a RecyclerView or ListView) that shows this text. */
    static View rowWith(View root, String text) {
        View view = Views.withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + Program.texts(root));
        }
        // Climbs parent by parent until one is a list; the view just below it is the row, even
        // when the text sits deep inside the row's layout.
        while (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof androidx.recyclerview.widget.RecyclerView || parent instanceof android.widget.AbsListView) {
                return view;
            }
            view = parent;
        }
        // Reached when the climb passes the view root, whose parent is not a View.
        throw new AssertionError("\"" + text + "\" is not in a list row");
    }

    /** The class name of the activity the given one started last (not opened), or null. */
    static String nextStarted(Activity from) {
        // peek leaves the intent recorded, so a later next or getNextStartedActivity still sees
        // it.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
