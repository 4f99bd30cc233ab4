/*
 * Draws a vertical picker: the current item centred between two grey lines, with grey neighbours
 * above and below, each row itemHeight pixels tall. Subclasses supply the count and text through
 * getCount and getItemText, and may change the middle text through getCurrentText. A touch drag
 * builds up in offset, which shifts the drawn rows. Every half row of drag steps currentItem
 * through setCurrentItem, and the remainder keeps the rows under the finger until release snaps
 * them back. A change of current item is reported once to onCurrentItemChanged.
 */
package com.zenbefen.android.factory.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of text items: the current item in the middle, dragged up or down item by item.
 * Subclasses give the items (from their adapter type).
 */
public abstract class BaseWheelView extends View {

    protected int currentItem;
    protected boolean cyclic;
    private int visibleItems = 5;

    protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();
    private int itemHeight;
    private float lastY;
    private float offset;

    public BaseWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.LTGRAY);
        // Row height is fixed here at 2.2 times the 16sp text size; a 48px text size gives rows of
        // 105px.
        itemHeight = (int) (textPaint.getTextSize() * 2.2f);
    }

    /**
     * Number of items, 0 without an adapter.
     */
    protected abstract int getCount();

    /**
     * Text of the item at index, null for none.
     */
    protected abstract String getItemText(int index);

    /**
     * Text shown for the current (middle) item.
     */
    protected String getCurrentText(String text) {
        return text;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item; out of range wraps round on a cyclic wheel, else is ignored.
     */
    public void setCurrentItem(int index) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Negatives wrap as well: index -1 with count 10 gives ((-1 % 10) + 10) % 10 = 9, and
            // index 12 gives 2.
            index = ((index % count) + count) % count;
        }
        moveTo(index);
    }

    /**
     * Makes the item (in range) the current one.
     */
    protected void moveTo(int index) {
        int old = currentItem;
        currentItem = index;
        // The hook fires only on a real change, but the view redraws either way.
        if (old != index) {
            onCurrentItemChanged(old, index);
        }
        invalidate();
    }

    /**
     * Told after the current item changed; wheels with listeners tell them here.
     */
    protected void onCurrentItemChanged(int oldValue, int newValue) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height asks for visibleItems rows; 5 rows of 105px request 525px, which the parent's
        // spec may cap.
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
        // One extra row is drawn on each side so that rows shifted in by offset appear; 5 visible
        // items draw i from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            String text = getItemText(index);
            if (text == null) {
                continue;
            }
            if (i == 0) {
                text = getCurrentText(text);
            }
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Taking half of (descent + ascent) from the row centre puts the glyphs vertically
            // centred on that row.
            float y = center + i * itemHeight + offset - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, getWidth() / 2f, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Once the wheel has the down event, the parent is kept from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // More than half a row of downward drag brings in the previous item: the offset
                // drops by one row and the index steps back. With itemHeight 100 and offset 130,
                // one step leaves offset 30.
                while (offset > itemHeight / 2f) {
                    offset -= itemHeight;
                    step(-1);
                }
                while (offset < -itemHeight / 2f) {
                    offset += itemHeight;
                    step(1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release drops any leftover fraction, so the current item snaps to the centre
                // without animation.
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void step(int delta) {
        int next = currentItem + delta;
        // At an end of a non-cyclic wheel the drag is thrown away, so it cannot build up past the
        // first or last item.
        if (!cyclic && (next < 0 || next >= getCount())) {
            offset = 0;
            return;
        }
        setCurrentItem(next);
    }
}
