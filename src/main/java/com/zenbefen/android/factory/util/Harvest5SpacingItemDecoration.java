/*
 * Adds spacing around the cells of a grid RecyclerView. Each item that gets offsets gets
 * verticalSpacing below it, and when appLines is above 1 the horizontal gap mSpace is split
 * between neighbouring cells, so the first and last columns get no outer margin. On the apps
 * screen, placeholder cells past the adapter's real data count receive no offsets.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5AppsGridAdapter;

public class Harvest5SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private int verticalSpacing;
	private int mSpace;
	private int appLines;
	private boolean isAppsFragment;

	public Harvest5SpacingItemDecoration(int appLines, int mSpace, int verticalSpacing, boolean isAppsFragment) {
		this.appLines = appLines;
		this.mSpace = mSpace;
		this.verticalSpacing = verticalSpacing;
		this.isAppsFragment = isAppsFragment;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int spanCount = getSpanCount(parent); //列数
		int childCount = parent.getAdapter().getItemCount();
		int itemPosition = parent.getChildAdapterPosition(view);

		int remains = childCount % spanCount; //不足的个数
		// Positions at or past getRealItemCount return before any offset is set.
		if (isAppsFragment) {
			ModHarvestStyle5AppsGridAdapter tigeApps = (ModHarvestStyle5AppsGridAdapter) parent.getAdapter();
			int dataCount = tigeApps.getRealItemCount();
			if (childCount != dataCount) {
				if (itemPosition >= dataCount) {
					return;
				}
			}
		}
		if (appLines > 1) {
			// Example with appLines 4, span 4 and mSpace 20: column 0 gets left 0 and right 10,
			// columns 1 and 2 get 10 and 10, and column 3 gets 10 and 0. The last-column test
			// compares against appLines, not the span count.
			int curPostion = itemPosition % spanCount;
			if (curPostion == 0) {
				outRect.right = mSpace / 2;
				outRect.left = 0;
			} else if (appLines - 1 == curPostion) {
				outRect.right = 0;
				outRect.left = mSpace / 2;
			} else {
				outRect.right = mSpace / 2;
				outRect.left = mSpace / 2;
			}
		}
		outRect.bottom = verticalSpacing;
	}

	/**
	 * Returns -1 for any layout manager other than GridLayoutManager.
	 */
	private int getSpanCount(RecyclerView parent) {
		int spanCount = -1;
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
		}
		return spanCount;
	}
}
