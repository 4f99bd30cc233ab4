/*
 * Builds a slideshow component from module settings and keeps its title, ad badge and page dots in
 * step with the current page. initModuleData turns the configured colours, sizes and flags into
 * pixel fields and builds the unselected/selected indicator pair. initBaseView inflates and places
 * the layout and installs the title switcher, and initTitleLayout and initPageIndicator size the
 * title strip and create the dot row. changPinctureText then updates the text, badge and dots for
 * each page. The later steps read the fields that initModuleData fills and the measuredHeight that
 * the switcher factory records, so that order of calls is expected.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slider17.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class CompSliderStyle17View extends CompSliderBaseView {

    /**
     * Hex colour strings for the selected (onColor) and unselected (offColor) dots; they are
     * parsed only when the indicator pair is built in initModuleData.
     */
    private String onColor;
    private String offColor;
    /**
     * Dot size in pixels, already converted from dp; it is the side of every unselected dot and
     * the base size of the selected one.
     */
    private int indicatorDiameter;
    private int indicator_select_Diameter;// 首页幻灯片下圆点选中后直径
    private boolean pageControl_hidden;
    /**
     * Indicator pair: index 0 is the unselected look and index 1 the selected one. Each element is
     * either an Integer resource id or a Drawable, and every reader checks which with instanceof.
     */
    private Object[] page_indicatorId;
    /**
     * Half of the configured gap, used as both the left and the right margin of each dot, so two
     * neighbouring dots end up one full gap apart.
     */
    private int indicatorSpace;
    /**
     * "0" aligns the dots right, "1" centres them and "2" aligns them left; any other value leaves
     * the alignment rules unchanged.
     */
    private String indicator_alignment;
    private RelativeLayout slider_title_rl;
    /**
     * Empty means no custom colour: the title strip then takes half the slider height and the
     * bundled background resource.
     */
    private String title_bg_color;
    private int title_bottom;
    private int title_left;
    private int indicator_bottom;
    private int indicator_right;
    private int openVideoStatus;// 幻灯片是否支持视频
    private int slider_horizontal_margin;
    private int slider_vertical_margin;
    /**
     * When true, the title container is laid out LEFT_OF the indicator row, so the title ends
     * where the dots begin.
     */
    private boolean title_leftof_indicator;
    private TextView mark_ad_tv;
    private LinearLayout indicator_layout;

    /**
     * One ImageView per dot in display order; the dot at index i stands for real page i as
     * returned by getRealPosition.
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();

    private TextSwitcher titleView;

    public CompSliderStyle17View(Context context) {
        super(context);
    }

    public static CompSliderStyle17View getInstance(Context context) {
        CompSliderStyle17View v = new CompSliderStyle17View(context);
        return v;
    }

    @Override
    public void initModuleData() {
        super.initModuleData();
        offColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/offColor", "#ffffff");
        onColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/onColor", "#ef4850");
        indicatorDiameter = SizeUtils
                .dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorDiameter", 5));
        // The default of 0 makes the selected dot the same size as the others.
        indicator_select_Diameter = SizeUtils
                .dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_select_Diameter", 0));


        // For example, a configured 8dp at density 2 gives dp2px 16, halved to 8px per side, so
        // adjacent dots stand 16px apart; an odd pixel value loses one pixel in the division.
        indicatorSpace = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorSpace", 8)) / 2;
        indicator_bottom = SizeUtils
                .dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_bottom", 5));
        indicator_right = SizeUtils
                .dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_right", 5));
        title_bottom = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_bottom", 10));
        title_left = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_left", 10));
        pageControl_hidden = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/pageControl_hidden", "1"));
        indicator_alignment = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/indicator_alignment", "0");
        title_bg_color = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_bg_color", "");
        // Only the value 1 turns on the video status image in front of the title.
        openVideoStatus = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/openVideoStatus", 1);
        slider_horizontal_margin = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_horizontal_margin", 0));
        slider_vertical_margin = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_vertical_margin", 0));
        title_leftof_indicator = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_leftof_indicator", "0"), false);

        // Style 0 and any unknown style use dot drawables, style 1 uses two drawable resource ids,
        // and style 2 uses shapes of indicatorDiameter. The pair is built once here and every dot
        // shares the same objects.
        switch (indicatorStyle) {
            case 0:
                page_indicatorId = new Object[]{SliderIndicatorDrawable.getDotDrawable(Color.parseColor(offColor))
                        , SliderIndicatorDrawable.getDotDrawable(Color.parseColor(onColor))};
                break;
            case 1:
                page_indicatorId = new Object[]{R.drawable.indicator_common, R.drawable.indicator_selected};
                break;
            case 2:
                page_indicatorId = new Object[]{ShapeUtil.getDrawable(indicatorDiameter, ColorUtil.getColor(offColor))
                        , ShapeUtil.getDrawable(indicatorDiameter, ColorUtil.getColor(onColor))};
                break;
            default:
                page_indicatorId = new Object[]{SliderIndicatorDrawable.getDotDrawable(Color.parseColor(offColor))
                        , SliderIndicatorDrawable.getDotDrawable(Color.parseColor(onColor))};
                break;
        }
    }

    @Override
    public void initBaseView() {
        // The layout is inflated before super.initBaseView(), so slideView is already set during
        // that call; the findViewById lookups below also need it.
        slideView = LayoutInflater.from(getContext()).inflate(R.layout.slider_style17_image_view, null);
        super.initBaseView();
        slider_title_rl = (RelativeLayout) slideView.findViewById(R.id.slider_title_rl);
        titleView = (TextSwitcher) slideView.findViewById(R.id.slider_title);
        mark_ad_tv = (TextView) slideView.findViewById(R.id.mark_ad_tv);
        indicator_layout = (LinearLayout) slideView.findViewById(R.id.indicator_layout);

        RelativeLayout.LayoutParams title_layout_par = (RelativeLayout.LayoutParams) slider_title_rl.getLayoutParams();
        RelativeLayout.LayoutParams title_par = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        title_par.bottomMargin = title_bottom;
        title_par.leftMargin = title_left;
        if (title_leftof_indicator) {
            title_layout_par.addRule(RelativeLayout.LEFT_OF, indicator_layout.getId());
        }
        slider_title_rl.setLayoutParams(title_layout_par);
        // The slide view uses the inherited width and height with the same margin on opposite
        // sides, so a 10px horizontal margin adds 10px on both the left and the right.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins(slider_horizontal_margin, slider_vertical_margin, slider_horizontal_margin, slider_vertical_margin);
        addView(slideView, layoutParams);

        // Touch-down calls setPageStop and touch-up calls setPageStart, so the two are paired
        // around every gesture on the pager.
        viewPager.setOnDispatchTouchEventListener(new SlideViewPager.OnDispatchTouchEventListener() {

            @Override
            public void onTouchUp() {
                setPageStart(getContext());
            }

            @Override
            public void onTouchDown() {
                setPageStop();
            }
        });

        // ViewSwitcher builds its two child views as soon as a factory is set, so measuredHeight
        // is filled here, before initTitleLayout reads it.
        initTextSwitcher();
    }

    /**
     * Returns at once when the layout has no title switcher. Both views made by the factory share
     * one MATCH_PARENT params object and the same styling.
     */
    public void initTextSwitcher() {
        if (titleView == null) return;
        final FrameLayout.LayoutParams title_tvpar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        titleView.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView title_tv = Util.getNewTextView(getContext());
                title_tv.setSingleLine(true);
                title_tv.setTextColor(title_textColor);
                title_tv.setTextSize(title_font_size);
                title_tv.setEllipsize(TextUtils.TruncateAt.END);
                // Measuring with UNSPECIFIED specs gives the natural single-line height for the
                // chosen text size; both views are styled alike, so each call stores the same
                // value.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                title_tv.measure(w, h);
                measuredHeight = title_tv.getMeasuredHeight();
                if (isFontBold) {
                    title_tv.getPaint().setFakeBoldText(true);
                }
                title_tv.setGravity(Gravity.CENTER_VERTICAL);
                title_tv.setLayoutParams(title_tvpar);
                return title_tv;
            }
        });
    }


    private int measuredHeight;

    @Override
    public void initTitleLayout() {
        super.initTitleLayout();
        // Title sizing and background run only when there is slider data or a plain title list;
        // the alignment, margin and status steps below run in every case.
        if ((sliderDatas != null && sliderDatas.size() > 0) || (titles != null && titles.size() > 0)) {
            if (showTitle) {
                Util.setVisibility(titleView, View.VISIBLE);
                RelativeLayout.LayoutParams title_par = (RelativeLayout.LayoutParams) titlelayout.getLayoutParams();
                title_par.width = width;
                // Without a custom colour the strip covers the lower half, so a height of 400px
                // gives 200px. With a custom colour it fits the text: a measured 40px plus
                // dp2px(20) = 40px at density 2 gives 80px.
                title_par.height = TextUtils.isEmpty(title_bg_color) ? height / 2 : (measuredHeight + SizeUtils.dp2px(20));
                titlelayout.setLayoutParams(title_par);
                titlelayout.setGravity(Gravity.BOTTOM);

                // Background precedence: first a configured shadow image that resolves to a
                // non-zero resource id, then title_bg_color, then the bundled title background.
                if (isShowtitleBackground) {
                    int id_ = 0;
                    if (!TextUtils.isEmpty(titleShadowImage)) {
                        id_ = Util.getConfigDrawable(context, titleShadowImage);
                    }
                    if (id_ != 0) {
                        titlelayout.setBackgroundResource(id_);
                    } else {
                        if (!TextUtils.isEmpty(title_bg_color)) {
                            titlelayout.setBackgroundColor(ColorUtil.getColor(title_bg_color));
                        } else {
                            titlelayout.setBackgroundResource(R.drawable.slide_item_title_bg);
                        }
                    }
                }
            } else {
                Util.setVisibility(titleView, View.GONE);
            }
        }

        if (TextUtils.equals(indicator_alignment, "0")) {
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        } else if (TextUtils.equals(indicator_alignment, "1")) {
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.CENTER_HORIZONTAL);
        } else if (TextUtils.equals(indicator_alignment, "2")) {
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_LEFT);
        }

        RelativeLayout.LayoutParams indicator_par = (RelativeLayout.LayoutParams) indicator_layout.getLayoutParams();
        indicator_par.bottomMargin = indicator_bottom;
        indicator_par.rightMargin = indicator_right;
        // A title_show_status of "1" hides the dots and "0" hides the title; any other value
        // changes neither here.
        if (TextUtils.equals(title_show_status, "1")) {
            Util.setVisibility(indicator_layout, View.GONE);
        }
        if (TextUtils.equals(title_show_status, "0")) {
            Util.setVisibility(titleView, View.GONE);
        }
    }

    public void setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign align) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator_layout.getLayoutParams();
        // All three rules are written on every call, and 0 clears the ones not chosen, so changing
        // the alignment never leaves two parent rules active at once.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, align == SliderImageViewBase.PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
        indicator_layout.setLayoutParams(layoutParams);
    }

    @Override
    public void initPageIndicator() {

        // Clearing the row and the list first means a repeated call rebuilds the dots instead of
        // appending to them; when views is null the row stays empty.
        if (indicator_layout == null) {
            return;
        }
        indicator_layout.removeAllViews();
        mPointViews.clear();
        if (views == null) {
            return;
        }
        int size = views.size();
        // Two entries of views get no dot, so 5 views give 3 dots; with two or fewer views the
        // loop does not run.
        for (int i = 0; i < size - 2; i++) {
            final ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams lp;
            // Style 1 dots start as 7 by 3 dp bars, and the other styles use indicatorDiameter
            // squares.
            if (indicatorStyle == 1) {
                lp = new LinearLayout.LayoutParams(SizeUtils.dp2px(7), SizeUtils.dp2px(3));
            } else {
                lp = new LinearLayout.LayoutParams(indicatorDiameter, indicatorDiameter);
            }
            lp.leftMargin = lp.rightMargin = indicatorSpace;
            Object resId;
            // The first dot starts selected. Style 2 widens it into a pill, so a diameter of 10px
            // with an extra 6px gives 16 by 10. Other styles grow both sides to 16 by 16, which
            // also replaces the style 1 bar size.
            if (mPointViews.isEmpty()) {
                resId = page_indicatorId[1];
                if (indicatorStyle == 2) {
                    lp.height = lp.width = indicatorDiameter;
                    lp.width += indicator_select_Diameter;
                } else {
                    lp.height = indicatorDiameter + indicator_select_Diameter;
                    lp.width = indicatorDiameter + indicator_select_Diameter;
                }
            } else {
                resId = page_indicatorId[0];
            }
            // A resource id is set as the image and a Drawable as the background; any other type
            // leaves the dot blank.
            if(resId instanceof Integer){
                imageView.setImageResource((Integer) resId);
            }else if(resId instanceof Drawable){
                imageView.setBackgroundDrawable((Drawable) resId);
            }
            mPointViews.add(imageView);
            indicator_layout.addView(imageView, lp);
        }
    }


    @Override
    public void changPinctureText() {
        super.changPinctureText();
        // pos must be a valid index into mPointViews and, in the titles branch, into the trimmed
        // title list.
        int pos = getRealPosition();
        if (sliderDatas != null && sliderDatas.size() > 0 && showTitle) {
            /*************
             * 改变标题、描述
             **************/
            if (titleView != null) {
                SliderDataBean album = null;
                // The data item is picked by the pager's current item, not by pos; when that index
                // is past the end of sliderDatas, neither the title nor the badge is updated.
                if (sliderDatas != null && viewPager.getCurrentItem() < sliderDatas.size()) {
                    album = sliderDatas.get(viewPager.getCurrentItem());
                }
                if (album != null) {
                    String description = album.getTitle();
                        if (openVideoStatus == 1) {
                            // leading spaces leave room for the status image span
                            SpannableString spanString = new SpannableString("   " + (TextUtils.isEmpty(description) ? "" : description));
                            Drawable drawable = null;
                            // Video status 0, 1 and 2 each pick a badge image; any other status
                            // falls through to plain text below.
                            if (album.getVideo_status() == 0) {
                                drawable = getResources().getDrawable(R.drawable.slider17_preview);
                            } else if (album.getVideo_status() == 1) {
                                drawable = getResources().getDrawable(R.drawable.slider17_live);
                            } else if (album.getVideo_status() == 2) {
                                drawable = getResources().getDrawable(R.drawable.slider17_review);
                            }
                            if (drawable != null) {
                                // Status 1 gets the wider image, 49dp against 40dp, and both are
                                // 18dp high. The span covers characters 0 and 1 of the three
                                // leading spaces, which leaves one space between the image and the
                                // title.
                                if (album.getVideo_status() == 1) {
                                    drawable.setBounds(0, 0, Util.dip2px(49), Util.dip2px(18));
                                } else {
                                    drawable.setBounds(0, 0, Util.dip2px(40), Util.dip2px(18));
                                }
                                ImageSpan img = new ImageSpan(drawable);
                                spanString.setSpan(img, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                titleView.setText(spanString);
                            } else {
                                titleView.setText(TextUtils.isEmpty(description) ? "" : description);
                            }
                        } else {
                            titleView.setText(TextUtils.isEmpty(description) ? "" : description);
                        }

                    // An ad item shows the badge with its own text and colours and falls back on
                    // the view-wide values when a string is empty. Font size and corner go through
                    // ConvertUtils.toInt with the view-wide value as the second argument. A non-ad
                    // item hides the badge, so it does not linger from the previous page.
                    if (album.isAd()) {
                        String ad_text = album.getAd_text();
                        String ad_textFontSize = album.getAd_textFontSize();
                        String ad_bgColor = album.getAd_bgColor();
                        String ad_textColor = album.getAd_textColor();
                        String ad_bgCorner = album.getAd_bgCorner();
                        mark_ad_tv.setText(TextUtils.isEmpty(ad_text) ? Util.getString(R.string.slider_ad) : ad_text);
                        mark_ad_tv.setTextSize(ConvertUtils.toInt(ad_textFontSize, adTextFontSize));
                        mark_ad_tv.setTextColor(TextUtils.isEmpty(ad_textColor) ? adTextColor
                                : ColorUtil.getColor(ad_textColor));
                        Drawable adDrawable = ViewBackGroundUtil.myCustomShape(ConvertUtils.toInt(ad_bgCorner, adBackgroundCorner)
                                , TextUtils.isEmpty(ad_bgColor) ? adBackgroundColor : ColorUtil.getColor(ad_bgColor)
                                , 0, 0);
                        mark_ad_tv.setBackgroundDrawable(adDrawable);
                        Util.setVisibility(mark_ad_tv, View.VISIBLE);
                    } else {
                        Util.setVisibility(mark_ad_tv, View.GONE);
                    }

                }
            }

        } else {
            // Working on a copy leaves titles intact. When mCount > 1 the first entry is dropped
            // so that pos lines up: titles [a, b, c, d] with mCount 3 and pos 0 show b.
            if (titles != null && titleView != null && showTitle) {
                List<String> temp = new ArrayList<String>();
                temp.addAll(titles);
                if (mCount > 1) {
                    temp.remove(0);
                }
                String title = temp.get(pos);
                titleView.setText(title);
            }

        }
        // With one page or none the row is hidden and the dot loop is skipped; otherwise
        // pageControl_hidden decides whether the row shows.
        if (mCount <= 1) {
            Util.setVisibility(indicator_layout, View.GONE);
            return;
        } else {
            Util.setVisibility(indicator_layout, pageControl_hidden ? View.GONE : View.VISIBLE);
        }
        // Each pass applies the selected look to dot pos again and the unselected look to every
        // other dot. For Drawable pairs the unselected dots are also shrunk back to an
        // indicatorDiameter square, which undoes the enlargement left by an earlier selection.
        for (int z = 0; z < mPointViews.size(); z++) {
            if (page_indicatorId[1] instanceof Integer) {
                mPointViews.get(pos).setImageResource((Integer) page_indicatorId[1]);
            } else if (page_indicatorId[1] instanceof Drawable) {
                mPointViews.get(pos).setBackgroundDrawable((Drawable) page_indicatorId[1]);
            }
            if (pos != z) {
                if (page_indicatorId[0] instanceof Integer) {
                    mPointViews.get(z).setImageResource((Integer) page_indicatorId[0]);
                } else if (page_indicatorId[0] instanceof Drawable) {
                    mPointViews.get(z).setBackgroundDrawable((Drawable) page_indicatorId[0]);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPointViews.get(z).getLayoutParams();
                    layoutParams.height = layoutParams.width = indicatorDiameter;
                    mPointViews.get(z).setLayoutParams(layoutParams);
                }

            } else {
                // The selected dot gets the same enlarged size as in initPageIndicator: a wider
                // pill for style 2 and a larger square for the other styles.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPointViews.get(z).getLayoutParams();
                if (indicatorStyle == 2) {
                    layoutParams.height = indicatorDiameter;
                    layoutParams.width = indicatorDiameter + indicator_select_Diameter;
                } else {
                    layoutParams.height = indicatorDiameter + indicator_select_Diameter;
                    layoutParams.width = indicatorDiameter + indicator_select_Diameter;
                }
                mPointViews.get(z).setLayoutParams(layoutParams);
            }
        }

    }

    @Override
    public int getTotalNum() {
        // Returns the number of dots built by initPageIndicator, which is 0 before any are added.
        return mPointViews == null ? 0 : mPointViews.size();
    }
}
