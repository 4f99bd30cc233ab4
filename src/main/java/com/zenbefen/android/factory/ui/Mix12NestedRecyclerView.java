/*
 * RecyclerView that, while a drag moves inside its own visible area, tells its ancestors to stop
 * intercepting touches so it keeps scrolling itself.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义简单的有嵌套滑动的RecyclerView
 *
 * */

public class Mix12NestedRecyclerView extends RecyclerView {

	/**
	 * Reused for each event so the visible-area lookup allocates nothing per touch.
	 */
	private Rect globalRect = new Rect();

	public Mix12NestedRecyclerView(@NonNull Context context) {
		super(context);
	}

	public Mix12NestedRecyclerView(@NonNull Context context,
			@Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public Mix12NestedRecyclerView(@NonNull Context context,
			@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		getGlobalVisibleRect(globalRect);

		// action为ACTION_MOVE的时候才调用这个
		if (event.getAction() == MotionEvent.ACTION_MOVE
				&& globalRect.contains(x, y)) {
			// The request propagates up through every ancestor ViewGroup and lasts until the
			// gesture ends.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Every event still reaches normal RecyclerView handling; only interception further up
		// changes.
		return super.dispatchTouchEvent(event);
	}
}
