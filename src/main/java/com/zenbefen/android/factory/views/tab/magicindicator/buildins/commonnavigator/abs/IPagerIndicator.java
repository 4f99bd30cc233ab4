/*
 * Callbacks the navigator sends its indicator: position data after each layout, scroll offsets
 * while the pager moves, and page selection and scroll state as the pager reports them. An
 * implementation only needs to draw from these.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under (or behind) the selected tab. It follows the pager's scroll between the title
 * positions the navigator gives it.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
