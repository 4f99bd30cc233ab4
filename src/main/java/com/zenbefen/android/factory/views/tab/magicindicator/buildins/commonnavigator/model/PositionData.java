/*
 * Plain holder of a title's box and its text box, in the navigator's content coordinates, filled
 * by the navigator after each layout. horizontalCenter uses integer division, so a 101px title
 * starting at left 0 centres at 50.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.model;

/**
 * Where one tab title sits in the navigator: the title's own edges and the edges of its text.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
