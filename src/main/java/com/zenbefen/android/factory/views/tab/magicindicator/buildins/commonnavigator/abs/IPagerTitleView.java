/*
 * Callbacks the navigator sends each title. At rest, every title receives onEnter or onLeave with
 * 1, followed by onSelected or onDeselected. Mid-drag, only the two neighbouring titles get
 * fractional onEnter or onLeave, always with leftToRight set to true.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * One tab title of the navigator. onEnter and onLeave follow the pager's scroll (percent 0 to 1)
 * as this tab becomes or stops being the current one; onSelected and onDeselected tell the final
 * state.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
