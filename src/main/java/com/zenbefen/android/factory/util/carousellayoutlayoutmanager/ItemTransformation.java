/*
 * Holds the scale and translation a post-layout listener computes for one child; the fields are
 * final and package-visible, so classes in this package read them directly.
 */
package com.zenbefen.android.factory.util.carousellayoutlayoutmanager;

public class ItemTransformation {
    final float mScaleX;
    final float mScaleY;
    final float mTranslationX;
    final float mTranslationY;

    public ItemTransformation(float scaleX, float scaleY, float translationX, float translationY) {
        this.mScaleX = scaleX;
        this.mScaleY = scaleY;
        this.mTranslationX = translationX;
        this.mTranslationY = translationY;
    }
}
