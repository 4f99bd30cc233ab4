/*
 * Lets a caller build an ad view, fill it from an AnchorShowAdBean and show it over another view.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.bean.AnchorShowAdBean;

/**
 * A view that shows one ad of the anchor module.
 */
public interface AnchorAdView {

    void createView();

    void setDataToView(AnchorShowAdBean adBean);

    /**
     * Shows the ad over the given view.
     */
    void show(View anchor);
}
