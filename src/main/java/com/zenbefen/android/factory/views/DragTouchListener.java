/*
 * Turns a touch gesture into a translation of the view. The down event records where the finger is
 * on the screen and how far the view is already translated. Each move adds the finger's offset to
 * that starting translation and clamps the result to the parent's bounds. Down always returns
 * false, so the view's own touch handling also sees the gesture and a tap can still become a
 * click.
 */
package com.zenbefen.android.factory.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lets the user drag a floating button inside its parent. A touch that does not move past the
 * touch slop stays a tap and reaches the view's click listener.
 */
public class DragTouchListener implements View.OnTouchListener {

    /**
     * Raw screen coordinates are used because the view itself moves, so coordinates relative to it
     * would shift under the finger.
     */
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean isDragging;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = v.getTranslationX();
                startY = v.getTranslationY();
                isDragging = false;
                // Returning false lets the view's own handler take the gesture, which is what
                // later turns a tap into a click.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (!isDragging && Math.hypot(dx, dy) > slop) {
                    isDragging = true;
                    // Clears the pressed look once the gesture has become a drag.
                    v.setPressed(false);
                }
                if (isDragging) {
                    moveInsideParent(v, startX + dx, startY + dy);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // a drag ends without a click
                return isDragging;
            default:
                return false;
        }
    }

    private void moveInsideParent(View v, float translationX, float translationY) {
        // A view whose parent is not a ViewGroup moves without clamping.
        if (v.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) v.getParent();
            // Bounds are expressed as translations. For example, a view laid out from left 40 to
            // right 100 in a parent 300 wide can translate on x from -40 to 200, so its edges stay
            // inside the parent.
            float minX = -v.getLeft();
            float maxX = parent.getWidth() - v.getRight();
            float minY = -v.getTop();
            float maxY = parent.getHeight() - v.getBottom();
            translationX = Math.max(minX, Math.min(maxX, translationX));
            translationY = Math.max(minY, Math.min(maxY, translationY));
        }
        v.setTranslationX(translationX);
        v.setTranslationY(translationY);
    }
}
