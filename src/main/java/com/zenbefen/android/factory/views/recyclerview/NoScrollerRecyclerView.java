/*
 * Measures the list to the full height of its rows by giving RecyclerView an almost unlimited
 * AT_MOST height, and turns off nested scrolling so an outer scrolling parent handles all scroll
 * and fling.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that is as tall as all its rows and does not scroll itself, for lists inside a scrolling
 * page.
 */
public class NoScrollerRecyclerView extends RecyclerView {

    public NoScrollerRecyclerView(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public NoScrollerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public NoScrollerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The size is shifted right by 2 because MeasureSpec keeps the mode in the top two bits,
        // so a size must fit in the lower 30.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
