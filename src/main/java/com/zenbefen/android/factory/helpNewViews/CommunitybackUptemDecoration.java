/*
 * Adds spacing around items of a RecyclerView whose layout manager must be a GridLayoutManager and
 * whose adapter must be a BaseSimpleSmartRecyclerAdapter. Items of view type 1 get no offset.
 * Other items get bottom space, and top space too when they sit in the first row. Side spacing is
 * split by column so that the outer edges and the gaps between cells come out equal.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * <p>
 * describe：论坛详情回复PostItemDecoration(列表上下间距)
 */
public class CommunitybackUptemDecoration extends RecyclerView.ItemDecoration {

    //列间距
    private int mSpace;
    //列数(因为布局为GridLayoutManager)
    private int span;

    public CommunitybackUptemDecoration(int space, int span) {
        mSpace = space;
        this.span = span;
    }




    @Override

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();

        int spanCount = getSpanCount(parent);
        int itemPosition = parent.getChildAdapterPosition(view);
        // Items whose adapter view type is 1 keep zero offsets, because returning here skips all
        // the top, bottom and side spacing below.
        int itemType = ((BaseSimpleSmartRecyclerAdapter) parent.getAdapter()).getAdapterItemViewType(itemPosition);
        if (itemType == 1){
            return;
        }
        // Holds the span group index, which is the row of the item; 0 means the first row, and
        // only that row gets top spacing.
        int spanSize = layoutManager.getSpanSizeLookup().getSpanGroupIndex(itemPosition, spanCount);

        if (spanSize == 0) {
            //最上层
            outRect.top = mSpace;
        }
        outRect.bottom = mSpace;

        //由于每个view都包含了他的正下方和正右方间隔，所以要去除上层左边和右边两侧边缘的间隔
        //左右边缘间隔根据当前在哪一列，和列数计算决定
        if (lp.getSpanSize() == spanCount){//占满
            // An item that spans every column gets the full space on both sides.
            outRect.left = outRect.right = mSpace;
        }else {
            // Left shrinks and right grows with the column, so left plus right is
            // (spanCount+1)/spanCount*mSpace for each cell. With spanCount 3 and mSpace 12, column
            // 0 gets 12/4, column 1 gets 8/8 and column 2 gets 4/12, which leaves 12 at both outer
            // edges and 4+8 = 12 between neighbours.
            outRect.left = (int) ((float)(spanCount - lp.getSpanIndex()) / (float) spanCount * mSpace);
            outRect.right = (int) ((float)mSpace*(spanCount + 1)/(float)spanCount - outRect.left);
        }
    }

    /**
     * 获取Item 横向 个数
     */
    private int getSpanCount(RecyclerView parent) {
        // Returns -1 when the layout manager is not a GridLayoutManager, although getItemOffsets
        // has already cast it to one.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
