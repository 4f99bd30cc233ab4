/*
 * Builds a page container: a ViewPager that fills the view, an optional inflated layout under it,
 * and a column bar from CompUtil pinned to the top edge. The constructor wires taps on the bar
 * straight into the pager through a page-select listener. Pages arrive later through setViews,
 * which replaces the adapter each time. enableTabBar pads the pager by the bar's height, so page
 * content starts under the bar instead of behind it, and setEnablePager decides whether swiping
 * can turn pages.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.List;
import java.util.Map;

/**
 * Pager of plain views with the module's column bar over its top edge. A tap on a column turns
 * the pager; the host follows the pager's pages on the bar itself (updatePosition / move).
 */
public class SimplePagerView extends RelativeLayout {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected SwipeViewPager mViewPager;
    protected CompColumnBarBase mCompColumnBarBase;

    /**
     * @param layoutId a layout shown under the pager and the bar, or 0 for none
     */
    public SimplePagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        mViewPager = new SwipeViewPager(context);
        // The bar exists before addPagerAndBar runs, so the content, the pager and the bar are all
        // added in one pass.
        mCompColumnBarBase = CompUtil.getColumnBar(context, module_data, actionBar);
        addPagerAndBar(this, layoutId, mViewPager, mCompColumnBarBase);
        // This listener is the only link from bar to pager, so column taps still turn pages after
        // setEnablePager(false) blocks swiping.
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int index) {
                mViewPager.setCurrentItem(index);
            }
        });
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Shows or hides the column bar; the pages start below it while it shows.
     */
    public void enableTabBar(boolean flag) {
        // The height is read from the bar on every call, so the padding matches whatever the bar
        // reports at that moment.
        showTabBar(mViewPager, mCompColumnBarBase, mCompColumnBarBase.getColumnBarHeight(), flag);
    }

    /**
     * Allows or blocks turning pages by swiping (the column bar still turns them).
     */
    public void setEnablePager(boolean enable) {
        // SwipeViewPager checks this on every touch event, so the change applies from the next
        // touch without rebuilding the pager.
        mViewPager.swipeEnabled = enable;
    }

    /**
     * Shows the views as the pages, in order.
     */
    public void setViews(List<View> views) {
        // Each call installs a new adapter, which replaces any earlier set of pages.
        mViewPager.setAdapter(new MyPagerAdapter(views));
    }

    /**
     * Lays the content layout (layoutId, or 0 for none), the pager and the column bar over the
     * pager's top edge into the host.
     */
    static void addPagerAndBar(RelativeLayout host, int layoutId, ViewPager pager, View bar) {
        if (layoutId != 0) {
            // Inflated against the host but not attached, so the host's layout params type is used
            // while the addView below controls the order. Added first, the content draws under the
            // pager.
            View content = LayoutInflater.from(host.getContext()).inflate(layoutId, host, false);
            host.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Views save and restore instance state only when they have an id, so the pager gets a
        // generated one.
        pager.setId(View.generateViewId());
        host.addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams barLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Added last, so the bar draws over the pager's top strip. Only showTabBar's padding keeps
        // pages from sitting under it.
        host.addView(bar, barLp);
    }

    /**
     * Shows or hides the column bar; the pages start below it (barHeight) while it shows.
     */
    static void showTabBar(ViewPager pager, View bar, int barHeight, boolean flag) {
        // Padding is used rather than a margin, so the pager still fills the host and only its
        // pages start barHeight lower. Hiding the bar puts the top back to 0.
        if (flag) {
            Util.setVisibility(bar, View.VISIBLE);
            pager.setPadding(0, barHeight, 0, 0);
        } else {
            Util.setVisibility(bar, View.GONE);
            pager.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * A pager whose swiping can be turned off.
     */
    protected static class SwipeViewPager extends ViewPager {
        /**
         * Starts true, so a new pager swipes like a plain ViewPager.
         */
        boolean swipeEnabled = true;

        SwipeViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With swiping off, the pager never intercepts its children's touches, so page content
            // still receives them.
            return swipeEnabled && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Returning false also declines the rest of the gesture, so a drag never reaches
            // ViewPager's paging logic.
            return swipeEnabled && super.onTouchEvent(ev);
        }
    }
}
