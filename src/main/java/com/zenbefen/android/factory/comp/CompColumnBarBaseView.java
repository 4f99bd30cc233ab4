/*
 * Builds a scrolling row of column titles with a cursor line, driven by the module's CompColumnBar
 * settings. setModuleData must run before showColunmBar; it reads every setting into fields and
 * turns dp values into pixels through Util.toDip. showColunmBar first fixes itemWidth in
 * initTagWidth, so it is set before super.showColunmBar runs and the item factory reads it. After
 * that it paints the background, adds the column list button when enabled, and adds the fading
 * edges last so the right edge can anchor to the button. A style can set iColumnBarItem or
 * iColumnBarCursor to replace the default factories.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

/**
 * Column bar drawn from the module's CompColumnBar settings: title font and spacing, averaged or
 * natural title widths, the cursor line, fading edges when the row scrolls, and an optional column
 * list button at the right. Column bar styles extend it and change single parts.
 */
public class CompColumnBarBaseView extends CompColumnBarBase {
    /**
     * Fixed view id of the column list button. The scroll row and the right fading edge use it as
     * their LEFT_OF anchor, so no other child of this bar may reuse it.
     */
    private static final int SORT_VIEW_ID = 31;

    /** at most this many titles share the width when averaged */
    protected int maxCount = 5;
    /**
     * When true, initTagWidth gives every title the same width and hides the fading edges. It is
     * read from columnAverage and is "0" by default.
     */
    protected boolean columnAverage;
    /** width of each title in pixels when averaged, WRAP_CONTENT otherwise */
    protected int itemWidth = LayoutParams.WRAP_CONTENT;
    /** width taken from the screen by things beside the titles (pixels) */
    protected int extraWidthPixels;
    /** space on each side of a title (pixels) */
    protected int tagPading;
    /** title font size in sp */
    protected float columnFontSize = 14;
    /**
     * Set by initTagWidth and read by initFadeView. It is true when the titles keep their natural
     * width and the row may scroll.
     */
    protected boolean isHasFadeView;
    protected ImageView mFadeLeftView;
    protected ImageView mFadeRightView;
    /**
     * Colour that fills the cursor view behind its line; transparent by default.
     */
    protected int cursorBackground;
    protected int cursorLineColor;
    protected int cursorLineHeight;
    /**
     * Cursor line width in pixels, taken from columnLineWidth in dp.
     */
    protected int columnLineWidth;
    /**
     * Bottom padding of the cursor view, which lifts the line this many pixels above the bottom of
     * the bar.
     */
    protected int columnBottomLineDistance;
    protected boolean openColumnSort;
    protected int columnBackgroundColor;

