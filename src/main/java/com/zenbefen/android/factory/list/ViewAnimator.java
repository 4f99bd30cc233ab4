/*
 * Wraps a view for chained translation setters that apply at once; a null view makes every setter
 * do nothing.
 */
package com.zenbefen.android.factory.list;

import android.view.View;

/**
 * Puts a view at once into a state (no animation): {@code ViewAnimator.putOn(view).translationY(y)}.
 */
public class ViewAnimator {

    private final View view;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator putOn(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator translationX(float x) {
        if (view != null) {
            view.setTranslationX(x);
        }
        // Returning this lets translationX and translationY be chained on one wrapper.
        return this;
    }

    public ViewAnimator translationY(float y) {
        if (view != null) {
            view.setTranslationY(y);
        }
        return this;
    }
}
