/*
 * Base of the sticky group header decorations, with group membership read per adapter position
 * from PowerGroupListener. getItemOffsets reserves groupHeight above each row that opens a group.
 * onDrawOver walks the visible children, works out a bottom edge for each header, and asks the
 * subclass to paint it there.
 */
package com.zenbefen.android.factory.views.recyclerview.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;

/**
 * Group headers of a list: room for a header above the first row of each group, and the header
 * of the group at the top of the list stuck there until the next group's header pushes it up.
 * Rows whose group name is null, and the first headerCount adapter positions, have no header.
 * Subclasses draw the headers.
 */
public abstract class StickyGroupDecoration extends RecyclerView.ItemDecoration {

    protected final PowerGroupListener groupListener;
    protected final int groupHeight;
    /**
     * Number of leading adapter positions that never belong to a group.
     */
    protected final int headerCount;

    protected StickyGroupDecoration(PowerGroupListener groupListener, int groupHeight, int headerCount) {
        this.groupListener = groupListener;
        this.groupHeight = groupHeight;
        this.headerCount = headerCount;
    }

    /**
     * Draws the header of the group name (the row at position) between left and right, its
     * bottom at bottom.
     */
    protected abstract void drawGroup(Canvas c, String name, int position, int left, int right, int bottom);

    protected String getGroupName(int position) {
        if (position < headerCount) {
            return null;
        }
        return groupListener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = getGroupName(position);
        if (name == null) {
            return false;
        }
        // A row opens a group when it is the first grouped position or its name differs from the
        // row before. For example, with headerCount 0 the names A, A, B open groups at positions 0
        // and 2. A null name before a named row also counts as a change.
        return position == headerCount || !TextUtils.equals(name, getGroupName(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Children without an adapter position get no offset.
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String name = getGroupName(position);
            if (name == null) {
                continue;
            }
            int bottom;
            // The first child's header is drawn even when that row does not open its group, which
            // keeps a header in place at the top.
            if (i == 0) {
                // The top row's group header sticks to the top, pushed up by the next group.
                bottom = Math.max(groupHeight, child.getTop());
                // When the next position starts another group and this row ends above the clamped
                // edge, the header rides up with the row's bottom. For example, groupHeight 40,
                // child top -70 and bottom 25 give bottom 25, so the header spans -15 to 25.
                if (position + 1 < state.getItemCount() && !TextUtils.equals(name, getGroupName(position + 1))
                        && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
            } else if (isFirstInGroup(position)) {
                // Other group-opening rows get their header in the gap getItemOffsets left above
                // them.
                bottom = child.getTop();
            } else {
                continue;
            }
            drawGroup(c, name, position, left, right, bottom);
        }
    }

    /**
     * Lays the header view out at the group height and draws it with its top left corner at
     * (left, top).
     */
    protected void drawView(Canvas c, View view, int left, int top, int width) {
        // The view is measured and laid out here on every draw, at exactly width by groupHeight,
        // so it need not sit in any layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, groupHeight);
        // save and restore keep the translation from affecting the rest of the list's drawing.
        c.save();
        c.translate(left, top);
        view.draw(c);
        c.restore();
    }
}
