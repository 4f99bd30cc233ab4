/*
 * Static helpers that the event tests use to reach views. They look up views by id name through
 * getIdentifier, walk a view tree for ListViews, and build a list's data rows straight from its
 * adapter, so rows that lie off screen can still be read and clicked. later advances the main
 * looper's clock and then idles the program, so that delayed loads run before the tests wait on
 * their results. picture writes a 4×4 PNG into the cache directory for picture uploads.
 */
package com.zenbefen.android.factory.event;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenbefen.android.factory.testsupport.Program;

import java.util.ArrayList;
import java.util.List;

/** Reads list rows that lie below the visible part of a screen. */
final class EventTestUtil {

    private EventTestUtil() {
    }

    /** The view of the activity with this id name (looked up by name, as the screens' own R classes are). */
    static View view(android.app.Activity activity, String idName) {
        // The id is resolved at run time from its name in the activity's own package.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    /** Writes a small picture file and returns its path. */
    static String picture(String name) throws java.io.IOException {
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The bitmap is tiny because only its presence in the upload matters. PNG is lossless, so
        // the quality of 100 has no effect.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        // A file with the same name in the cache directory is overwritten.
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    /** All ListViews under the view, in layout order. */
    static List<ListView> findLists(View view) {
        List<ListView> out = new ArrayList<>();
        // The search does not descend into a ListView it has found, so lists nested inside a list
        // are not returned. Outer lists come out in depth-first order.
        if (view instanceof ListView) {
            out.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(findLists(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** The view with this id name under the view. */
    static View child(View root, String idName) {
        // The package is taken from the view's context, so views in dialogs and popups resolve
        // against the same app resources.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return root.findViewById(id);
    }

    /** Lets the main looper's clock run on, so that delayed work of the screens is done. */
    static void later(long millis) {
        // idleFor moves the clock forward and runs the tasks that become due within that time.
        // Program.idle then finishes whatever those tasks posted.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        Program.idle();
    }

    /** The first ListView under the view. */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when the tree holds no ListView. rowTexts turns that into an empty list.
        return null;
    }

    /** The data rows of the list (headers and footers left out), each as a view made by its adapter. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return rows;
        }
        // When a list has headers or footers, the adapter's count includes them, so only the
        // positions between them are read. For example, with 1 header, 2 data rows and no footer,
        // getCount is 3 and i runs over 1 and 2.
        int first = list.getHeaderViewsCount();
        int last = adapter.getCount() - list.getFooterViewsCount();
        for (int i = first; i < last; i++) {
            // Passing null as the convertView makes the adapter build a fresh view on each call.
            // Row views from two separate calls are therefore different objects, but their click
            // listeners still act on the screen.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** All texts of the data rows of the first list under the view. */
    static List<String> rowTexts(View root) {
        List<String> out = new ArrayList<>();
        ListView list = findList(root);
        if (list != null) {
            for (View row : rows(list)) {
                out.addAll(Program.texts(row));
            }
        }
        return out;
    }
}
