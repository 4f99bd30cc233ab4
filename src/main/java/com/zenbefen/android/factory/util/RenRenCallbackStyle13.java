/*
 * Swipe callback for a stack of RecyclerView cards: swiping tilts the visible cards in proportion
 * to swipe distance. Once a card is swiped away, it moves the first data item to the end and tells
 * an optional listener. Drag is off by default and onMove never reorders.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.interfaces.OnItemClickListener;

import java.util.List;

public class RenRenCallbackStyle13 extends ItemTouchHelper.SimpleCallback {
    protected RecyclerView mRv;
    protected RecyclerView.Adapter mAdapter;
    protected List mDatas;
    public OnItemClickListener itemClickListener;

    public RenRenCallbackStyle13(RecyclerView rv, RecyclerView.Adapter adapter) {
        // The default constructor allows swipes in all four directions and no drag.
        this(0, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, rv, adapter);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public RenRenCallbackStyle13(int dragDirs, int swipeDirs, RecyclerView rv, RecyclerView.Adapter adapter) {
        super(dragDirs, swipeDirs);
        this.mRv = rv;
        this.mAdapter = adapter;

    }

    public void setData(List mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * E.g. a 1000px wide RecyclerView gives a 500px threshold.
     */
    public float getThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        //旋转动画的距离阈值：RecyclerView宽度的一半
        return mRv.getWidth() * 0.5f;
    }

    /**
     * Rotates the list, e.g. [A,B,C] becomes [B,C,A]; setData must first have supplied a mutable,
     * non-empty list. pos is passed to the listener.
     */
    public void next(int pos) {
        //把第一条移到末尾
        mDatas.add(mDatas.remove(0));
        mAdapter.notifyDataSetChanged();
        if (itemClickListener != null) {
            itemClickListener.setOnItemClickListener(pos);
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Always passes 0, whichever card was swiped.
        next(0);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        //dx和dy是滑动距离，不是百分比，根据滑动总距离计算滑动的百分比（这里用勾股定理）
        double swipValue = Math.sqrt(dX * dX + dY * dY);
        //使用百分比来控制动画
        double fraction = swipValue / getThreshold(viewHolder);
        if (fraction > 1) {
            fraction = 1;
        }
        int itemCount = recyclerView.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View itemView = recyclerView.getChildAt(i);
            if (i < itemCount - 1) {
                // The rotation works out to -3*moveLength + 3*fraction: child 0 goes from -6° to
                // -3° and child 1 from -3° to 0° as fraction runs from 0 to 1; the last child is
                // not rotated.
                double moveLength = 2 - i;
                itemView.setRotation((float) (-3 * moveLength * (1 - fraction / moveLength)));
            }

        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

}
