/*
 * Watches touches in dispatchTouchEvent and compares each ACTION_DOWN with the previous one by
 * time and distance. A close enough pair adds a heart at the second tap, which grows and fades,
 * then calls zanActionNext. The heart's size comes from screen density: 80 dp by default, or the
 * module's attrs/zanIconSize. Because it always returns false, the layer only ever sees down
 * events, and every touch falls through to the views beneath.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Layer over the short videos that turns a double tap into a like: a heart pops up where the
 * second tap was and the listener is told. The layer takes no touch itself, so taps and swipes
 * still reach the videos under it.
 */
public class ShortVideo8ZanView extends FrameLayout {

    public interface IZanLayoutClickListener {
        void zanActionNext();
    }

    private IZanLayoutClickListener listener;
    /**
     * Time of the last unpaired down event. It is set to 0 after a double tap, so a third quick
     * tap begins a new pair instead of counting again.
     */
    private long lastDownTime;
    private float lastX, lastY;
    private int heartSize;

    public ShortVideo8ZanView(Context context) {
        this(context, null);
    }

    public ShortVideo8ZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 80 dp to pixels; at density 3 the heart is 240 px.
        heartSize = (int) (80 * getResources().getDisplayMetrics().density);
    }

    /**
     * attrs/zanIconSize (dp) sets the size of the heart.
     */
    public void setModule_data(Map<String, String> module_data) {
        // Falls back to 80 when the key is absent. A value of 100 at density 2 gives a 200 px
        // heart.
        int size = ConfigureUtils.getMultiNum(module_data, "attrs/zanIconSize", 80);
        heartSize = (int) (size * getResources().getDisplayMetrics().density);
    }

    public void setZanLayoutClickListener(IZanLayoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long now = ev.getEventTime();
            int slop = ViewConfiguration.get(getContext()).getScaledDoubleTapSlop();
            // A like needs both conditions: the second down must arrive within the system
            // double-tap timeout, and it must lie within the double-tap slop on each axis. Any
            // other down becomes the new first tap.
            if (now - lastDownTime < ViewConfiguration.getDoubleTapTimeout()
                    && Math.abs(ev.getX() - lastX) < slop && Math.abs(ev.getY() - lastY) < slop) {
                lastDownTime = 0;
                showHeart(ev.getX(), ev.getY());
                if (listener != null) {
                    listener.zanActionNext();
                }
            } else {
                lastDownTime = now;
                lastX = ev.getX();
                lastY = ev.getY();
            }
        }
        // The touch goes on to the views below.
        return false;
    }

    private void showHeart(float x, float y) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.short_video8_like_on);
        LayoutParams params = new LayoutParams(heartSize, heartSize);
        // Centres the heart on the tap: a tap at x = 300 with a 240 px heart gives a left margin
        // of 180.
        params.leftMargin = (int) x - heartSize / 2;
        params.topMargin = (int) y - heartSize / 2;
        addView(heart, params);
        // Grows to 1.5x while fading out over 600 ms, then removes itself, so hearts do not pile
        // up in the layer.
        heart.animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).setDuration(600).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(heart);
            }
        }).start();
    }
}
