/*
 * Fills the SimplePagerView pager with fragments through a FragmentPagerAdapter and keeps the
 * column bar in step. Scroll progress moves the bar's indicator, and a settled page updates the
 * bar and tells the optional page listener.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pager of fragments with the module's column bar over its top edge. Every page is kept alive
 * while the host shows, and the bar and the listener follow the current page.
 */
public class FragmentPagerView extends SimplePagerView {
    /**
     * Optional, and read on every page change, so it may be set or replaced at any time.
     */
    private OnPageSelectListener pageSelectListener;

    public FragmentPagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, layoutId, module_data, actionBar);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position and positionOffset together give the fractional page; for example, 1
                // and 0.5 while halfway from page 1 to page 2.
                mCompColumnBarBase.move(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mCompColumnBarBase.updatePosition(position, true);
                if (pageSelectListener != null) {
                    pageSelectListener.onPageSelect(position);
                }
            }
        });
    }

    public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    /**
     * Shows the fragments as the pages, in order.
     */
    public void setViews(List<Fragment> fragments, FragmentManager fm) {
        // A null list is shown as no pages rather than reaching the adapter.
        final List<Fragment> pages = fragments == null ? new ArrayList<Fragment>() : fragments;
        // The limit equals the page count, so every page stays alive; it never drops below 1, and
        // an empty list still sets 1.
        mViewPager.setOffscreenPageLimit(Math.max(1, pages.size()));
        mViewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
    }
}
