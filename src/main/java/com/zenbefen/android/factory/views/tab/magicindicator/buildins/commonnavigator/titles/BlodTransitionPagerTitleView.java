/*
 * Adds a bold switch on top of scaling and colour blending. Each callback calls the parent first
 * and then sets fake bold. setBold invalidates only when the state actually flips.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * Scaling tab title whose text turns bold once its page is more than half way in.
 */
public class BlodTransitionPagerTitleView extends ScaleTransitionPagerTitleView {

    public BlodTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // During a drag, the incoming title turns bold at 50% in and the outgoing one drops bold
        // at 50% out, so exactly one of the pair is bold at any offset.
        setBold(enterPercent >= 0.5f);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        setBold(leavePercent < 0.5f);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setBold(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setBold(false);
    }

    private void setBold(boolean bold) {
        // Skips redundant invalidates on the many scroll callbacks that leave the state unchanged.
        if (getPaint().isFakeBoldText() != bold) {
            getPaint().setFakeBoldText(bold);
            invalidate();
        }
    }
}
