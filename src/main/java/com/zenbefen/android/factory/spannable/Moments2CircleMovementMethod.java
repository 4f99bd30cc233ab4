/*
 * Decides which taps on a TextView belong to a ClickableSpan. ACTION_DOWN finds the span under the
 * finger. If there is one, it overlays a BackgroundColorSpan in spanBgColor on that span's range;
 * if not, it paints the view textViewBgColor and marks the touch as the view's own. ACTION_UP
 * clicks the pressed span and clears both highlights, and ACTION_CANCEL only clears them. The
 * pressed span and highlight live in fields between events, so one instance follows one touch at a
 * time.
 */
package com.zenbefen.android.factory.spannable;

import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Touch handling for text holding clickable names: a press on a name tints it and clicks it when
 * released; a press elsewhere tints the whole text view and is left to the view's own click
 * listeners, which ask isPassToTv() whether the touch was theirs.
 */
public class Moments2CircleMovementMethod extends BaseMovementMethod {
    private final int spanBgColor;
    private final int textViewBgColor;
    /**
     * Starts true so that before any touch the view's listeners treat a click as theirs.
     */
    private boolean passToTv = true;
    private ClickableSpan pressedSpan;
    private BackgroundColorSpan pressedBg;

    public Moments2CircleMovementMethod(int spanBgColor) {
        this(spanBgColor, Color.TRANSPARENT);
    }

    public Moments2CircleMovementMethod(int spanBgColor, int textViewBgColor) {
        this.spanBgColor = spanBgColor;
        this.textViewBgColor = textViewBgColor;
    }

    /**
     * Whether the last touch fell outside every clickable name.
     */
    public boolean isPassToTv() {
        return passToTv;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // For move, up and cancel events the answer comes from the span pressed on down. A gesture
        // is therefore either consumed throughout or left to the view throughout.
        boolean onSpan = pressedSpan != null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = findSpan(widget, buffer, event);
                onSpan = pressedSpan != null;
                // The view's click listener reads this to ignore taps that already clicked a name.
                passToTv = !onSpan;
                if (onSpan) {
                    pressedBg = new BackgroundColorSpan(spanBgColor);
                    // Covers exactly the span's current range, so the tint matches the name being
                    // pressed.
                    buffer.setSpan(pressedBg, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    widget.setBackgroundColor(textViewBgColor);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedSpan != null) {
                    // Clicks the span pressed on down. Moves are not tracked, so it still fires if
                    // the finger slid off the name.
                    pressedSpan.onClick(widget);
                }
                release(widget, buffer);
                break;
            case MotionEvent.ACTION_CANCEL:
                release(widget, buffer);
                break;
        }
        // On up this is the value computed before release cleared pressedSpan, so the up event
        // that clicked a span is still consumed.
        return onSpan;
    }

    private void release(TextView widget, Spannable buffer) {
        if (pressedBg != null) {
            buffer.removeSpan(pressedBg);
            pressedBg = null;
        }
        pressedSpan = null;
        // Always resets to transparent, whatever colour the view had before the press.
        widget.setBackgroundColor(Color.TRANSPARENT);
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Converts the touch to layout coordinates by removing padding and adding scroll.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // A touch right of the line's last character returns null. Otherwise
        // getOffsetForHorizontal would snap to the line end and match a name placed there.
        if (x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        // When several clickable spans cover the offset, only the first one found is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
