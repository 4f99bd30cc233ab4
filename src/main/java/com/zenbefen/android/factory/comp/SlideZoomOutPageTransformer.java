/*
 * ViewPager calls transformPage for every visible page as it scrolls, and this shrinks each page
 * by how far it lies from the centre.
 */
package com.zenbefen.android.factory.comp;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages beside the current one are drawn smaller, so the neighbours peeking in at the edges look
 * set back; the current page is full size.
 */
public class SlideZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        float scale = MIN_SCALE;
        // position is 0 for the centred page and ±1 one page away. For example, 0.5 gives 1 - 0.5
        // × 0.1 = 0.95, and any page beyond ±1 stays at 0.9.
        if (position >= -1 && position <= 1) {
            scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
