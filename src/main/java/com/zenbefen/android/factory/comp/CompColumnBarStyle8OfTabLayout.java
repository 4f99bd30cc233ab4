/*
 * A tab bar over a ViewPager with a left logo button, an optional right button, a line cursor
 * under the selected title and a notification dot. The constructor finds the views. setModuleData
 * reads the per-module attributes into goModleSign, rightDisplayAudioStatus and the logo width,
 * picks the right-side layout, sizes the fade images and logo, and then wires the click listeners.
 * setCompBar builds the CommonNavigator, and its right padding depends on goModleSign, so it
 * should run after setModuleData. The requestNotification variants show the dot, and
 * hideNotifications, also called after a logo click, hides it again.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.bean.ContentNotifyBean;
import com.zenbefen.android.factory.comp.util.ColumnBarUtil;
import com.zenbefen.android.factory.compcolumnbarstyle8.R;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.pop.ColumnSubscribePop;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.BlodTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * Style 8 column bar; most state (view, mContext, column sizes, colours, mTabSortView) lives in
 * the base class and is filled before these overrides use it.
 */
public class CompColumnBarStyle8OfTabLayout extends CompColumnBarBaseViewOfTabLayout {
    private RelativeLayout tab_right_sort_style1_layout, tab_right_sort_style2_layout;
    private RelativeLayout tab_right_sort_layout;
    private RelativeLayout logoImageLayout;
    private ImageView logoImage;
    private View point;
    private ColumnSubscribePop pop;
    /**
     * Sign sent with the right button's tab event; while empty, the base listener and layout rules
     * are used instead of the right-button ones.
     */
    private String goModleSign = "";

    public CompColumnBarStyle8OfTabLayout(Context context) {
        super(context);
        // Set before initView so later sizing (tab margins, sort icon margins) sees these values;
        // marginTop is reused as the vertical margin of the right icon.
        paddingLeft = Util.toDip(5);
        marginLeft = Util.toDip(4);
        marginTop = Util.toDip(4);
        initView();
        initStateBarHeight();
    }

    private void initView() {
        logoImage = view.findViewById(R.id.columnbar8_logo);
        // Loads the logo as an animated image from a drawable resource rather than from
        // configuration.
        ImageLoaderUtil.loadingApngQuickImage(mContext, logoImage, R.drawable.columnstyle8_logo);
        logoImageLayout = view.findViewById(R.id.columnbar8_logo_layout);
        mFadeLeftView = view.findViewById(R.id.left_fade_view);
        tab_right_sort_style2_layout = view.findViewById(R.id.tab_right_sort_style2_layout);
        tab_right_sort_style1_layout = view.findViewById(R.id.tab_right_sort_style1_layout);
        point = view.findViewById(R.id.point);
    }


    /**
     * Every call builds a new bar.
     */
    public static CompColumnBarStyle8OfTabLayout getInstance(Context context) {
        return new CompColumnBarStyle8OfTabLayout(context);
    }

    @Override
    protected void initConfig() {

    }

    @Override
    protected int getOtherLen() {
        // Adds three fixed widths to the base length; the extra is toDip(26) + toDip(14) +
        // toDip(7), close to toDip(47) apart from per-call rounding.
        return super.getOtherLen() + Util.toDip(26) + Util.toDip(14) + Util.toDip(7);
    }

    @Override
    public void setCompBar(ViewPager vp, ViewPager.OnPageChangeListener onPageChangeListener) {
        this.mViewPager = vp;
        commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles evenly when the base decides they fit or when averaging
        // is forced by configuration.
        if (checkAvrage() || columnAverage) {
            commonNavigator.setAdjustMode(true);
        }
        // Reserves space on the right so titles do not run under the right-side button, which
        // refreshSortLogo sizes to 40 wide.
        if (openColumnSort == 1 || !TextUtils.isEmpty(goModleSign)) {
            commonNavigator.setPadding(0, 0, Util.toDip(45), 0);
        }
        // A nonzero Android-specific padding wins over the shared one; each side gets 80% of it
        // halved, truncated, e.g. 30 gives (int)(30*0.8/2) = 12 and 27 gives 10.
        if (tagPadingForAndroid != 0) {
            commonNavigator.setTabItemPadding((int) (tagPadingForAndroid*0.8 / 2), paddingTop);
        } else {
            commonNavigator.setTabItemPadding((int) (tagPading*0.8 / 2), paddingTop);
        }
        commonNavigator.setTabItemMargin(marginLeft, marginTop);
        commonNavigator.setAdapter(getCommonNavigatorAdapter());
        mTabLayout.setNavigator(commonNavigator);
    }

