/*
 * Separates RecyclerView grid cells with 1dp lines in the app_bg_main color. getItemOffsets
 * reserves space on the right and bottom of each cell, but leaves it out for the last column and
 * the last row. onDraw paints strips below and to the right of every visible child. Row and column
 * are worked out from the adapter position and the GridLayoutManager span count; any other layout
 * manager counts as one column.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.apps17.R;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

/**
 * 网格分割线
 */

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    /**
     * One value in pixels serves as the offset size, the strip thickness and the stroke width.
     */
    private int space;

    public GridSpaceItemDecoration() {
        paint = new Paint();
        space = SizeUtils.dp2px(1);
        paint.setColor(ResourceUtils.getColor(R.color.app_bg_main));
        paint.setStrokeWidth(space);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // The strip under a cell is extended by space to the right, so it also fills the
            // corner where it meets the vertical strip.
            final int right = child.getRight() + params.rightMargin + space;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + space;
            Rect rect = new Rect(left, top, right, bottom);
            c.drawRect(rect, paint);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // The vertical strip starts at the child's right edge, outside its margin, and is
            // space pixels wide.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + space;
            Rect rect = new Rect(left, top, right, bottom);
            c.drawRect(rect, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildLayoutPosition(view);
        int spanCount = getSpanCount(parent);
        // The total adapter item count is used, not the number of visible children, so the last
        // row is found even when it is off screen.
        int childCount = parent.getAdapter().getItemCount();
        // E.g. 3 items with 4 columns give ceil(0.75) = 1, a single row, so no cell gets a bottom
        // gap.
        if (Math.ceil(childCount / (double) spanCount) == 1) { //判断是否只有一行
            //如果只有一行，则最后一列不设置间距，其他的都要设置
            if (isLastColumn(itemPosition, parent)) { //如果是最后一列，则不需要绘制右边
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, space, 0);
            }
        } else if (isLastRow(itemPosition, parent)) {
            //如果是最后一行，则不需要绘制底部
            if (isLastColumn(itemPosition, parent)) { //如果是最后一列，则不需要绘制右边
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, space, 0);
            }
        } else if (isLastColumn(itemPosition, parent)) {
            //如果是最后一列，则只需要绘制底部
            outRect.set(0, 0, 0, space);
        } else {
            // Interior cells get both a right and a bottom gap.
            outRect.set(0, 0, space, space);
        }
    }

    //如果是最后一行，则不需要绘制底部
    private boolean isLastRow(int pos, RecyclerView parent) {
        int column = getSpanCount(parent); //列数
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int childCount = parent.getAdapter().getItemCount();
            // E.g. 10 items with 3 columns give 4 rows; position 9 is in row ceil(10/3) = 4, the
            // last row, while position 8 is in row 3.
            int max = (int) Math.ceil(childCount / (double) column);
            int cur = (int) Math.ceil((pos + 1) / (double) column);
            if (cur < max) {
                return false;
            }
        }
        // With any other layout manager, every item counts as being in the last row.
        return true;
    }

    //如果是最后一列，则不需要绘制右边
    private boolean isLastColumn(int pos, RecyclerView parent) {
        int column = getSpanCount(parent); //列数
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // With 3 columns, positions 2, 5 and 8 are last-column cells; any other layout manager
            // never has a last column.
            if ((pos + 1) % column == 0) {
                return true;
            }
        }
        return false;
    }

    private int getSpanCount(RecyclerView parent) {
        // A span count of 1 is the fallback when the layout manager is not a GridLayoutManager.
        int column = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            column = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }

        return column;
    }

}
