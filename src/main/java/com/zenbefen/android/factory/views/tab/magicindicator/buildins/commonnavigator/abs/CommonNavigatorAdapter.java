/*
 * The navigator queries this abstract source during each init. getCount sets how many titles are
 * requested, getTitleView is called once per index in order, and getIndicator is called once after
 * the titles.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the tabs of a CommonNavigator: their number, one title view per tab and the indicator
 * (null for none).
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