    @Override
    public void setActionBar(final BaseActionBar actionBar) {
        super.setActionBar(actionBar);
        // Only the main module hides the action bar and pushes the bar content down by the status
        // bar height; other modules keep their action bar and padding.
        if(MultiAppsConfigureUtil.IS_MAIN_MODULE){
            if (actionBar != null) {
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
            }
            view.setPadding(0, barHeight, 0, 0);
        }
    }

    @Override
    protected void initFadeView() {
        // Left fade is a fixed 20-wide strip matching the column height, stretched to fill.
        if (mFadeLeftView != null) {
            mFadeLeftView.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams fl_params = new RelativeLayout.LayoutParams(Util.toDip(20), Util.toDip(columnHeight));
            mFadeLeftView.setLayoutParams(fl_params);
        }
        // Right fade sits 40 in from the right edge, leaving room for the 40-wide right button
        // layout.
        if (mFadeRightView != null) {
            mFadeRightView.setScaleType(ImageView.ScaleType.FIT_XY);
            mFadeRightView.getLayoutParams().height = Util.toDip(columnHeight);
            ((RelativeLayout.LayoutParams) mFadeRightView.getLayoutParams()).setMargins(0, 0, Util.toDip(40), 0);
        }
        ThemeUtil.setImageResource(mContext, mFadeRightView, R.drawable.comp_columebarstyle8_faderight_bg);
    }

    @Override
    public void initColumnSortLayout(RelativeLayout view) {
        // Repeats the right-fade sizing from initFadeView, so the size and margin hold whichever
        // of the two runs last on a given fade view.
        super.initColumnSortLayout(view);
        if (mFadeRightView != null) {
            mFadeRightView.setScaleType(ImageView.ScaleType.FIT_XY);
            mFadeRightView.getLayoutParams().height = Util.toDip(columnHeight);
            ((RelativeLayout.LayoutParams) mFadeRightView.getLayoutParams()).setMargins(0, 0, Util.toDip(40), 0);
        }
    }

    @Override
    protected void setColumnBarBg() {
        // Background precedence: the app-wide config image, then the module's own image, then the
        // base default.
        String config_barDrawable = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackgroundImage", "");
        String data_barDrawable = ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackgroundImage", "");

        Drawable config_drawable = ThemeUtil.getDrawable(config_barDrawable);
        Drawable data_drawable = ThemeUtil.getDrawable(data_barDrawable);
        if (config_drawable != null) {
            setBackground(config_drawable);
        } else if (data_drawable != null) {
            setBackground(data_drawable);
        } else {
            super.setColumnBarBg();
        }
    }

    @Override
    protected SimplePagerTitleView getPagerTitleView() {
        SimplePagerTitleView simplePagerTitleView;
        if (Variable.HAS_NEW_FONT) {//是否拥有多套字体
            simplePagerTitleView = new ScaleTransitionPagerTitleView(mContext);
        } else {
            simplePagerTitleView = new BlodTransitionPagerTitleView(mContext);
        }
        ((ScaleTransitionPagerTitleView)simplePagerTitleView).setMaxScale(selectedColumnFontSize / columnFontSize);
        return simplePagerTitleView;
    }



