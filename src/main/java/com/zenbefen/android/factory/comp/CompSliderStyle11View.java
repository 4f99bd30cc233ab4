/*
 * Builds an image carousel whose pager fills 90% of the component's width, with a zoom-out page
 * transformer and a row of indicator dots. initModuleData reads colours and sizes from module_data
 * and builds the two indicator drawables. initBaseView lays out the pager and pauses paging while
 * a finger is down. setImages creates the page items through the callback. initPageIndicator needs
 * both the inflated indicator layout and the items before it can draw dots, and changPinctureText
 * then restyles the dots for the current real position.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.slider11.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class CompSliderStyle11View extends CompSliderBaseView {
    private ViewGroup indicator_layout;
    /**
     * Index 0 holds the unselected dot drawable and index 1 the selected one.
     */
    private Object[] page_indicatorId;
    private boolean pageControl_hidden;// 是否隐藏指示器
    private ArrayList<ImageView> mPointViews = new ArrayList<>();
    /**
     * All four values are pixels after dp2px conversion.
     */
    private int indicatorDiameter, indicatorSpace, indicator_bottom, indicator_select_Diameter;
    private String offColor, onColor;
    private int titleHeight;

    public static CompSliderStyle11View getInstance(Context context) {
        return new CompSliderStyle11View(context);
    }

    public CompSliderStyle11View(Context context) {
        super(context);
    }

    @Override
    public void initModuleData() {
        super.initModuleData();
        offColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/offColor", "#ffffff");
        onColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/onColor", "#ef4850");
        indicatorDiameter = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorDiameter", 5));
        indicator_select_Diameter = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_select_Diameter", 0));
        // The configured gap is halved because it is applied as both left and right margin, so two
        // neighbouring dots end up the full gap apart.
        indicatorSpace = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/indicatorSpace", 8)) / 2;
        // The configured bottom offset always gets an extra 10 dp added.
        indicator_bottom = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/indicator_bottom", 5)) + SizeUtils.dp2px(10f);
        pageControl_hidden = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/pageControl_hidden", "1"));
        // When indicator_select_Diameter is 0 the selected indicator is a plain dot in onColor.
        // Otherwise it is a rounded rectangle, because the selected dot is widened by that amount.
        page_indicatorId = new Object[]{SliderIndicatorDrawable.getDotDrawable(Color.parseColor(offColor)), (indicator_select_Diameter == 0 ? SliderIndicatorDrawable.getDotDrawable(Color.parseColor(onColor)) : getDrawableOfSolide(Color.parseColor(onColor), 5))};
        titleHeight=SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data,"attrs/CompSlider/titleHeight",45));
    }

    /**
     * Fills with one colour and gives all eight corner radii, x and y for each corner, the same
     * value. setCornerRadii reads these values as pixels, and RidiusDP is passed in without dp
     * conversion.
     */
    public Drawable getDrawableOfSolide(int color, int RidiusDP) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        float[] floats = {RidiusDP, RidiusDP, RidiusDP, RidiusDP, RidiusDP, RidiusDP, RidiusDP, RidiusDP};
        drawable.setCornerRadii(floats);
        return drawable;
    }

    @Override
    public void initBaseView() {
        // The layout is inflated without a parent and is attached to this view by addView further
        // down.
        slideView = (LayoutInflater.from(getContext()).inflate(R.layout.slide_image_view_11, null));
        super.initBaseView();
        RelativeLayout.LayoutParams layoutParams;
        // With a title shown, the pager grows by titleHeight and has no bottom margin. For width
        // 1000, height 500 and titleHeight 135, the pager is 900 by 610 with margins 50, 25, 50,
        // 0.
        if (ConvertUtils.toBoolean(title_show_status)) {
            layoutParams = new RelativeLayout.LayoutParams((int) (width * 0.9), (int) (height * 0.95)+titleHeight);
            layoutParams.setMargins((int) (width * 0.05), (int) (height * 0.05), (int) (width * 0.05), 0);
        } else {
            layoutParams = new RelativeLayout.LayoutParams((int) (width * 0.9), (int) (height * 0.9));
            layoutParams.setMargins((int) (width * 0.05), (int) (height * 0.05), (int) (width * 0.05), (int) (height * 0.05));
        }
        viewPager.setLayoutParams(layoutParams);
        viewPager.setPageTransformer(true, new SlideZoomOutPageTransformer());
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin((int) (width * 0.02));
        indicator_layout = (ViewGroup) slideView.findViewById(R.id.indicator_layout);
        addView(slideView);
        // Touch down stops automatic paging, and touch up starts it again.
        viewPager.setOnDispatchTouchEventListener(new SlideViewPager.OnDispatchTouchEventListener() {
            @Override
            public void onTouchDown() {
                setPageStop();
            }

            @Override
            public void onTouchUp() {
                setPageStart(getContext());
            }
        });
    }

    @Override
    public void setImages(int mCount, LoadImageCallback callback) {
        // A single page stays single. Any other count gets two extra items, so 3 images produce 5
        // items and loadImage is called for indexes 0 to 4.
        if (mCount != 1) {
            mCount += 2;
        }
        this.mCount = mCount;
        views = new ArrayList<>();
        SliderImageViewItem item = null;
        for (int i = 0; i < mCount; i++) {
            item = new SliderImageViewItem(getContext(), module_data);
            // With a title, only the item's image view is sized, and only if it exists. Without a
            // title, the whole item is sized.
            if (ConvertUtils.toBoolean(title_show_status)) {
                if (item.getImageView() != null)
                    item.getImageView().setLayoutParams(new RelativeLayout.LayoutParams((int) (width * 0.9), (int) (height * 0.95)));
            } else
                item.setLayoutParams(new RelativeLayout.LayoutParams((int) (width * 0.9), (int) (height * 0.9)));
            callback.loadImage(i, item);
            views.add(item);
        }
    }

    /**
     * After the base title setup, the indicator sits indicator_bottom plus 20 px above the bottom.
     */
    @Override
    public void initTitleLayout() {
        super.initTitleLayout();
        ((RelativeLayout.LayoutParams) indicator_layout.getLayoutParams()).bottomMargin = indicator_bottom + 20;
    }

    @Override
    public void initPageIndicator() {
        if (indicator_layout == null)
            return;
        // Old dots are cleared before the views check, so an empty carousel shows no stale dots.
        indicator_layout.removeAllViews();
        mPointViews.clear();
        if (views == null)
            return;
        ImageView imgView;
        LinearLayout.LayoutParams params;
        Object itemDrawable;
        // One dot per item minus the two extra items. Five items give 3 dots, and a single item
        // gives none.
        for (int i = 0; i < views.size() - 2; i++) {
            imgView = new ImageView(getContext());
            params = new LinearLayout.LayoutParams(indicatorDiameter, indicatorDiameter);
            params.leftMargin = indicatorSpace;
            params.rightMargin = indicatorSpace;
            // The first dot starts out selected and is widened by indicator_select_Diameter. For
            // example, 10 px plus 0 gives a 10 by 10 dot.
            if (mPointViews.isEmpty()) {
                itemDrawable = page_indicatorId[1];
                params.width = (params.height = indicatorDiameter) + indicator_select_Diameter;
            } else {
                itemDrawable = page_indicatorId[0];
            }
            // An entry that is not a Drawable leaves the ImageView without a background.
            if (itemDrawable instanceof Drawable) {
                imgView.setBackgroundDrawable((Drawable) itemDrawable);
            }
            mPointViews.add(imgView);
            indicator_layout.addView(imgView, params);
        }
    }

    @Override
    public void changPinctureText() {
        super.changPinctureText();
        // The indicator's visibility is reapplied on every page change from pageControl_hidden.
        Util.setVisibility(indicator_layout, pageControl_hidden ? View.GONE : View.VISIBLE);
        // The real position indexes mPointViews directly, so it must lie between 0 and the dot
        // count minus 1.
        int position = getRealPosition();
        for (int i = 0; i < mPointViews.size(); i++) {
            // On every pass the current dot gets the selected drawable and the widened size.
            if (page_indicatorId[1] instanceof Drawable) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPointViews.get(position).getLayoutParams();
                layoutParams.width = indicatorDiameter + indicator_select_Diameter;
                layoutParams.height = indicatorDiameter;
                mPointViews.get(position).setBackgroundDrawable((Drawable) page_indicatorId[1]);
                mPointViews.get(position).setLayoutParams(layoutParams);
            }
            // Every other dot is reset to the unselected drawable and a square of
            // indicatorDiameter. With 3 dots and position 1, dots 0 and 2 are reset.
            if (!(position == i) && page_indicatorId[0] instanceof Drawable) {
                mPointViews.get(i).setBackgroundDrawable((Drawable) page_indicatorId[0]);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();
                layoutParams.width = layoutParams.height = indicatorDiameter;
                mPointViews.get(i).setLayoutParams(layoutParams);
            }
        }
    }
}
