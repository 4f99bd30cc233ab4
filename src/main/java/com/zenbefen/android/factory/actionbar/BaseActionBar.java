/*
 * A RelativeLayout base for title bars. It holds the menu click listener that subclasses call, a
 * flag for whether the content starts under the bar or at the top, and the bar's height as other
 * code should count it. The base adds no views of its own; subclasses add their children.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;

/**
 * Title bar placed by the screen bases above their content. Views added without layout
 * parameters fill the whole bar.
 */
public class BaseActionBar extends RelativeLayout {

    /**
     * Receives taps on the views added to the bar, with the id they were added under.
     */
    public interface OnMenuClickListener {
        void onMenuClick(int id, View v);
    }

    /**
     * Protected so subclasses can fire it. It stays null until set, so callers must check it
     * first.
     */
    protected OnMenuClickListener mMenuClickListener;
    // True when the bar takes no room above the content: the content starts at the top.
    private boolean hide_actionBar;

    public BaseActionBar(Context context) {
        super(context);
    }

    public BaseActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mMenuClickListener = listener;
    }

    public void setHide_actionBar(boolean hide_actionBar) {
        this.hide_actionBar = hide_actionBar;
    }

    public boolean isHide_actionBar() {
        return hide_actionBar;
    }

    /**
     * Height of the bar in pixels; 0 while it is gone.
     */
    public int getActionBarHeight() {
        if (getVisibility() == View.GONE) {
            return 0;
        }
        // Taken from the dimension resource, not the measured size. An INVISIBLE bar still counts
        // its full height; only GONE gives 0.
        return getResources().getDimensionPixelSize(R.dimen.base_actionbar_height);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
