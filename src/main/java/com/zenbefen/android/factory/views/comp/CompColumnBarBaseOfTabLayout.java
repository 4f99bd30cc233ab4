/*
 * Gives every tab-strip column bar the same state and plumbing, while each subclass supplies the
 * content layout and builds the strip in setCompBar. The constructor inflates the layout before
 * any setter runs, so mTabLayout is looked up only once. It stays null when a layout lacks the id,
 * which is why each use checks it. setModuleData fills sign, api_data and the strip height, and
 * initNavigatorData reads the api_data filled there. The three page callbacks pass the pager's
 * state on to the strip unchanged.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.bean.ContentNotifyBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

/**
 * Column bar over a ViewPager built on the magic-indicator tab strip (mTabLayout). The content
 * layout is inflated in the constructor and must hold a MagicIndicator with the id
 * column_bar_tab_layout. The host calls setActionBar and setModuleData, gives the columns with
 * setTagBeanList, binds the pager with setCompBar and forwards the pager's page callbacks to
 * onPageScrolled / onPageSelected / onPageScrollStateChanged.
 */
public abstract class CompColumnBarBaseOfTabLayout extends RelativeLayout {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected String sign;
    protected BaseActionBar actionBar;
    /** the inflated content layout */
    protected View view;
    protected ViewPager mViewPager;
    protected MagicIndicator mTabLayout;
    protected CommonNavigator commonNavigator;
    protected ArrayList<TagBean> tagBeanList = new ArrayList<>();
    /** height of the tab row in dp */
    protected int columnHeight = 35;
    /** status bar height in pixels, for bars drawn under a transparent status bar */
    protected int barHeight;

    public CompColumnBarBaseOfTabLayout(Context context) {
        super(context);
        mContext = context;
        // getContentLayout is called from the constructor, so an override runs before the
        // subclass's own fields are set and must not rely on them. The layout is inflated without
        // attaching, so the params given to addView replace those of the layout's root.
        view = LayoutInflater.from(context).inflate(getContentLayout(), this, false);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Null when the layout has no view with this id; every later use checks for that.
        mTabLayout = view.findViewById(R.id.column_bar_tab_layout);
    }

    protected int getContentLayout() {
        return R.layout.comp_column_bar_tablayout;
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        if (module_data != null) {
            // sign and api_data change only when module data is given; a null map leaves their
            // earlier values in place.
            sign = module_data.get("uniqueid");
            api_data = ConfigureUtils.toMap(module_data.get("api"));
        }
        // Read outside the null check, with 35 passed as the default. The same value feeds the
        // strip height below and getColumnBarHeight.
        columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        if (mTabLayout != null) {
            // Changes the strip's existing layout params in place, so requestLayout is needed for
            // the new height to take effect.
            mTabLayout.getLayoutParams().height = Util.toDip(columnHeight);
            mTabLayout.requestLayout();
        }
    }

    public void setActionBar(BaseActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * Whether the screen keeps its action bar above this bar. Styles that draw their own title
     * row say no.
     */
    public boolean getActionBarVisibility() {
        return true;
    }

    /**
     * Full height of the bar in pixels, including any status bar padding on top.
     */
    public int getColumnBarHeight() {
        // Worked example: if Util.toDip(35) gives 105 and the view's top padding is 60, the bar
        // reports 165 pixels.
        return Util.toDip(columnHeight) + view.getPaddingTop();
    }

    public void setTagBeanList(ArrayList<TagBean> tagBeanList) {
        // Null becomes an empty list, so setCompBar implementations can iterate without a check. A
        // non-null list is kept as given, so the caller's later changes show through.
        this.tagBeanList = tagBeanList == null ? new ArrayList<TagBean>() : tagBeanList;
    }

    /**
     * Builds the tab strip for the columns given by setTagBeanList and ties it to vp; listener,
     * when given, is added to the pager's page change listeners.
     */
    public abstract void setCompBar(ViewPager vp, ViewPager.OnPageChangeListener onPageChangeListener);

    /**
     * Forwarded only; the strip animates its indicator from these values.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTabLayout != null) {
            mTabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mTabLayout != null) {
            mTabLayout.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mTabLayout != null) {
            mTabLayout.onPageScrollStateChanged(state);
        }
    }

    /**
     * Loads the module's columns from the API url under apiKey. The listener gets the raw reply
     * (it parses the column list itself; no NavBean is built here), or error() when the url is not
     * configured, the request fails or the reply is not valid data.
     */
    public void initNavigatorData(final Context context, String apiKey, final IColumnNavigatorListener listener) {
        // With no url under apiKey, error() is called at once and no request is made.
        String url = ConfigureUtils.getUrl(api_data, apiKey);
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.error();
            }
            return;
        }
        // Both callbacks run after this method has returned, and each one checks the listener for
        // null itself.
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (listener == null) {
                    return;
                }
                // Replies that ValidateHelper rejects count as errors, the same as failed
                // requests.
                if (ValidateHelper.isValidData(context, response, false)) {
                    // The bean argument is always null from this class; only the raw reply string
                    // carries data.
                    listener.success(null, response);
                } else {
                    listener.error();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.error();
                }
            }
        });
    }

    /**
     * Asks whether new content waits behind the bar's notification dot. Bars without a dot have
     * nothing to ask.
     */
    public void requestNotification() {
    }

    /**
     * As requestNotification(), and hands the answer to cb. Bars without a dot have nothing to ask.
     */
    public void requestNotification(ShowButtonCallback cb) {
    }

    /**
     * Hides the notification dot; bars without a dot have none to hide.
     */
    public void hideNotifications() {
    }

    /**
     * Redraws the button at the right of the bar after the playing state changed; bars without
     * such a button have nothing to redraw.
     */
    public void refreshSortLogo() {
    }

    /**
     * Gets exactly one of its two calls for each initNavigatorData call.
     */
    public interface IColumnNavigatorListener {
        void success(NavBean bean, String json);

        void error();
    }

    public interface ShowButtonCallback {
        void show(ContentNotifyBean bean);
    }
}
