/*
 * Lets popups and helpers push font, favourite, support and style changes back to the page, which
 * applies each one as it arrives.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * Changes made by popups and helpers that the detail page applies.
 */
public interface INewsDetailCallBack {

    /**
     * @param defaultSize font size index: 0 small, 1 middle, 2 big, 3 biggest
     */
    void setFontSize(int defaultSize);

    void setFavor(boolean IsStore);

    void setSupport(boolean IsSupport);

    /**
     * @param isNeedSwitch also restyle the page itself
     */
    void changeStyle(boolean isNightStyle, boolean isNeedSwitch);
}
