/*
 * Computes a per-item zoom for the carousel: items further from the center shrink linearly and
 * shift toward it along the layout axis, returned as an ItemTransformation.
 */
package com.zenbefen.android.factory.util.carousellayoutlayoutmanager;

import android.view.View;

import androidx.annotation.NonNull;

public class CarouselZoomPostLayoutListener extends CarouselLayoutManager.PostLayoutListener {

    private final float mScaleMultiplier;

    public CarouselZoomPostLayoutListener() {
        this(0.15f);
    }

    public CarouselZoomPostLayoutListener(float scaleMultiplier) {
        this.mScaleMultiplier = scaleMultiplier;
    }

    @Override
    public ItemTransformation transformChild(@NonNull View child, float itemPositionToCenterDiff, int orientation) {

        // Example with the default 0.15 and a diff of 2: scale is 0.7, and a 200 px tall vertical
        // child moves 200*0.3/2 = 30 px in the sign of the diff.
        final float scale = 1 - mScaleMultiplier * Math.abs(itemPositionToCenterDiff);
        float dX = 0;
        float dY = 0;

        // 1: vertical
        if (1 == orientation) {
            dY = child.getMeasuredHeight() * (1 - scale) / 2 * Math.signum(itemPositionToCenterDiff);
        }else{
            dX = child.getMeasuredWidth() * (1 - scale) / 2 * Math.signum(itemPositionToCenterDiff);
        }
        return new ItemTransformation(scale, scale, dX, dY);
    }

}
