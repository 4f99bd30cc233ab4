/*
 * Lets the caller fill each slider page as setImages creates it.
 */
package com.zenbefen.android.factory.views.comp.slider;

/**
 * Fills one slider page: called once per page with the page index and its item view.
 */
public interface LoadImageCallback {
    void loadImage(int position, SliderImageViewItem item);
}
