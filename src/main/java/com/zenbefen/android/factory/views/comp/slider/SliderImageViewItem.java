/*
 * Builds one slider page entirely in code: a full-size center-cropped picture, plus two optional
 * parts pinned to the bottom. One optional part is a single-line title bar; the other is a dark
 * card holding a date and up to two title lines. The module's flags decide once, in the
 * constructor, which parts exist, so a changed setting takes effect only on newly built items.
 * Both optional parts are added after the picture and draw over it. When both are on they share
 * the bottom edge, and the card, added last, lies on top.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

/**
 * One slider page: the picture, and, when the module's slider settings ask for them, a title line
 * at the bottom (itemTitleShow) and a floating date-and-title card (suspendShow). The getters of
 * the optional parts return null when they are not shown.
 */
public class SliderImageViewItem extends RelativeLayout {
    private ImageView imageView;
    private TextView titleView;
    private View slider_suspend_view;
    private TextView suspend_date;
    private TextView suspend_title;

    public SliderImageViewItem(Context context, Map<String, String> module_data) {
        super(context);
        imageView = new ImageView(context);
        // Center crop fills the whole page and trims whatever does not fit the page's shape.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The flag is read as a string with "0" as the default and turned into a boolean by
        // ConvertUtils.toBoolean.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/itemTitleShow", "0"))) {
            titleView = new TextView(context);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The title colour comes from itemTitleColor, with #333333 as the default; the size is
            // fixed at 15 sp.
            titleView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/itemTitleColor", "#333333"));
            titleView.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(10), Util.toDip(8));
            LayoutParams titleLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            titleLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(titleView, titleLp);
        }

        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/suspendShow", "0"))) {
            LinearLayout suspend = new LinearLayout(context);
            suspend.setOrientation(LinearLayout.VERTICAL);
            // A translucent dark backing that keeps the white text readable over any picture.
            suspend.setBackgroundColor(Color.parseColor("#99000000"));
            suspend.setPadding(Util.toDip(10), Util.toDip(6), Util.toDip(10), Util.toDip(6));
            suspend_date = new TextView(context);
            suspend_date.setTextColor(Color.WHITE);
            suspend_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            suspend.addView(suspend_date);
            suspend_title = new TextView(context);
            suspend_title.setTextColor(Color.WHITE);
            suspend_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The title may wrap to two lines, and longer text ends in an ellipsis.
            suspend_title.setMaxLines(2);
            suspend_title.setEllipsize(TextUtils.TruncateAt.END);
            suspend.addView(suspend_title);
            LayoutParams suspendLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            suspendLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(suspend, suspendLp);
            // Kept for its getter; it stays null when suspendShow is off.
            slider_suspend_view = suspend;
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getSlider_suspend_view() {
        return slider_suspend_view;
    }

    public TextView getSuspend_date() {
        return suspend_date;
    }

    public TextView getSuspend_title() {
        return suspend_title;
    }
}
