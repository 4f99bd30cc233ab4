/*
 * Builds a tab strip on a CommonNavigator from the CompColumnBar settings. The constructor finds
 * the two fade views in the inflated layout. setModuleData then reads the settings and runs the
 * following steps in this order: initConfig lets a style adjust spacing, the background and bottom
 * divider are painted, the right button is added when openColumnSort is 1, the fade views are
 * sized, and the button's menu is wired. The order matters because initFadeView and setListener
 * depend on mTabSortView already existing. setCompBar comes later and binds the ViewPager. It
 * decides whether the titles share the width, builds the navigator from overridable title and
 * underline factories, and shows the fade views only when the strip scrolls.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

/**
 * Tab-strip column bar drawn from the module's CompColumnBar settings: title fonts and colours,
 * spacing, the underline, fading edges when the strip scrolls and an optional column list button
 * at the right. Column bar styles extend it and change single parts.
 */
public class CompColumnBarBaseViewOfTabLayout extends CompColumnBarBaseOfTabLayout {
    /**
     * Looked up in the bar's layout. Either view may be null when the layout lacks it, and
     * initFadeView allows for that.
     */
    protected ImageView mFadeLeftView;
    protected ImageView mFadeRightView;
    /** the button at the right of the bar (column list, or a style's own action) */
    protected ImageView mTabSortView;
    /** padding inside the bar and inside each title (pixels) */
    protected int paddingLeft;
    /**
     * Top padding inside each title, set from columnItemPaddingTop in initConfig.
     */
    protected int paddingTop;
    /** margins around each title (pixels) */
    protected int marginLeft;
    /**
     * Vertical margin of each title. Nothing here sets it, so it stays 0 unless a style assigns
     * it.
     */
    protected int marginTop;
    /**
     * When true, setCompBar turns on adjust mode even when the titles would not fit at their
     * natural size.
     */
    protected boolean columnAverage;
    protected boolean isAutoLayout;
    /** title font sizes in sp; the current title grows to selectedColumnFontSize */
    protected float columnFontSize = 14;
    protected float selectedColumnFontSize = 14;
    protected int columnNormalColor;
    protected int columnSelectColor;
    protected int columnBottomLineDistance;
    protected int columnLineWidth;
    /**
     * Corner radius of the underline, in pixels.
     */
    protected int columnLineCorner;
    protected int cursorBackground;
    protected int cursorLineColor;
    protected int cursorLineHeight;
    protected int tagPading;
    /**
     * When non-zero, getItemPadding uses this value instead of tagPading.
     */
    protected int tagPadingForAndroid;
    /** 1: show the column list button */
    protected int openColumnSort;
    /** 0: no notification dot */
    protected int showLeftNotification;
    protected boolean rightDisplayAudioStatus;

    public CompColumnBarBaseViewOfTabLayout(Context context) {
        super(context);
        // These lookups run right after the superclass constructor, in view, the bar's inflated
        // layout.
        mFadeLeftView = view.findViewById(R.id.left_fade_view);
        mFadeRightView = view.findViewById(R.id.right_fade_view);
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
        columnFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnFontSize", 14);
        // Defaults to the normal size, so a title does not grow unless a selected size is
        // configured. The float is cast to int only to serve as the default.
        selectedColumnFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/selectedColumnFontSize", (int) columnFontSize);
        columnNormalColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnFontColor", "#999999");
        String selectedColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnSelectedFontColor", "");
        // An empty or missing selected colour falls back to the module's button background colour.
        columnSelectColor = TextUtils.isEmpty(selectedColor) ? ModuleData.getButtonBgColor(module_data) : ConfigureUtils.parseColor(selectedColor);
        columnAverage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnAverage", "0"));
        isAutoLayout = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/isAutoLayout", "0"));
        tagPading = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/tagPading", 10));
        tagPadingForAndroid = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/tagPadingForAndroid", 0));
        cursorBackground = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/cursorBackground", "#00000000");
        // An empty or missing cursorLineColor makes the underline follow columnSelectColor.
        cursorLineColor = TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/cursorLineColor", ""))
                ? columnSelectColor : ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/cursorLineColor", "#ef4850");
        cursorLineHeight = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/cursorLineHeight", 2));
        columnLineWidth = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnLineWidth", 0));
        columnLineCorner = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnLineCorner", 0));
        columnBottomLineDistance = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnBottomLineDistance", 0));
        // A number here, unlike the boolean in the plain column bar. Only exactly 1 adds the
        // button.
        openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
        showLeftNotification = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/showLeftNotification", 0);
        initConfig();
        setColumnBarBg();
        addDivider();
        if (openColumnSort == 1) {
            // A fresh RelativeLayout wraps the button. A style may call initColumnSortLayout with
            // its own layout instead.
            initColumnSortLayout(new RelativeLayout(mContext));
        }
        // Runs after the button exists, so the right fade view can leave 40dp of room for it.
        initFadeView();
        // Returns at once when no button was added.
        setListener();
    }

