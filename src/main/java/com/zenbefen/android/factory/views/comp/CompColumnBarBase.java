/*
 * Builds a horizontally scrolling bar of column titles, with a cursor view behind them that is
 * sized and shifted to sit under the current title. The host sets it up through the chained
 * setters and then calls showColunmBar to build the views. A tap goes through setCurrentIndex,
 * which marks the title and notifies the OnPageSelectListener, while updatePosition and move let a
 * pager drive the bar without notifying. Title and cursor views come from IColumnBarItem and
 * IColumnBarCursor, with plain text titles and a line cursor as defaults. currentIndex is kept
 * across rebuilds and reset to 0 when it falls past the end of the list.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Map;

/**
 * Classic column bar: a scrolling row of column titles with a cursor line under the current one.
 * Items and the cursor come from IColumnBarItem / IColumnBarCursor (set by the host or given by a
 * style subclass). A tap on a title selects it and tells the OnPageSelectListener; a pager moves
 * the bar through updatePosition and move.
 */
public class CompColumnBarBase extends RelativeLayout {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected HogeActionBar actionBar;
    /**
     * setTagsList swaps null for an empty list, and an empty list builds a bar with no titles.
     */
    protected ArrayList<TabData> tagsList = new ArrayList<>();
    /**
     * Null here means the default factories in getiColumnBarItem and getiColumnBarCursor are used.
     */
    protected IColumnBarItem iColumnBarItem;
    protected IColumnBarCursor iColumnBarCursor;
    protected OnPageSelectListener pageSelectListener;
    /** the horizontal scroller holding the titles and the cursor */
    protected HorizontalScrollView mScrollLayout;
    /**
     * Holds one child per tag in list order, so a child's index equals its tag's index.
     * updatePosition and move rely on this.
     */
    protected LinearLayout mTagLayout;
    /**
     * Added to the content layout before mTagLayout, so the titles are drawn over it. placeCursor
     * sets its width and translationX.
     */
    protected View mCursorView;
    /**
     * Set only when newCursorView builds the cursor. A cursor from a host factory leaves it
     * untouched.
     */
    protected View mCursorLine;
    /** column bar height in dp */
    protected int columnHeight = 35;
    /**
     * Kept across rebuilds. showColunmBar resets it to 0 when it is past the end of the list.
     */
    protected int currentIndex;
    protected boolean columnItemZoom;
    /**
     * Built lazily by getColumnTextColor. setModuleData clears it so the next call reads the new
     * module's colours.
     */
    private ColorStateList columnTextColor;

    public CompColumnBarBase(Context context) {
        super(context);
        mContext = context;
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        // Falls back to 35 dp when the module data has no value.
        columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        columnTextColor = null;
    }

    public void setActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public CompColumnBarBase setTagsList(ArrayList<TabData> tagsList) {
        this.tagsList = tagsList == null ? new ArrayList<TabData>() : tagsList;
        return this;
    }

