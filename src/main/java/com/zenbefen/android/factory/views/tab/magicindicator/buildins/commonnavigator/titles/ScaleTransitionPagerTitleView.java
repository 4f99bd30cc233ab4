/*
 * Layers a uniform scale on top of colour blending: entering grows from mMinScale to mMaxScale,
 * and leaving shrinks back. Both bounds start at 1, so nothing scales until setMaxScale is called.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * Colour-blending tab title that also grows from its normal size (scale 1) to maxScale as its page
 * becomes the current one.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float mMinScale = 1f;
    private float mMaxScale = 1f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Example with max 1.2: enterPercent 0.5 gives 1.1. Scaling is a draw transform, so the
        // layout box and the PositionData edges keep the unscaled size.
        float scale = mMinScale + (mMaxScale - mMinScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter: leave 0 keeps mMaxScale and leave 1 returns to mMinScale.
        float scale = mMaxScale + (mMinScale - mMaxScale) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }
}
