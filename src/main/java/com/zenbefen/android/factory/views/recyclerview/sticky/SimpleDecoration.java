/*
 * Concrete sticky group header decoration, built through Builder. It hands StickyGroupDecoration
 * the listener, the header height and a headerCount of 0. It then paints each header as a
 * rectangle in the group background colour, with the listener's view drawn on top.
 * StickyGroupDecoration decides where each header goes; drawGroup here only paints.
 */
package com.zenbefen.android.factory.views.recyclerview.sticky;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;

/**
 * Group headers of a list: the listener's group view is drawn on the group background above the
 * first row of each group, and the header of the group at the top of the list stays stuck there
 * until the next group's header pushes it up. Rows whose group name is null have no header.
 */
public class SimpleDecoration extends StickyGroupDecoration {

    /**
     * Fill for the header rectangle; its colour is set once, from the Builder.
     */
    private final Paint backgroundPaint = new Paint();

    private SimpleDecoration(Builder builder) {
        // A headerCount of 0 means every adapter position can open a group.
        super(builder.groupListener, builder.groupHeight, 0);
        backgroundPaint.setColor(builder.groupBackground);
    }

    @Override
    protected void drawGroup(Canvas c, String name, int position, int left, int right, int bottom) {
        View view = groupListener.getGroupView(position);
        // bottom comes from onDrawOver, so the rectangle spans exactly one groupHeight above it;
        // with a height of 0 it is empty.
        int top = bottom - groupHeight;
        c.drawRect(left, top, right, bottom, backgroundPaint);
        // The background is still drawn when the listener gives no view.
        if (view == null) {
            return;
        }
        drawView(c, view, left, top, right - left);
    }

    public static class Builder {
        private final PowerGroupListener groupListener;
        /**
         * Stays 0 unless set, which gives headers neither room above their rows nor any drawn
         * height.
         */
        private int groupHeight;
        /**
         * Used when setGroupBackground is never called.
         */
        private int groupBackground = 0xfff6f6f6;

        private Builder(PowerGroupListener groupListener) {
            this.groupListener = groupListener;
        }

        public static Builder init(PowerGroupListener groupListener) {
            return new Builder(groupListener);
        }

        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public Builder setGroupBackground(int groupBackground) {
            this.groupBackground = groupBackground;
            return this;
        }

        public SimpleDecoration build() {
            return new SimpleDecoration(this);
        }
    }
}
