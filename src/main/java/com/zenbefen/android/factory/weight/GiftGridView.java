/*
 * GridView that draws grid lines over its children after they are drawn. The column count is the
 * grid width divided by the first child's width. A vertical line goes on the right edge of each
 * child that does not end a row, and a horizontal line goes under the first four children.
 */
package com.zenbefen.android.factory.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 带有分割线的gridview
 * 
 */
public class GiftGridView extends GridView {

	public GiftGridView(Context context) {
		super(context);
	}

	public GiftGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GiftGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		int width = getWidth();
		View view = getChildAt(0);
		// 没有子项或子项尚未布局时不画线
		if (view == null || view.getWidth() == 0) {
			return;
		}
		int itemWidth = view.getWidth();
		// Example: width 1080 and item width 270 give 4 columns, so children at indexes 3 and 7
		// get no vertical line.
		int horizontalCount = width / itemWidth;
		if (horizontalCount == 0) {
			return;
		}
		View item;
		int count = getChildCount();
		// A new 3-pixel translucent white stroke paint is created on every draw pass.
		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
		mPaint.setColor(Color.parseColor("#22ffffff"));

		for (int i = 0; i < count; i++) {
			item = getChildAt(i);

			// Only the first four child views get a bottom line; children are indexed by visible
			// position.
			if (i < 4) {
				canvas.drawLine(item.getLeft(), item.getBottom(),
						item.getRight(), item.getBottom(), mPaint);
			}

			if ((i + 1) % horizontalCount != 0) {
				
				// 画竖线
				canvas.drawLine(item.getRight(), item.getTop(), item.getRight(),
						item.getBottom(), mPaint);
			}
		}
	}

}
