/*
 * Holds the settings and shared views that every slider style needs. initModuleData only fills
 * fields and builds nothing. initBaseView binds the pager and title area by id, initTitleLayout
 * decides whether the title area shows, and changPinctureText is the per-slide hook each style
 * fills in.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.util.ConvertUtils;

/**
 * Base of the slider styles: reads the module's CompSlider title and ad-mark settings and finds
 * the pager (id slider_viewpager) and the title area (id slider_title_layout, optional) in the
 * style's layout, which the style inflates into slideView before calling initBaseView.
 */
public abstract class CompSliderBaseView extends SliderImageViewBase {
    /** the style's inflated layout */
    protected View slideView;
    /** "0" hides the title, "1" hides the dots (styles 16 and 17); true gives the title room under the picture (style 11) */
    protected String title_show_status;
    /** background area behind the title */
    protected RelativeLayout titlelayout;
    /**
     * The title size is read as a float, unlike the ad-mark size.
     */
    protected float title_font_size;
    protected int title_textColor;
    protected boolean isFontBold;
    /**
     * True unless configured as "0".
     */
    protected boolean isShowtitleBackground;
    /** name of a configured drawable drawn behind the title */
    protected String titleShadowImage;
    /**
     * Look of the ad mark: by default white text of size 10 on translucent black with a corner
     * radius of 2.
     */
    protected int adTextColor;
    protected int adTextFontSize;
    protected int adBackgroundColor;
    protected int adBackgroundCorner;
    /** dot look: 0 round dots, 1 picture dots, 2 round dots with a wider current dot */
    protected int indicatorStyle;

    public CompSliderBaseView(Context context) {
        super(context);
    }

    @Override
    public void initModuleData() {
        // Kept as a raw string because its meaning differs per style. It is empty by default.
        title_show_status = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_show_status", "");
        title_font_size = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_font_size", 15);
        title_textColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/title_textColor", "#ffffff");
        isFontBold = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/isFontBold", "0"));
        isShowtitleBackground = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/isShowtitleBackground", "1"));
        titleShadowImage = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/titleShadowImage", "");
        adTextColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/adTextColor", "#ffffff");
        adTextFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/adTextFontSize", 10);
        adBackgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/adBackgroundColor", "#66000000");
        adBackgroundCorner = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/adBackgroundCorner", 2);
        indicatorStyle = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/indicatorStyle", 0);
    }

    @Override
    public void initBaseView() {
        // A style must set slideView first. Otherwise viewPager and titlelayout keep their current
        // values.
        if (slideView == null) {
            return;
        }
        viewPager = slideView.findViewById(R.id.slider_viewpager);
        // Null when the style's layout has no view with this id.
        titlelayout = slideView.findViewById(R.id.slider_title_layout);
    }

    /**
     * Shows the title area only while there are titles to show.
     */
    @Override
    public void initTitleLayout() {
        // Either slide data or a plain title list counts. When both are null or empty, the area is
        // hidden even if showTitle is true.
        boolean hasTitles = (sliderDatas != null && sliderDatas.size() > 0) || (titles != null && titles.size() > 0);
        Util.setVisibility(titlelayout, showTitle && hasTitles ? View.VISIBLE : View.GONE);
    }

    /**
     * Called when another slide comes; the styles draw its title and dots.
     */
    @Override
    public void changPinctureText() {
    }
}
