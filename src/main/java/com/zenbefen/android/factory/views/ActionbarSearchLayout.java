/*
 * Builds a horizontal box in code: a rounded background, a 14 dp icon and a single-line hint.
 * setModuleData fills it from module data and fixes its size at the given width by 30 dp. The
 * action bar reads getCentered and getLink to place the box and find the search page, and passes
 * getParamBundle to that page. Until setModuleData runs, link and hint are null and centered is
 * false.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modlistcontainer1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

/**
 * Search box of an action bar: an icon and the hint in a rounded box. The module sets the hint
 * (attrs/searchBoxHint), whether the box takes the title's place (attrs/searchBoxCentered) and
 * the search page it opens (attrs/searchLink).
 */
public class ActionbarSearchLayout extends LinearLayout {

    private final TextView hintView;
    private boolean centered;
    private String link;
    private String hint;

    public ActionbarSearchLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x33ffffff);
        // 15 dp corners on a box 30 dp high make the ends fully round.
        background.setCornerRadius(Util.toDip(15));
        setBackground(background);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.actionbar_search_icon);
        addView(icon, new LayoutParams(Util.toDip(14), Util.toDip(14)));
        hintView = new TextView(context);
        hintView.setTextSize(13);
        hintView.setTextColor(0xccffffff);
        hintView.setPadding(Util.toDip(6), 0, 0, 0);
        hintView.setSingleLine(true);
        addView(hintView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setModuleData(Map<String, String> module_data) {
        // The default width is 160 dp, converted to pixels.
        setModuleData(module_data, Util.toDip(160));
    }

    /**
     * As setModuleData(module_data), with the box width in pixels.
     */
    public void setModuleData(Map<String, String> module_data, int width) {
        // When no hint is configured, the string resource is used.
        hint = ConfigureUtils.getMultiValue(module_data, "attrs/searchBoxHint", getResources().getString(R.string.actionbar_search_hint));
        hintView.setText(hint);
        // Defaults to "0", which ConvertUtils.toBoolean parses, so the box is not centred unless
        // configured.
        centered = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/searchBoxCentered", "0"));
        // Empty when no search page is configured.
        link = ConfigureUtils.getMultiValue(module_data, "attrs/searchLink", "");
        // Replaces any layout params the view had with the width given and a fixed height of 30
        // dp.
        setLayoutParams(new ViewGroup.LayoutParams(width, Util.toDip(30)));
    }

    public boolean getCentered() {
        return centered;
    }

    public String getLink() {
        return link;
    }

    /**
     * What the search page gets: the hint of the box.
     */
    public Bundle getParamBundle() {
        Bundle bundle = new Bundle();
        // The search page reads the text under the key "hint".
        bundle.putString("hint", hint);
        return bundle;
    }
}
