/*
 * start() clears whatever was shown and asks the IMarqueeItem for one view per list entry. It
 * wires each view's click to the item listener with that entry's list index and adds the view as a
 * page. With two or more pages it sets an in animation rising from one height below into place and
 * an out animation rising from place to one height above. It then lets the flipper's timer advance
 * every FLIP_INTERVAL milliseconds.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical news ticker: shows one item at a time and rolls the next one up from below every few
 * seconds. Items are built by the IMarqueeItem callback from the list given to setNewsList, then
 * start() fills the view and begins rolling.
 */
public class MarqueeView extends ViewFlipper {
    /**
     * Milliseconds between pages, passed to setFlipInterval. ANIM_DURATION milliseconds of each
     * interval are spent sliding.
     */
    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private List newsList = new ArrayList();
    private IMarqueeItem iMarqueeItem;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
    }

    public void setNewsList(List list) {
        // Null becomes an empty list so start() can call isEmpty without a check. The list is held
        // rather than copied, so later changes to it appear at the next start().
        newsList = list == null ? new ArrayList() : list;
    }

    public void setIMarqueeCallback(IMarqueeItem iMarqueeItem) {
        this.iMarqueeItem = iMarqueeItem;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds the item views from the news list and starts rolling when there is more than one.
     */
    public void start() {
        // Stopping and clearing first lets start() be called again with a new list, dropping the
        // old pages.
        stopFlipping();
        removeAllViews();
        clearAnimation();
        if (iMarqueeItem == null || newsList.isEmpty()) {
            return;
        }
        for (int i = 0; i < newsList.size(); i++) {
            // index is the list position, not the page position, and the two differ once a null
            // view is skipped. For example, with views only for entries 0 and 2, the second page
            // reports 2.
            final int index = i;
            final View itemView = iMarqueeItem.getItemView(i, newsList.get(i));
            if (itemView == null) {
                continue;
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, itemView);
                    }
                }
            });
            addView(itemView);
        }
        // A single page gets no animation and no timer, so it stays still.
        if (getChildCount() > 1) {
            setInAnimation(createAnimation(1f, 0f));
            setOutAnimation(createAnimation(0f, -1f));
            startFlipping();
        }
    }

    /**
     * Rolling pauses while the window holding the ticker is hidden and resumes when it shows.
     */
    public void setOnWindowVisibilityChanged(int visibility) {
        // Restarts only with two or more pages, as start() does; any other visibility stops the
        // timer.
        if (visibility == VISIBLE && getChildCount() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    private Animation createAnimation(float fromY, float toY) {
        // Offsets are fractions of the view's own height. 1 to 0 slides in from below and 0 to -1
        // slides out upwards, with no horizontal movement.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public interface IMarqueeItem {
        View getItemView(int position, Object data);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
