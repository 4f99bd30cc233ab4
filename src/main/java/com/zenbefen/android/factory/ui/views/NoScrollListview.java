/*
 * Makes a list view report the full height of all its rows instead of a scrolling window's height,
 * so a parent that scrolls can lay the whole list out at once.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List view that is as tall as all its rows and does not scroll itself, for lists inside a
 * scrolling page or a list header.
 */
public class NoScrollListview extends ListView {

    public NoScrollListview(Context context) {
        super(context);
    }

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ListView sums the heights of all its rows when the height spec is AT_MOST, so asking for at
     * most this huge size yields exactly the rows' total height; the width spec is passed on as
     * given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest height a measure spec can carry, so the list measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
