/*
 * Lays out a RecyclerView as a carousel driven by a single pixel offset: item n sits in the middle
 * when the offset is n times the item size. The size is measured once from item 0, so all items
 * must be the same size along the orientation. Every layout and scroll detaches all children; fill
 * then rebuilds them around the nearest index, recycles the leftovers and reports a changed middle
 * item. A position asked for before the first measure is kept as pending and applied when layout
 * runs.
 */
package com.zenbefen.android.factory.util.carousellayoutlayoutmanager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of equally sized items: one item in the middle and up to maxVisibleItems on each side,
 * shaped by the post layout listener (e.g. smaller with distance). In a circle layout the items
 * repeat endlessly. Listeners hear which adapter position is in the middle.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /**
     * Shapes each child after layout from its distance to the middle, in items (negative before
     * the middle item).
     */
    public abstract static class PostLayoutListener {
        /**
         * Called for every child on every fill, so on every scroll step; the returned scale and
         * translation are set on the child.
         */
        public abstract ItemTransformation transformChild(@NonNull View child, float itemPositionToCenterDiff, int orientation);
    }

    /**
     * Called only when the middle item changes, including a change to NO_POSITION when the items
     * run out.
     */
    public interface OnCenterItemSelectionListener {
        /**
         * @param adapterPosition the item now in the middle, or RecyclerView.NO_POSITION
         */
        void onCenterItemChanged(int adapterPosition);
    }

    private final int orientation;
    private final boolean circleLayout;
    private PostLayoutListener postLayoutListener;
    /**
     * Items on each side of the middle; negative values given to setMaxVisibleItems become 0.
     */
    private int maxVisibleItems = 2;
    private final List<OnCenterItemSelectionListener> selectionListeners = new ArrayList<>();

    /** item size along the orientation, 0 until measured */
    private int itemSize;
    /** scroll offset in pixels; item n is in the middle at n * itemSize */
    private int scrollOffset;
    /**
     * The last position reported to listeners, kept so the same position is not reported twice in
     * a row.
     */
    private int centerPosition = RecyclerView.NO_POSITION;
    /** position asked for before the item size was measured, applied at the next layout */
    private int pendingPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        this.orientation = orientation;
        this.circleLayout = circleLayout;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        // Relayout so the new listener reshapes the current children at once.
        requestLayout();
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = Math.max(0, maxVisibleItems);
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        selectionListeners.add(listener);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        // No scrolling until the first layout has added children.
        return orientation == HORIZONTAL && getChildCount() > 0;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL && getChildCount() > 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Without items, the children are dropped and listeners hear NO_POSITION.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            selectCenter(RecyclerView.NO_POSITION);
            return;
        }
        // Item 0 is measured once and then recycled; itemSize is never measured again afterwards.
        if (itemSize == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemSize = orientation == HORIZONTAL ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
        }
        // A pending position wins over the offset set while the size was 0.
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scrollOffset = pendingPosition * itemSize;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        if (!circleLayout) {
            // Linear layouts clamp here too, so a smaller item count pulls the offset back inside;
            // e.g. 5 items of 200px allow 0 to 800.
            scrollOffset = Math.max(0, Math.min(scrollOffset, getMaxOffset(state.getItemCount())));
        }
        fill(recycler, state.getItemCount());
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    private int scrollBy(int diff, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (itemSize == 0 || state.getItemCount() == 0) {
            return 0;
        }
        // Circle layouts let the offset grow without bound in either direction; toAdapterPosition
        // wraps it.
        int target = scrollOffset + diff;
        if (!circleLayout) {
            target = Math.max(0, Math.min(target, getMaxOffset(state.getItemCount())));
        }
        // Returning less than asked at an edge tells RecyclerView the scroll stopped; e.g. offset
        // 750, diff 100 and max 800 consume 50.
        int consumed = target - scrollOffset;
        scrollOffset = target;
        fill(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Before the first measure, the offset below computes to 0, so the position is kept for
        // onLayoutChildren.
        if (itemSize == 0) {
            pendingPosition = position;
        }
        scrollOffset = position * itemSize;
        requestLayout();
    }

    private int getMaxOffset(int count) {
        return (count - 1) * itemSize;
    }

    /**
     * The item at layout index i (circle layouts repeat), or NO_POSITION outside the items.
     */
    private int toAdapterPosition(int index, int count) {
        // Wraps negative indexes too; e.g. with 5 items -1 becomes 4 and 7 becomes 2.
        if (circleLayout) {
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : RecyclerView.NO_POSITION;
    }

    private void fill(RecyclerView.Recycler recycler, int count) {
        // All children go to scrap; getViewForPosition takes them back from scrap for positions
        // that are still shown.
        detachAndScrapAttachedViews(recycler);
        // e.g. offset 450 with 200px items gives 2.25, so index 2 is in the middle.
        float current = itemSize == 0 ? 0 : 1f * scrollOffset / itemSize;
        int centerIndex = Math.round(current);
        // a circle shows each item once, so at most half of them on each side
        int side = circleLayout ? Math.min(maxVisibleItems, (count - 1) / 2) : maxVisibleItems;
        // the farthest items first, so the middle one is drawn on top
        for (int distance = side; distance >= 0; distance--) {
            // With 4 items in a circle and maxVisibleItems 2, side is min(2, 3 / 2) = 1, so three
            // items are shown.
            layoutIndex(recycler, centerIndex - distance, current, count);
            if (distance != 0) {
                layoutIndex(recycler, centerIndex + distance, current, count);
            }
        }
        // What is still in scrap is no longer shown; the list is copied because recycling removes
        // views from it.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
        // Non-circle offsets are clamped, so centerIndex maps to a real item.
        selectCenter(toAdapterPosition(centerIndex, count));
    }

    private void layoutIndex(RecyclerView.Recycler recycler, int index, float current, int count) {
        int adapterPosition = toAdapterPosition(index, count);
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        View child = recycler.getViewForPosition(adapterPosition);
        addView(child);
        measureChildWithMargins(child, 0, 0);
        int width = getDecoratedMeasuredWidth(child);
        int height = getDecoratedMeasuredHeight(child);
        // Distance from the middle in items; e.g. index 3 at current 2.25 gives 0.75, which places
        // it 150px past the centre with 200px items.
        float diff = index - current;
        int left;
        int top;
        if (orientation == HORIZONTAL) {
            // Centred on the cross axis and shifted along the orientation by diff item sizes, so
            // neighbours sit edge to edge before any transformation.
            left = (int) ((getWidth() - width) / 2f + diff * itemSize);
            top = (getHeight() - height) / 2;
        } else {
            left = (getWidth() - width) / 2;
            top = (int) ((getHeight() - height) / 2f + diff * itemSize);
        }
        layoutDecoratedWithMargins(child, left, top, left + width, top + height);
        if (postLayoutListener != null) {
            ItemTransformation transformation = postLayoutListener.transformChild(child, diff, orientation);
            child.setScaleX(transformation.mScaleX);
            child.setScaleY(transformation.mScaleY);
            child.setTranslationX(transformation.mTranslationX);
            child.setTranslationY(transformation.mTranslationY);
        }
    }

    private void selectCenter(int position) {
        if (position == centerPosition) {
            return;
        }
        centerPosition = position;
        for (OnCenterItemSelectionListener listener : selectionListeners) {
            listener.onCenterItemChanged(position);
        }
    }

    /**
     * The item in the middle, or NO_POSITION without items.
     */
    public int getCenterItemPosition() {
        return centerPosition;
    }

    /**
     * How far to scroll to bring the nearest item exactly into the middle.
     */
    public int getOffsetCenterView() {
        // e.g. offset 450 and size 200 give round(2.25) * 200 - 450 = -50, a scroll back of 50px.
        if (itemSize == 0) {
            return 0;
        }
        return Math.round(1f * scrollOffset / itemSize) * itemSize - scrollOffset;
    }

    /**
     * How far to scroll to bring child into the middle.
     */
    public int getOffsetForView(View child) {
        if (orientation == HORIZONTAL) {
            // Child centre minus parent centre; e.g. left 500 and right 700 in an 800px-wide view
            // give 200, a scroll forward.
            return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - getWidth() / 2;
        }
        return (getDecoratedTop(child) + getDecoratedBottom(child)) / 2 - getHeight() / 2;
    }
}
