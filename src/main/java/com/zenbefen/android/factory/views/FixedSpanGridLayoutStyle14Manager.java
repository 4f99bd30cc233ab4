/*
 * A GridLayoutManager that prints and swallows exceptions thrown while laying out children. It
 * also ignores any XSpanSizeLookup passed to setSpanSizeLookup, so whatever lookup was set before
 * stays in effect while other lookups are applied normally.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.XSpanSizeLookup;

public class FixedSpanGridLayoutStyle14Manager extends GridLayoutManager {

    public FixedSpanGridLayoutStyle14Manager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FixedSpanGridLayoutStyle14Manager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public FixedSpanGridLayoutStyle14Manager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Any Exception from layout is printed and not rethrown, so a failing pass does not
            // reach the RecyclerView's caller.
            super.onLayoutChildren(recycler, state);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        // An XSpanSizeLookup is dropped without effect, and the previously set lookup stays
        // active.
        if (spanSizeLookup instanceof XSpanSizeLookup){
            /**
             * 因为RefreshView也需要设置SpanSizeLookup，需要在这里判断做下区分
             *          spanSizeLookup是自己项目中写的，还是RefreshView中需要调用的
             */
            return;
        }else {
            super.setSpanSizeLookup(spanSizeLookup);
        }
    }
}