    /**
     * Sets the same 10dp padding and 2dp line height that setModuleData falls back to, for a bar
     * whose module data is never set.
     */
    public CompColumnBarBaseView(Context context) {
        super(context);
        tagPading = Util.toDip(10);
        cursorLineHeight = Util.toDip(2);
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
        // Kept in sp and not converted, because newTitleView receives it as a font size.
        columnFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnFontSize", 14);
        tagPading = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/tagPading", 10));
        // Clamped to at least 1 so that the division in initTagWidth never divides by zero. For
        // example, a configured 0 becomes 1.
        maxCount = Math.max(1, ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnMaxCount", 5));
        columnAverage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnAverage", "0"));
        cursorBackground = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/cursorBackground", "#00000000");
        // When no cursor colour is configured, this falls back to the module's
        // button_backgroundcolor, then to the app-wide colorScheme, then to #ef4850.
        cursorLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/cursorLineColor",
                ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor",
                        ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850")));
        cursorLineHeight = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/cursorLineHeight", 2));
        columnLineWidth = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnLineWidth", 0));
        columnBottomLineDistance = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnBottomLineDistance", 0));
        openColumnSort = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumnSort", "0"));
        columnBackgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff");
    }

    @Override
    public IColumnBarItem getiColumnBarItem() {
        // A factory set by a style wins. Otherwise a new default factory is created on every call.
        if (iColumnBarItem != null) {
            return iColumnBarItem;
        }
        return new IColumnBarItem() {
            @Override
            public View getItemView(int idx, TabData data) {
                // itemWidth is read each time a title is made. A non-positive width becomes
                // WRAP_CONTENT; for example, an averaged width that works out to -5 on a very
                // narrow screen gives natural-width titles.
                return newTitleView(data, columnFontSize, tagPading, itemWidth > 0 ? itemWidth : LayoutParams.WRAP_CONTENT);
            }
        };
    }

    @Override
    public IColumnBarCursor getiColumnBarCursor() {
        // A cursor factory set by a style wins. Otherwise a new default factory is created on
        // every call.
        if (iColumnBarCursor != null) {
            return iColumnBarCursor;
        }
        return new IColumnBarCursor() {
            @Override
            public View getCursorView() {
                // A zero line width means the line spans the whole title.
                RelativeLayout cursor = newCursorView(cursorLineColor,
                        columnLineWidth == 0 ? LayoutParams.MATCH_PARENT : columnLineWidth, cursorLineHeight);
                cursor.setBackgroundColor(cursorBackground);
                cursor.setPadding(0, 0, 0, columnBottomLineDistance);
                // Stored in mCursorView, replacing any cursor this factory made earlier.
                mCursorView = cursor;
                return cursor;
            }
        };
    }

    @Override
    public void showColunmBar() {
        // Must come before super.showColunmBar so that itemWidth is ready when the titles are
        // made.
        initTagWidth();
        super.showColunmBar();
        setBackgroundColor(columnBackgroundColor);
        if (openColumnSort) {
            initSortView();
        }
        // Added after the sort button so that the right edge's LEFT_OF SORT_VIEW_ID rule finds the
        // button.
        initFadeView();
    }

    /**
     * Averaged titles share the screen width (up to maxCount of them); otherwise each title takes
     * its natural width and the row may scroll, which the fading edges hint at.
     */
    protected void initTagWidth() {
        // An empty tag list takes the natural-width branch, which also keeps sizeCount from being
        // zero.
        if (columnAverage && tagsList.size() > 0) {
            int sizeCount = Math.min(maxCount, tagsList.size());
            // Worked example: WIDTH 1080, extraWidthPixels 0, tagPading 30px and 8 tags with
            // maxCount 5 give (1080 - 0 - 60) / 5 - 60 = 204 - 60 = 144px per title. Integer
            // division drops any remainder.
            itemWidth = (Variable.WIDTH - extraWidthPixels - tagPading * 2) / sizeCount - tagPading * 2;
            isHasFadeView = false;
        } else {
            itemWidth = LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
    }

    /**
     * Adds the two fading edges over the ends of the scrolling row (10dp wide, full height).
     */
    protected void initFadeView() {
        mFadeLeftView = new ImageView(mContext);
        mFadeLeftView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(Util.toDip(10), LayoutParams.MATCH_PARENT);
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(mFadeLeftView, leftLp);

        mFadeRightView = new ImageView(mContext);
        mFadeRightView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(Util.toDip(10), LayoutParams.MATCH_PARENT);
        // With the list button present, the right edge sits just left of the button rather than
        // under it.
        if (openColumnSort) {
            rightLp.addRule(RelativeLayout.LEFT_OF, SORT_VIEW_ID);
        } else {
            rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        addView(mFadeRightView, rightLp);

        // Both edges are always added to the bar. Only their visibility follows isHasFadeView.
        int visibility = isHasFadeView ? View.VISIBLE : View.GONE;
        Util.setVisibility(mFadeLeftView, visibility);
        Util.setVisibility(mFadeRightView, visibility);
    }

    /**
     * The column list button at the right: it lists every column and jumps to the one picked.
     */
    private void initSortView() {
        ImageView sortView = new ImageView(mContext);
        sortView.setId(SORT_VIEW_ID);
        sortView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ThemeUtil.setImageResource(sortView, R.drawable.tab_sort_icon);
        // The height follows columnHeight, which is treated as dp.
        RelativeLayout.LayoutParams sortLp = new RelativeLayout.LayoutParams(Util.toDip(40), Util.toDip(columnHeight));
        sortLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sortLp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(sortView, sortLp);
        ((RelativeLayout.LayoutParams) mScrollLayout.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, SORT_VIEW_ID);
        sortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(mContext, v);
                // The menu is rebuilt on every click from the current tagsList, so it reflects
                // later changes to the columns. Each item's id and order are the column's index.
                for (int i = 0; i < tagsList.size(); i++) {
                    menu.getMenu().add(Menu.NONE, i, i, String.valueOf(tagsList.get(i).getTitle()));
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item id is the column index, and it goes straight to
                        // setCurrentIndex.
                        setCurrentIndex(item.getItemId());
                        return true;
                    }
                });
                menu.show();
            }
        });
    }
}
