/*
 * Holds one home page response of the anchor module as four lists. Each list stays null when it is
 * absent, so readers check before looping. Three lists reuse AnchorShowBean for different kinds of
 * row.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * One page of the anchor home list: slides, recommended and popular anchors, live activities.
 */
public class AnchorShowHomeBean {

    private ArrayList<SliderDataBean> slide;
    /**
     * The anchor and popularAnchor rows use the same bean as the live activities, so only the
     * filled fields differ.
     */
    private ArrayList<AnchorShowBean> anchor;
    private ArrayList<AnchorShowBean> popularAnchor;
    private ArrayList<AnchorShowBean> activity;

    public ArrayList<SliderDataBean> getSlide() {
        return slide;
    }

    public void setSlide(ArrayList<SliderDataBean> slide) {
        this.slide = slide;
    }

    public ArrayList<AnchorShowBean> getAnchor() {
        return anchor;
    }

    public void setAnchor(ArrayList<AnchorShowBean> anchor) {
        this.anchor = anchor;
    }

    public ArrayList<AnchorShowBean> getPopularAnchor() {
        return popularAnchor;
    }

    public void setPopularAnchor(ArrayList<AnchorShowBean> popularAnchor) {
        this.popularAnchor = popularAnchor;
    }

    public ArrayList<AnchorShowBean> getActivity() {
        return activity;
    }

    public void setActivity(ArrayList<AnchorShowBean> activity) {
        this.activity = activity;
    }
}
