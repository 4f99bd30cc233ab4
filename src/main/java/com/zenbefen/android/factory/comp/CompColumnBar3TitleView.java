/*
 * Pager title view that marks selection purely by background: initConfig builds two drawables from
 * the module map, and onSelected and onDeselected swap between them. initConfig must run before
 * either callback, or both fields are still null and setBackground(null) just removes the
 * background.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

public class CompColumnBar3TitleView extends ColorTransitionPagerTitleView {

    private Drawable bgPressed;
    private Drawable bgNormal;

    public CompColumnBar3TitleView(Context context) {
        super(context);
    }

    public void initConfig(Map<String, String> map) {


        int columnSelectBgColor = ConfigureUtils.getMultiColor(map, "attrs/CompColumnBar/columnCheckedBackgroundColor", "#e7e6ea");
        int bgColor = ConfigureUtils.getMultiColor(map, "attrs/CompColumnBar/unSelectItemBgColor", "#ffffff");
        int strokeColor = ConfigureUtils.getMultiColor(map, "attrs/CompColumnBar/unSelectItemBorderColor", "#666666");
        // One 3dp width feeds both drawables, so the pressed and normal states use the same value;
        // only the normal one draws a stroke, in the unselected border color.
        int stroleWidth = SizeUtils.dp2px(3);

        bgPressed = ThemeUtil.getDrawableOfSolide(columnSelectBgColor, stroleWidth);
        bgNormal = ThemeUtil.getDrawableOfSolideAndStroke(bgColor, stroleWidth, strokeColor);

    }

    @Override
    public void onSelected(int index, int totalCount) {
        setBackground(bgPressed);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setBackground(bgNormal);
    }
}