    @Override
    protected IPagerIndicator getPagerIndicator() {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(mContext);
        // The cursor line falls back to a width of toDip(10) and a corner radius of toDip(2) when
        // those attributes are 0; it accelerates out at the start and decelerates in at the end
        // with a factor of 2.
        linePagerIndicator.setMode(2);
        linePagerIndicator.setYOffset(columnBottomLineDistance);
        linePagerIndicator.setColors(cursorLineColor);
        linePagerIndicator.setLineHeight(cursorLineHeight);
        linePagerIndicator.setLineWidth(columnLineWidth == 0 ? Util.toDip(10) : columnLineWidth);
        linePagerIndicator.setBackgroundColor(cursorBackground);//下划线背景色
        linePagerIndicator.setRoundRadius(columnLineCorner == 0 ? Util.toDip(2) : columnLineCorner);//两端圆角大小
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2f));
        return linePagerIndicator;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.compcolumnbarstyle8_tablayout;
    }

    @Override
    protected void setListener() {
        // The left action is read each time setListener runs and captured for the click handler;
        // an empty value leaves the logo without a click listener.
        final String finalColumnLeftAction = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnLeftAction", "");
        if (!TextUtils.isEmpty(finalColumnLeftAction)) {
            logoImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "goback" closes the hosting Activity and returns early, so the dot is not
                    // hidden in that case.
                    if(TextUtils.equals("goback",finalColumnLeftAction)&&mContext instanceof Activity){
                        ((Activity) mContext).finish();
                        return;
                    }

                    // A subscribe-popup action is "sign/...ModColumnSubscribeStyle..."; the text
                    // before the first "/" is the sign, e.g. "news/ModColumnSubscribeStyle1" gives
                    // "news".
                    if (finalColumnLeftAction.contains("/") && finalColumnLeftAction.contains("ModColumnSubscribeStyle")) {
                        // Clicking toggles the popup: a showing popup is dismissed and dropped,
                        // otherwise a fresh one is created, initialised with the sign and shown
                        // under this bar.
                        if (pop != null && pop.isShowing()) {
                            pop.dismiss();
                            pop = null;
                        } else {
                            String vertical_sign = finalColumnLeftAction.substring(0, finalColumnLeftAction.indexOf("/"));
                            LogUtil.e("配置的sign : " + vertical_sign);
                            pop = null;
                            pop = ColumnSubscribePop.getColumnSubscribePop(mContext);
                            pop.init(vertical_sign);
                            pop.showPop(CompColumnBarStyle8OfTabLayout.this, true);
                        }
                    } else {
                        // Any other action string is handed to Go2Util as a navigation target.
                        Go2Util.goTo(mContext, null, finalColumnLeftAction, null, null);
                    }

                    hideNotifications();
                }
            });
        }

        // Without a right-side view there is nothing more to wire.
        if (mTabSortView == null) {
            return;
        }
        // With no right-button sign the base class handles the right view's click.
        if (TextUtils.isEmpty(goModleSign)) {
            super.setListener();
            return;
        } else {
            mTabSortView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While audio plays and the bar is set to show audio status, the button opens
                    // the audio outLink; if the newest history entry (index 0) is not live, its id
                    // and a from-float-view flag go along in a Bundle. An empty outLink makes the
                    // click do nothing.
                    if (AudioService.playing && rightDisplayAudioStatus) {
                        List<AudioHistoryBean> hislist = Util.getFinalDb().findAllByWhere(AudioHistoryBean.class, null);
                        if (hislist == null || hislist.size() == 0 || hislist.get(0).isLiveAudio()) {
                            if (!TextUtils.isEmpty(AudioService.outLink)) {
                                Go2Util.goTo(mContext, AudioService.outLink, "", "", null);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("vod_id", hislist.get(0).getAudioid());
                            bundle.putBoolean(FloatViewUtil.ISFromFloatView, true);
                            if (!TextUtils.isEmpty(AudioService.outLink)) {
                                Go2Util.goTo(mContext, AudioService.outLink, "", "", bundle);
                            }
                        }
                    } else {
                        // Otherwise it posts "event_tab_chane" tagged with the configured sign for
                        // the listening module to handle.
                        EventUtil.getInstance().post(goModleSign, "event_tab_chane", null);
                    }
                }
            });
        }
    }

    @Override
    public boolean getActionBarVisibility() {
        // The action bar is never reported visible for this style.
        return false;
    }

    /**
     * Logo width in units passed to Util.toDip, default 55.
     */
    private int column8LeftActionWidth;

    @Override
    public void setModuleData(Map<String, String> module_data) {
        // Cleared before the base call so modules other than the main one apply no status bar
        // offset from this value.
        if(!MultiAppsConfigureUtil.IS_MAIN_MODULE){
            barHeight=0;
        }
        super.setModuleData(module_data);
        goModleSign = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnRigthBtn", "");
        column8LeftActionWidth=ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/column8LeftActionWidth", "55"));
        // When base sorting is off but a right-button sign exists, the sort layout is built here,
        // so the right button exists for refreshSortLogo and setListener.
        if (openColumnSort == 0 && !TextUtils.isEmpty(goModleSign)) {
            initColumnSortLayout(new RelativeLayout(mContext));
        }
        // Order type "1" (the default) uses the style-1 right layout; any other value uses style
        // 2.
        String column8OrderType = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnOrderType", "1");
        rightDisplayAudioStatus = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/rightDisplayAudioStatus", "0"));
        if (TextUtils.equals("1", column8OrderType)) {
            tab_right_sort_layout = tab_right_sort_style1_layout;
        } else {
            tab_right_sort_layout = tab_right_sort_style2_layout;
        }
        // Fade sizing and logo sizing need columnHeight from the base data, and setListener runs
        // last because it reads goModleSign and the left action set above.
        initFadeView();
        logoImageLayout.getLayoutParams().height = Util.toDip(columnHeight);
        logoImage.getLayoutParams().width=Util.toDip(column8LeftActionWidth);

        // In multi-app mode the logo area is removed entirely.
        if(ConfigureUtils.isMultiAppModle()){
            Util.setVisibility(logoImageLayout,View.GONE);
        }
        setListener();
    }

    @Override
    public void refreshSortLogo() {
        // Only the right-button case is handled here: nothing happens without the view, with base
        // sorting on, or without a sign.
        if (mTabSortView == null || openColumnSort == 1 || TextUtils.isEmpty(goModleSign)) {
            return;
        }
        if (tab_right_sort_layout != null) {
            tab_right_sort_layout.getLayoutParams().height = Util.toDip(columnHeight);
            tab_right_sort_layout.getLayoutParams().width = Util.toDip(40);
        }
        // Idle: a static 18×19 icon. Playing with audio status shown: a 17×16 animated GIF with
        // the static icon as fallback. Playing without audio status: the view is left as it was.
        if (!AudioService.playing) {
            RelativeLayout.LayoutParams sortImageParams = new RelativeLayout.LayoutParams(Util.toDip(18), Util.toDip(19));
            sortImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            sortImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
            sortImageParams.rightMargin = Util.toDip(7);
            sortImageParams.topMargin = marginTop;
            sortImageParams.bottomMargin = marginTop;
            mTabSortView.setPadding(0, 0, 0, 0);
            mTabSortView.setLayoutParams(sortImageParams);
            ThemeUtil.setImageResource(mTabSortView, R.drawable.tab_sort_icon);
        } else {
            if (rightDisplayAudioStatus) {
                RelativeLayout.LayoutParams sortImageParams = new RelativeLayout.LayoutParams(Util.toDip(17), Util.toDip(16));
                sortImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                sortImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                sortImageParams.rightMargin = Util.toDip(7);
                sortImageParams.topMargin = marginTop;
                sortImageParams.bottomMargin = marginTop;
                mTabSortView.setLayoutParams(sortImageParams);
                mTabSortView.setPadding(0, 0, 0, 0);
                HGLImageLoader.loadingGifImg(mContext, R.raw.columnstyle8_sort_gif, mTabSortView, R.drawable.tab_sort_icon);
            }
        }
    }

    @Override
    public void requestNotification() {
        // A showLeftNotification of 0 turns the dot feature off for all three notification
        // methods.
        if (showLeftNotification == 0) {
            return;
        }
        ColumnBarUtil.requestNotification(mContext, Variable.HOURLY_LAST_CONTENT_ID, new DoNextListener() {
            @Override
            public void doNext(Object object) {
                // This variant expects the count as a string; an empty string is ignored, and only
                // a count above zero shows the dot. It never hides it.
                if (object instanceof String) {
                    if (TextUtils.isEmpty(object.toString())) {
                        return;
                    }
                    if (Integer.parseInt(object.toString()) > 0) {
                        Util.setVisibility(point, View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void requestNotification(final CompColumnBarBaseOfTabLayout.ShowButtonCallback cb) {
        if (showLeftNotification == 0) {
            return;
        }
        ColumnBarUtil.requestNotification(mContext, Variable.HOURLY_LAST_CONTENT_ID, new DoNextListener() {
            @Override
            public void doNext(Object object) {
                // The callback variant expects a ContentNotifyBean; the dot shows for a positive
                // count, but the callback gets the bean whatever the count.
                if (object instanceof ContentNotifyBean) {
                    ContentNotifyBean bean = (ContentNotifyBean) object;
                    if (Integer.parseInt(bean.getNum()) > 0) {
                        Util.setVisibility(point, View.VISIBLE);
                    }
                    if (cb != null) {
                        cb.show(bean);
                    }
                }
            }
        });
    }

    @Override
    public void hideNotifications() {
        if (showLeftNotification == 0) {
            return;
        }
        // Clears the dot shown by either requestNotification variant.
        Util.setVisibility(point, View.GONE);
    }


}
