/*
 * Pairs a swipe-switchable ViewPager with a tab-strip column bar and forwards every pager event to
 * the bar. setViewPagerAdapter must come before setCurrentIndex, since the index check uses the
 * adapter it creates. setViewPagerAdapter also links the bar to the pager and hides the bar when
 * there are fewer than two columns. Page changes, whether swiped or set by index, end in the
 * overridable onPageSelected.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment pager with the module's tab-strip column bar over its top edge. The bar comes from
 * CompUtil by the module's column bar style; the host gives it the action bar and module data,
 * then hands the pages and their columns to setViewPagerAdapter.
 */
public class FragmentStatePagerViewOfTabLayout extends RelativeLayout {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected HogeActionBar actionBar;
    protected ViewPager mViewPager;
    protected CompColumnBarBaseOfTabLayout mCompColumnBarBase;
    protected ArrayList<TagBean> tagBeanList;
    /**
     * Null until setViewPagerAdapter runs; setCurrentIndex does nothing while it is null.
     */
    private FragmentStatePagerView.PagerAdapter mAdapter;

    /**
     * @param layoutId a layout shown under the pager and the bar, or 0 for none
     */
    public FragmentStatePagerViewOfTabLayout(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        this.actionBar = actionBar;
        // A SwipeViewPager, which setCanScroll casts back to reach swipeEnabled.
        mViewPager = new SimplePagerView.SwipeViewPager(context);
        mCompColumnBarBase = CompUtil.getColumnBarOfTabLayout(context, module_data);
        SimplePagerView.addPagerAndBar(this, layoutId, mViewPager, mCompColumnBarBase);

        // A full OnPageChangeListener, because the tab bar also takes scroll state changes.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCompColumnBarBase.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mCompColumnBarBase.onPageSelected(position);
                FragmentStatePagerViewOfTabLayout.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mCompColumnBarBase.onPageScrollStateChanged(state);
            }
        });
    }

    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Shows the fragments as pages, one column title per page. The column bar shows when there is
     * more than one column.
     *
     * @param keepAllPages true keeps every page alive while the user switches tabs; false keeps
     *                     only the neighbours of the current page
     */
    public void setViewPagerAdapter(List<Fragment> fragments, ArrayList<TagBean> tags, boolean keepAllPages, FragmentManager fm) {
        this.tagBeanList = tags;
        // A null fragment list becomes an empty one, so the adapter always has a list.
        mAdapter = new FragmentStatePagerView.PagerAdapter(fm, fragments == null ? new ArrayList<Fragment>() : fragments);
        // With keepAllPages the limit is the page count, at least 1; for example, five fragments
        // keep all five alive, while false keeps one page on each side.
        mViewPager.setOffscreenPageLimit(keepAllPages ? Math.max(1, fragments == null ? 0 : fragments.size()) : 1);
        mViewPager.setAdapter(mAdapter);
        mCompColumnBarBase.setTagBeanList(tags);
        mCompColumnBarBase.setCompBar(mViewPager, null);
        // For example, a null list or a single tag hides the bar, and two tags show it.
        enableTabBar(tags != null && tags.size() > 1);
    }

    /**
     * As above, for callers holding their columns in any list.
     */
    public void setViewPagerAdapter(List<Fragment> fragments, List<TagBean> tags, boolean keepAllPages, FragmentManager fm) {
        // Copies the tags into an ArrayList and calls the overload above, which Java picks as the
        // more specific one; null stays null.
        setViewPagerAdapter(fragments, tags == null ? null : new ArrayList<>(tags), keepAllPages, fm);
    }

    /**
     * Turns the pager to index at once and marks its column.
     */
    public void setCurrentIndex(int index) {
        // Calls out of range, or made before any adapter is set, are ignored; for example, with
        // three pages, index 3 does nothing.
        if (mAdapter == null || index < 0 || index >= mAdapter.getCount()) {
            return;
        }
        // The pager moves at once, without smooth scrolling; the bar and onPageSelected are then
        // told of index directly.
        mViewPager.setCurrentItem(index, false);
        mCompColumnBarBase.onPageSelected(index);
        onPageSelected(index);
    }

    /**
     * Shows or hides the column bar; the pages start below it while it shows.
     */
    public void enableTabBar(boolean flag) {
        SimplePagerView.showTabBar(mViewPager, mCompColumnBarBase, mCompColumnBarBase.getColumnBarHeight(), flag);
    }

    /**
     * Allows or blocks turning pages by swiping (tabs still turn them).
     */
    public void setCanScroll(boolean canScroll) {
        ((SimplePagerView.SwipeViewPager) mViewPager).swipeEnabled = canScroll;
    }

    /**
     * Called when a page becomes the current one; subclasses follow the current page here.
     */
    public void onPageSelected(int index) {
        // The bar has already been moved; nothing else follows the page here.
    }
}
