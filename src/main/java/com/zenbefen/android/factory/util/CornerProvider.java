/*
 * Supplies a view outline with rounded corners over the view's full current size, so that clipping
 * the view rounds its corners.
 */
package com.zenbefen.android.factory.util;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline with rounded corners of the given radius over the whole view, for clipping.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CornerProvider extends ViewOutlineProvider {

    private final int radius;

    public CornerProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The size is read on each call, so the outline follows the view's current width and
        // height.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
