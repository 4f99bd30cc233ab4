/*
 * Fills the plain title's empty enter and leave callbacks with ARGB blending between the two
 * inherited colours. The selection callbacks are inherited, so the final colour is still set
 * exactly.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * Tab title whose colour blends from the normal to the selected colour as the pager scrolls onto
 * its page, and back as it scrolls away.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Leave 0 keeps the selected colour and leave 1 reaches the normal colour; 0.5 is the
        // midpoint of each ARGB channel.
        setTextColor((Integer) EVALUATOR.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }
}