    public CompColumnBarBase setIColumnBarItem(IColumnBarItem iColumnBarItem) {
        this.iColumnBarItem = iColumnBarItem;
        return this;
    }

    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        this.iColumnBarCursor = iColumnBarCursor;
        return this;
    }

    public CompColumnBarBase setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
        return this;
    }

    /**
     * With zoom on, the current title is drawn larger than the others.
     */
    public CompColumnBarBase setColumnItemZoom(boolean columnItemZoom) {
        this.columnItemZoom = columnItemZoom;
        return this;
    }

    /**
     * The item factory in use: the one set by the host, else plain text titles.
     */
    public IColumnBarItem getiColumnBarItem() {
        // When none is set, a new default factory is made on each call. showColunmBar calls this
        // once per build.
        if (iColumnBarItem != null) {
            return iColumnBarItem;
        }
        return new IColumnBarItem() {
            @Override
            public View getItemView(int index, TabData data) {
                // The default title is 14sp text with 10dp of padding on each side, as wide as its
                // text.
                return newTitleView(data, 14, Util.toDip(10), LayoutParams.WRAP_CONTENT);
            }
        };
    }

    /**
     * The cursor factory in use: the one set by the host, else a 2dp line in the button colour.
     */
    public IColumnBarCursor getiColumnBarCursor() {
        if (iColumnBarCursor != null) {
            return iColumnBarCursor;
        }
        return new IColumnBarCursor() {
            @Override
            public View getCursorView() {
                return newCursorView(ModuleData.getButtonBgColor(module_data), Util.toDip(20), Util.toDip(2));
            }
        };
    }

    /**
     * A title of the bar: one line of text, centred, in the column colours.
     *
     * @param width the title's width in pixels, or LayoutParams.WRAP_CONTENT
     */
    protected TextView newTitleView(TabData data, float textSizeSp, int padding, int width) {
        TextView itemView = Util.getNewTextView(mContext);
        itemView.setText(data.getTitle());
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        itemView.setGravity(Gravity.CENTER);
        itemView.setSingleLine();
        itemView.setTextColor(getColumnTextColor());
        itemView.setPadding(padding, 0, padding, 0);
        // Full height fills the bar. Because these are LinearLayout params, showColunmBar adds the
        // view with them unchanged.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
        return itemView;
    }

    /**
     * The cursor: a line (mCursorLine) centred along the bottom edge.
     */
    protected RelativeLayout newCursorView(int lineColor, int lineWidth, int lineHeight) {
        RelativeLayout cursor = new RelativeLayout(mContext);
        mCursorLine = new View(mContext);
        mCursorLine.setBackgroundColor(lineColor);
        RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(lineWidth, lineHeight);
        // The line is centred at the bottom of its container. When placeCursor widens the
        // container to a title's width, the line stays under the title's centre and keeps its own
        // width.
        lineLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cursor.addView(mCursorLine, lineLp);
        return cursor;
    }

    /**
     * Title colours: the column font colour normally, the module's button colour when selected.
     */
    public ColorStateList getColumnTextColor() {
        if (columnTextColor == null) {
            int normalColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnFontColor", "#999999");
            int selectedColor = ModuleData.getButtonBgColor(module_data);
            // A negative attribute id matches when that state is absent, and the first matching
            // entry wins. So unselected titles get normalColor and selected titles get
            // selectedColor.
            int[][] states = new int[][]{new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}};
            columnTextColor = new ColorStateList(states, new int[]{normalColor, selectedColor});
        }
        return columnTextColor;
    }

    /**
     * (Re)builds the bar from the tags list.
     */
    public void showColunmBar() {
        // Drops the previous bar, so each call rebuilds every view along with its click listeners.
        removeAllViews();
        mScrollLayout = new HorizontalScrollView(mContext);
        mScrollLayout.setHorizontalScrollBarEnabled(false);
        RelativeLayout content = new RelativeLayout(mContext);
        mTagLayout = new LinearLayout(mContext);
        mTagLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTagLayout.setGravity(Gravity.CENTER_VERTICAL);

        IColumnBarCursor cursorFactory = getiColumnBarCursor();
        // A factory that returns a null cursor gives a bar with no cursor, and placeCursor then
        // does nothing.
        mCursorView = cursorFactory == null ? null : cursorFactory.getCursorView();
        if (mCursorView != null) {
            // Width 0 until placeCursor gives it a title's width; its height fills the bar.
            content.addView(mCursorView, new RelativeLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        }
        content.addView(mTagLayout, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mScrollLayout.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(columnHeight)));

        IColumnBarItem itemFactory = getiColumnBarItem();
        for (int i = 0; i < tagsList.size(); i++) {
            final int index = i;
            View itemView = itemFactory.getItemView(i, tagsList.get(i));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentIndex(index);
                }
            });
            // Views that already carry LinearLayout params, like newTitleView's, keep them. Any
            // other view is given wrap-content width and full height.
            if (itemView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                mTagLayout.addView(itemView);
            } else {
                mTagLayout.addView(itemView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        // For example, index 5 left over from a list of 8 becomes 0 when the new list has 3 tags.
        if (currentIndex >= tagsList.size()) {
            currentIndex = 0;
        }
        // Not smooth, so a fresh bar jumps straight to the current title.
        updatePosition(currentIndex, false);
    }

    public int getColumnBarHeight() {
        // Bar height in pixels, the same height given to the scroller in showColunmBar.
        return Util.toDip(columnHeight);
    }

    /**
     * Selects the title at index as if the user tapped it: marks it and tells the listener.
     */
    public void setCurrentIndex(int index) {
        // The bar is updated before the listener is notified, so the listener already sees
        // currentIndex set.
        updatePosition(index, true);
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(index);
        }
    }

    /**
     * Marks the title at index as current, scrolls it into view and puts the cursor under it.
     */
    public void updatePosition(int index, boolean smooth) {
        // Stored even before the bar is built, so a later showColunmBar selects this index.
        currentIndex = index;
        if (mTagLayout == null) {
            return;
        }
        for (int i = 0; i < mTagLayout.getChildCount(); i++) {
            View item = mTagLayout.getChildAt(i);
            boolean selected = i == index;
            item.setSelected(selected);
            if (columnItemZoom) {
                // The current title is drawn 1.15 times larger. With zoom off, the scale is not
                // touched.
                float scale = selected ? 1.15f : 1f;
                item.setScaleX(scale);
                item.setScaleY(scale);
            }
        }
        // Posted because child positions and widths are valid only after layout. The runnable
        // reads currentIndex when it runs, so if several calls queue up, only the latest index
        // counts.
        post(new Runnable() {
            @Override
            public void run() {
                View item = mTagLayout.getChildAt(currentIndex);
                if (item == null) {
                    return;
                }
                placeCursor(item.getLeft(), item.getWidth());
                // Centres the title in the scroller. A title at left 300 with width 100 in a
                // 400-wide scroller gives 300 + 50 - 200 = 150. HorizontalScrollView clamps values
                // outside its range.
                int scrollX = item.getLeft() + item.getWidth() / 2 - mScrollLayout.getWidth() / 2;
                if (smooth) {
                    mScrollLayout.smoothScrollTo(scrollX, 0);
                } else {
                    mScrollLayout.scrollTo(scrollX, 0);
                }
            }
        });
    }

    /**
     * Moves the cursor part way from the title at position to the next one, following a pager
     * scroll (offset 0 to 1).
     */
    public void move(int position, float offset) {
        if (mTagLayout == null) {
            return;
        }
        View current = mTagLayout.getChildAt(position);
        if (current == null) {
            return;
        }
        // The last title has no next one, so the cursor stays under it.
        View next = mTagLayout.getChildAt(position + 1);
        int left = current.getLeft();
        int width = current.getWidth();
        if (next != null) {
            // Linear interpolation: a current title at left 0 with width 80 and a next title at
            // left 80 with width 120 give left 40 and width 100 at offset 0.5.
            left += (int) ((next.getLeft() - current.getLeft()) * offset);
            width += (int) ((next.getWidth() - current.getWidth()) * offset);
        }
        placeCursor(left, width);
    }

    private void placeCursor(int left, int width) {
        if (mCursorView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCursorView.getLayoutParams();
        // Layout params are set again only when the width changes, so a move that only shifts the
        // cursor avoids a new layout request.
        if (lp.width != width) {
            lp.width = width;
            mCursorView.setLayoutParams(lp);
        }
        // Translation moves the cursor without a relayout. Its laid-out position stays at the left
        // edge of the content.
        mCursorView.setTranslationX(left);
    }

    /**
     * Builds the view of one column title.
     */
    public interface IColumnBarItem {
        View getItemView(int index, TabData data);
    }

    /**
     * Builds the cursor drawn under the current title; it is stretched to the title's width.
     */
    public interface IColumnBarCursor {
        View getCursorView();
    }
}
