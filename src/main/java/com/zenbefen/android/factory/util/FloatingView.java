/*
 * A RelativeLayout that, once dragging is enabled, follows the finger by moving itself during
 * touch interception. Its position is clamped horizontally to the screen width and vertically
 * between a top and a bottom margin. On release, a gesture with little total movement is turned
 * into a click; otherwise the touch is intercepted from the children.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.variable.Variable;

public class FloatingView extends RelativeLayout {
    private float startX;
    private float startY;
    private float moveX;
    private float moveY;
    private float endX;
    private float endY;
    /**
     * False by default, so the view behaves like a plain RelativeLayout until setCanDrag(true).
     */
    private boolean enableDrag;
    /**
     * Pixel margins kept clear at the top and bottom of the screen while dragging.
     */
    private float topDistance;
    private float bottomDistance;

    public FloatingView(Context context) {
        super(context);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public void setTopDistance(int topDistance) {
        this.topDistance = topDistance;
    }

    public void setBottomDistance(int bottomDistance) {
        this.bottomDistance = bottomDistance;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableDrag) {
            // With dragging off, the method still reaches the final return false, so children
            // receive all touches.
            super.onInterceptTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because setX and setY move this view, which
                    // would shift view-local coordinates.
                    startX = ev.getRawX();
                    startY = ev.getRawY();
                    moveX = 0;
                    moveY = 0;
                    // Not intercepting the down lets children see the start of the gesture in case
                    // it turns out to be a click.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Absolute step sizes are added up, so moving back and forth counts as
                    // movement even when the view ends where it started.
                    moveX += Math.abs(ev.getRawX() - startX);
                    moveY += Math.abs(ev.getRawY() - startY);
                    float x = getX() + ev.getRawX() - startX;
                    // E.g. screen width 1080 and view width 300 keep x between 0 and 780.
                    x = x < 0 ? 0 : Math.min(x, Variable.WIDTH - getWidth());
                    setX(x);
                    float y = getY() + ev.getRawY() - startY;
                    float ylimit = topDistance;
                    // y stays between topDistance and the screen height minus bottomDistance minus
                    // the view height.
                    y = y < ylimit ? ylimit : Math.min(y, Variable.HEIGHT - bottomDistance - getHeight());
                    setY(y);
                    // The reference point moves to this event, so the next move applies only the
                    // new step.
                    startX = ev.getRawX();
                    startY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    endX = ev.getRawX();
                    endY = ev.getRawY();
                    //是否是点击事件
                    if (isClick()) {
                        performClick();
                        return false;
                    } else {
                        return true;
                    }
            }
        }
        return false;
    }

    private boolean isClick() {
        // A tap is a gesture whose summed movement stays under 5 pixels on both axes.
        return moveX < 5 && moveY < 5;
    }

}
