/*
 * Draws pinned group headers over a RecyclerView and makes them tappable. Each frame, onDrawOver
 * clears the recorded header rectangles, lets the superclass draw, and records each header
 * drawGroup paints under the adapter position of its group's first row. The first time a non-null
 * click listener meets a RecyclerView, a gesture detector is added to it. That detector matches
 * single taps against the rectangles of the current frame. Header views can be cached per group
 * name, and the Builder carries all settings, with zero as the default header count and height.
 */
package com.zenbefen.android.factory.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.listener.Special7OnGroupClickListener;
import com.zenbefen.android.factory.views.recyclerview.sticky.StickyGroupDecoration;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a group header (the listener's group view) above the first row of each group and keeps
 * the header of the group at the top of the list stuck there, pushed up by the next group's
 * header. The first headerCount adapter positions (list headers) have no group. A tap on a drawn
 * header calls the click listener with the adapter position of the group's first row.
 */
public class Special7StickyDecoration extends StickyGroupDecoration {

    /**
     * When true, one view per group name is kept in viewCache and reused.
     */
    private final boolean cacheEnable;
    private final Special7OnGroupClickListener clickListener;
    private final Map<String, View> viewCache = new HashMap<>();
    /**
     * Adapter position of the group's first row -> where its header was drawn last.
     */
    private final SparseArray<Rect> drawnHeaders = new SparseArray<>();
    /**
     * The RecyclerView that already has the tap listener; it guards against adding another on
     * every frame.
     */
    private RecyclerView attached;

    private Special7StickyDecoration(Builder builder) {
        super(builder.groupListener, builder.groupHeight, builder.headerCount);
        cacheEnable = builder.cacheEnable;
        clickListener = builder.clickListener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        attachClicks(parent);
        // Clearing before drawing means only headers painted in this pass can be tapped; headers
        // scrolled away stop catching taps.
        drawnHeaders.clear();
        super.onDrawOver(c, parent, state);
    }

    @Override
    protected void drawGroup(Canvas c, String name, int position, int left, int right, int bottom) {
        // Walks back while the previous row has the same group name, stopping at headerCount so
        // list headers are never asked. Example: headerCount 2, rows 2 to 5 in group A, position 4
        // gives 4, 3, 2, and the key is 2.
        int first = position;
        while (first > headerCount && TextUtils.equals(name, getGroupName(first - 1))) {
            first--;
        }
        // The header occupies groupHeight pixels ending at bottom; with groupHeight 0 the
        // rectangle is empty and no tap hits it.
        Rect rect = new Rect(left, bottom - groupHeight, right, bottom);
        drawView(c, getGroupView(name, position), rect.left, rect.top, rect.width());
        drawnHeaders.put(first, rect);
    }

    private View getGroupView(String name, int position) {
        // The cache is keyed by name, so the first position that asks for a group fixes its view;
        // later positions of that group reuse it.
        View view = cacheEnable ? viewCache.get(name) : null;
        if (view == null) {
            view = groupListener.getGroupView(position);
            if (cacheEnable) {
                viewCache.put(name, view);
            }
        }
        return view;
    }

    private void attachClicks(RecyclerView parent) {
        // A null click listener means no touch handling is ever installed.
        if (attached == parent || clickListener == null) {
            return;
        }
        attached = parent;
        final GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The first recorded rectangle containing the tap wins, and the tap is consumed so
                // the rows underneath do not also get it.
                for (int i = 0; i < drawnHeaders.size(); i++) {
                    Rect rect = drawnHeaders.valueAt(i);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // The view id comes from viewCache only, so with caching off the listener
                        // receives View.NO_ID.
                        View view = viewCache.get(getGroupName(drawnHeaders.keyAt(i)));
                        clickListener.onClick(drawnHeaders.keyAt(i), view != null ? view.getId() : View.NO_ID);
                        return true;
                    }
                }
                return false;
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Returning true for a recognised header tap intercepts the touch sequence from
                // the child rows.
                return detector.onTouchEvent(e);
            }
        });
    }

    /**
     * Collects the decoration's settings; the group listener is required and fixed at init.
     */
    public static class Builder {
        private final PowerGroupListener groupListener;
        private boolean cacheEnable;
        private int headerCount;
        private int groupHeight;
        private Special7OnGroupClickListener clickListener;

        private Builder(PowerGroupListener groupListener) {
            this.groupListener = groupListener;
        }

        public static Builder init(PowerGroupListener groupListener) {
            return new Builder(groupListener);
        }

        /**
         * Keeps one header view per group name instead of asking the listener each time.
         */
        public Builder setCacheEnable(boolean cacheEnable) {
            this.cacheEnable = cacheEnable;
            return this;
        }

        public Builder setHeaderCount(int headerCount) {
            this.headerCount = headerCount;
            return this;
        }

        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public Builder setOnClickListener(Special7OnGroupClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Special7StickyDecoration build() {
            return new Special7StickyDecoration(this);
        }
    }
}
