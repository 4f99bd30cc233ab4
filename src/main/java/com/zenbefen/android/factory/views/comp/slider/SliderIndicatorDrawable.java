/*
 * Makes page-dot shapes in code from a colour value, with no drawable resource.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawables of the slider's page dots.
 */
public class SliderIndicatorDrawable {

    /**
     * A filled round dot of the given colour; it takes the size of the view it is set on.
     */
    public static Drawable getDotDrawable(int color) {
        // A new drawable on each call, so dots of different colours never share state.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
