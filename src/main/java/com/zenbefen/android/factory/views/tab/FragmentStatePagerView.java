/*
 * Builds its own ViewPager and the module's column bar, lays both out through
 * SimplePagerView.addPagerAndBar, and links them in one direction. Pager scrolling moves the bar,
 * and a settled page updates the bar and calls the overridable onPageSelected. Pages come from a
 * FragmentStatePagerAdapter over the given list, so fragments away from the current page may be
 * destroyed with their state saved.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment pager with the module's column bar (CompUtil.getColumnBar) lying over its top edge; the
 * pages leave room for the bar themselves. The host sets up the bar (items, listener, tags), then
 * hands the pages to setViews. Turning a page moves the bar and calls onPageSelected.
 */
public class FragmentStatePagerView extends RelativeLayout {
    protected Context mContext;
    /**
     * Module configuration; the column bar is built from it.
     */
    protected Map<String, String> module_data;
    protected ViewPager viewPager;
    protected CompColumnBarBase compColumnBarBase;

    /**
     * @param layoutId a layout shown under the pager, or 0 for none
     */
    public FragmentStatePagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager = new ViewPager(context);
        // The bar is made before addPagerAndBar, which places both views.
        compColumnBarBase = CompUtil.getColumnBar(context, module_data, actionBar);
        SimplePagerView.addPagerAndBar(this, layoutId, viewPager, compColumnBarBase);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the bar's indicator with the finger; positionOffset runs from 0 up to just
                // under 1 between pages.
                compColumnBarBase.move(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                compColumnBarBase.updatePosition(position, true);
                // The call is qualified because an unqualified onPageSelected here would call the
                // listener's own method again.
                FragmentStatePagerView.this.onPageSelected(position);
            }
        });
    }

    /**
     * Shows or hides the column bar.
     */
    public void enableTabBar(boolean flag) {
        // GONE rather than INVISIBLE, so the bar takes no space in the layout.
        Util.setVisibility(compColumnBarBase, flag ? View.VISIBLE : View.GONE);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return compColumnBarBase;
    }

    /**
     * Shows the fragments as the pages, in order.
     */
    public void setViews(ArrayList<Fragment> fragments, FragmentManager fragmentManager) {
        // Each call builds a new adapter over the caller's list, which is not copied.
        viewPager.setAdapter(new PagerAdapter(fragmentManager, fragments));
    }

    /**
     * Called when a page becomes the current one; subclasses follow the current page here.
     */
    public void onPageSelected(int index) {
    }

    /**
     * The fragments as the pages, in order (the pager views of this package share it).
     */
    static class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The caller's own list, shared with whoever passed it in.
         */
        private final List<Fragment> fragments;

        PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