    /**
     * Extra spacing settings of the titles; styles with a fixed spacing skip it.
     */
    protected void initConfig() {
        // -1 means the setting is absent and leaves marginLeft unchanged (0 unless a style set
        // it). A value of 0 or more sets it in dp.
        int itemMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnItemMargin", -1);
        if (itemMargin >= 0) {
            marginLeft = Util.toDip(itemMargin);
        }
        paddingTop = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnItemPaddingTop", 0));
    }

    /**
     * Pixels of the screen width not available to the titles.
     */
    protected int getOtherLen() {
        // Must match the right padding that setCompBar gives the navigator. For example,
        // paddingLeft 0 with the button at 3x density gives 0 + 120 = 120px.
        return paddingLeft * 2 + (mTabSortView != null ? Util.toDip(40) : 0);
    }

    /**
     * Whether all titles fit the width at their natural size, so they can share it evenly.
     */
    protected boolean checkAvrage() {
        Paint paint = new Paint();
        // Measured at the selected font size, so each title is counted at its grown size.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, selectedColumnFontSize,
                mContext.getResources().getDisplayMetrics()));
        float total = getOtherLen();
        for (TagBean bean : tagBeanList) {
            // Each title adds its text width, its padding on both sides and its margin on both
            // sides. For example, 100px of text with item padding 12 and marginLeft 0 adds 124.
            total += paint.measureText(getTagName(bean)) + getItemPadding() * 2 + marginLeft * 2;
        }
        // Variable.WIDTH is compared as the width in pixels. A total exactly equal to it still
        // counts as a fit.
        return total <= Variable.WIDTH;
    }

    private int getItemPadding() {
        // Uses 80% of the spacing split over the two sides and truncated. For example, tagPading
        // 30px gives (int)(30 * 0.8 / 2) = 12px per side.
        return tagPadingForAndroid != 0 ? (int) (tagPadingForAndroid * 0.8 / 2) : (int) (tagPading * 0.8 / 2);
    }

    @Override
    public void setCompBar(ViewPager vp, ViewPager.OnPageChangeListener onPageChangeListener) {
        // Stored first so that title clicks and the list menu can turn the pager.
        this.mViewPager = vp;
        commonNavigator = new CommonNavigator(mContext);
        // checkAvrage reads tagBeanList and mTabSortView. The columns must therefore already be
        // loaded and setModuleData finished before this call.
        boolean adjust = checkAvrage() || columnAverage;
        commonNavigator.setAdjustMode(adjust);
        // The right padding reserves the 40dp button width so the last title is not hidden under
        // the button, matching what getOtherLen counts.
        commonNavigator.setPadding(paddingLeft, 0, paddingLeft + (mTabSortView != null ? Util.toDip(40) : 0), 0);
        commonNavigator.setTabItemPadding(getItemPadding(), paddingTop);
        commonNavigator.setTabItemMargin(marginLeft, marginTop);
        commonNavigator.setAdapter(getCommonNavigatorAdapter());
        mTabLayout.setNavigator(commonNavigator);
        // The fading edges only hint at a strip that scrolls.
        Util.setVisibility(mFadeLeftView, adjust ? View.GONE : View.VISIBLE);
        Util.setVisibility(mFadeRightView, adjust ? View.GONE : View.VISIBLE);
        // A null listener is skipped.
        if (onPageChangeListener != null) {
            vp.addOnPageChangeListener(onPageChangeListener);
        }
    }

    protected CommonNavigatorAdapter getCommonNavigatorAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tagBeanList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = getPagerTitleView();
                titleView.setText(getTagName(tagBeanList.get(index)));
                // Every title starts at the normal size. Growth to the selected size comes from
                // the max scale set in getPagerTitleView.
                titleView.setTextSize(columnFontSize);
                titleView.setNormalColor(columnNormalColor);
                titleView.setSelectedColor(columnSelectColor);
                // index is captured per title, so each title turns the pager to its own page. The
                // click does nothing while there is no pager.
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return getPagerIndicator();
            }
        };
    }

    protected String getTagName(TagBean bean) {
        // The name wins over the title, and an empty name falls through to the title. A null bean
        // or null title gives an empty string, so measureText and the menu never receive null.
        if (bean == null) {
            return "";
        }
        if (!TextUtils.isEmpty(bean.getName())) {
            return bean.getName();
        }
        return bean.getTitle() == null ? "" : String.valueOf(bean.getTitle());
    }

    /**
     * A title that grows from the normal to the selected font size while its page comes in.
     */
    protected SimplePagerTitleView getPagerTitleView() {
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(mContext);
        // The ratio of the two sizes. For example, 14sp normal and 18sp selected give a maximum
        // scale of 18 / 14 ≈ 1.29.
        titleView.setMaxScale(selectedColumnFontSize / columnFontSize);
        return titleView;
    }

    /**
     * The underline: the configured width centred under the title, or the text's width when no
     * width is configured.
     */
    protected IPagerIndicator getPagerIndicator() {
        LinePagerIndicator indicator = new LinePagerIndicator(mContext);
        if (columnLineWidth > 0) {
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(columnLineWidth);
        } else {
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        }
        indicator.setLineHeight(cursorLineHeight);
        // Distance of the line above the bottom edge of the bar, in pixels.
        indicator.setYOffset(columnBottomLineDistance);
        indicator.setRoundRadius(columnLineCorner);
        indicator.setColors(cursorLineColor);
        // The colour behind the line, set on the indicator view itself.
        indicator.setBackgroundColor(cursorBackground);
        return indicator;
    }

    protected void initFadeView() {
        if (mFadeLeftView != null) {
            mFadeLeftView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The height follows columnHeight, treated as dp. The width comes from the layout.
            mFadeLeftView.getLayoutParams().height = Util.toDip(columnHeight);
        }
        if (mFadeRightView != null) {
            mFadeRightView.setScaleType(ImageView.ScaleType.FIT_XY);
            mFadeRightView.getLayoutParams().height = Util.toDip(columnHeight);
            // The right fade view stops 40dp short so it sits beside the button rather than over
            // it.
            if (mTabSortView != null) {
                ((RelativeLayout.LayoutParams) mFadeRightView.getLayoutParams()).setMargins(0, 0, Util.toDip(40), 0);
            }
        }
    }

    /**
     * Puts the button at the right of the bar into layout and adds it to the bar.
     */
    public void initColumnSortLayout(RelativeLayout layout) {
        // Assigned first, so that getOtherLen, setCompBar, initFadeView and setListener, which all
        // test mTabSortView, take the button into account.
        mTabSortView = new ImageView(mContext);
        mTabSortView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ThemeUtil.setImageResource(mTabSortView, R.drawable.tab_sort_icon);
        RelativeLayout.LayoutParams sortLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(mTabSortView, sortLp);
        // The wrapper, not the button, gets the 40dp width and the bar height and is pinned to the
        // bottom right. The button fills the wrapper.
        RelativeLayout.LayoutParams layoutLp = new RelativeLayout.LayoutParams(Util.toDip(40), Util.toDip(columnHeight));
        layoutLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((ViewGroup) view).addView(layout, layoutLp);
        refreshSortLogo();
    }

    protected void setColumnBarBg() {
        // Called from setModuleData. A style overrides it to paint a different background.
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff"));
    }

    /**
     * A hairline along the bottom of the bar.
     */
    protected void addDivider() {
        View divider = new View(mContext);
        divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // One pixel high, not one dp.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        // Placed by margin: ALIGN_PARENT_BOTTOM would stretch the wrap_content bar over the pager.
        lp.topMargin = getColumnBarHeight() - 1;
        addView(divider, lp);
    }

    /**
     * The right button lists every column; picking one turns the pager to it.
     */
    protected void setListener() {
        // Without the button there is nothing to wire.
        if (mTabSortView == null) {
            return;
        }
        mTabSortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(mContext, v);
                // Rebuilt on every click from the current tagBeanList. Each item's id and order
                // are the column index.
                for (int i = 0; i < tagBeanList.size(); i++) {
                    menu.getMenu().add(Menu.NONE, i, i, getTagName(tagBeanList.get(i)));
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (mViewPager != null) {
                            // Turns the pager directly. The title strip follows through its own
                            // binding to the pager.
                            mViewPager.setCurrentItem(item.getItemId());
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    @Override
    public void refreshSortLogo() {
        // Reapplies the themed icon, and does nothing when there is no button.
        if (mTabSortView != null) {
            ThemeUtil.setImageResource(mTabSortView, R.drawable.tab_sort_icon);
        }
    }

    /**
     * Reads the status bar height into barHeight.
     */
    protected void initStateBarHeight() {
        // A cached positive value wins. Otherwise the platform's status_bar_height dimen is looked
        // up, and 0 is stored when the system has no such resource.
        if (Variable.BARHEIGHT > 0) {
            barHeight = Variable.BARHEIGHT;
            return;
        }
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        barHeight = resourceId > 0 ? mContext.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
