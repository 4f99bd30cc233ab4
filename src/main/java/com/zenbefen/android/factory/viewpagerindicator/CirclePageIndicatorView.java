/*
 * Follows a ViewPager through a page-change listener that records the selected page and asks for a
 * redraw. onDraw spaces one dot per page evenly around the horizontal centre. No dots appear until
 * setViewPager is called, which also moves the listener off any earlier pager.
 */
package com.zenbefen.android.factory.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.util.Util;

/**
 * A row of dots under a ViewPager, one per page; the current page's dot is filled white. Hidden
 * while there is only one page.
 */
public class CirclePageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public CirclePageIndicatorView(Context context) {
        super(context);
    }

    public CirclePageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        // pager must not be null; it is dereferenced here.
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(pageListener);
        // INVISIBLE, not GONE, so the indicator keeps its space in the layout while hidden.
        setVisibility(getPageCount() > 1 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    private int getPageCount() {
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count <= 1) {
            return;
        }
        float radius = Util.dip2px(3);
        float gap = Util.dip2px(10);
        // Centres the row of dot centres. With a width of 300 px, 4 pages and a 30 px gap, the
        // span is 90, so startX is 105 and the dots sit at 105, 135, 165 and 195. The radius is
        // left out, so both end dots stick out by the same amount.
        float startX = (getWidth() - (count - 1) * gap) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The dot whose index equals the selected page is drawn white; the others use the
            // lighter parsed colour.
            paint.setColor(i == current ? Color.WHITE : Color.parseColor("#66ffffff"));
            canvas.drawCircle(startX + i * gap, y, radius, paint);
        }
    }
}
