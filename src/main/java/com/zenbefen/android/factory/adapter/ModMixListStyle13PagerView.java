/*
 * Sets up a tabbed pager that builds one ModMixListStyle13SubFragment per TagBean and keeps a
 * column bar above it. The constructor reads the module sign, the openColumn flag and the menu
 * height from the module bundle and the global config. Callers give tags through setTabList and
 * then call show, which builds or reuses fragments, attaches them to the pager and restores the
 * last selected index. onPageSelected keeps track of the current index, and onPause and onResume
 * reach only the fragment at that index.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.ModMixListStyle13SubFragment;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面滑动列表适配器
 *
 */
public class ModMixListStyle13PagerView extends FragmentStatePagerViewOfTabLayout {
    private FragmentManager fm;
    /**
     * Index of the selected page, set in onPageSelected and used by show, onPause and onResume.
     */
    private int index;
    /**
     * Fragments cached by tag id across show calls, so a tag seen before keeps its fragment; tags
     * that share an id also share one fragment.
     */
    private HashMap<String, Fragment> mFragmentsMap;
    /**
     * The ordered fragments for the current tabs, rebuilt on each show.
     */
    private List<Fragment> mFragments;
    private String sign;
    private int menuHight;
    private int openColumn;


    public ModMixListStyle13PagerView(Context context, Map<String, String> bundle,
                                      HogeActionBar actionBar, FragmentManager fm) {
        super(context, R.layout.default_tag_pager_layout, bundle, actionBar);
        this.fm = fm;
        if (bundle != null) {
            sign = bundle.get("uniqueid");
        }

        mFragmentsMap = new HashMap<>();
        // When openColumn is 1, show pads the pager down by the column bar height; it defaults to
        // 0.
        openColumn = ConfigureUtils.getMultiNum(bundle, "attrs/CompColumnBar/openColumn", 0);

        mCompColumnBarBase.setActionBar(actionBar);
        mCompColumnBarBase.setModuleData(bundle);

        // The menu height is read only for modules that are not "more" modules, taking
        // menuActualHeight, then menuHeight, then 0; otherwise it stays 0.
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                    ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        super.onPageSelected(arg0);
        index = arg0;
    }

    public void onPause() {
        // The bounds checks keep a stale index from a larger earlier tab list from reaching past
        // the current list.
        if (mFragments != null && mFragments.size() > 0 && mFragments.size() > index && mFragments.get(index) != null) {
            mFragments.get(index).onPause();
        }
    }

    public void onResume() {
        if (mFragments != null && mFragments.size() > 0 && mFragments.size() > index && mFragments.get(index) != null) {
            mFragments.get(index).onResume();
        }
    }

    @Override
    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public void setTabList(ArrayList<TagBean> beans) {
        this.tagBeanList = beans;
    }

    public void show(Bundle bundle) {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }

        // With a single tab, openColumn is forced to 0, so show adds no top padding.
        if (tagBeanList.size() == 1) {
            openColumn = 0;
        }

        mFragments = new ArrayList<Fragment>();
        // With no tags, one untagged fragment is built from the bundle's ids and the method
        // returns before setViewPagerAdapter, so that fragment is only reached through onPause and
        // onResume; bundle must be non-null on this path and the next one.
        if (tagBeanList.size() == 0) {
            Fragment subf;
            Bundle arguments = new Bundle();
            arguments.putString("id", bundle.getString("id", ""));
            arguments.putString("column_id", bundle.getString("column_id", ""));
            arguments.putString("fid_name", bundle.getString("fid_name", ""));
            subf = getSubFragment(null, 0, arguments);
            mFragments.add(subf);
            return;
        }

        for (int i = 0; i < tagBeanList.size(); i++) {
            TagBean bean = tagBeanList.get(i);
            // A cached fragment keeps the arguments from when it was first made, even if the
            // bundle ids have since changed.
            Fragment fragment = mFragmentsMap.get(bean.getId());
            if (fragment == null) {
                Bundle arguments = new Bundle();
                arguments.putString("id", bundle.getString("id", ""));
                arguments.putString("column_id", bundle.getString("column_id", ""));
                arguments.putString("fid_name", bundle.getString("fid_name", ""));
                fragment = getSubFragment(bean, i, arguments);
                mFragmentsMap.put(bean.getId(), fragment);
            }
            mFragments.add(fragment);
        }
        setViewPagerAdapter(mFragments, tagBeanList, false, fm);

        if (openColumn == 1) {
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
        }

        // Restores the page selected before, which starts at 0.
        setCurrentIndex(index);
    }

    @Override
    public void enableTabBar(boolean flag) {
        // Showing the bar also pads the pager by the bar height so the pages start below it;
        // hiding the bar removes the padding.
        if (flag) {
            Util.setVisibility(mCompColumnBarBase, View.VISIBLE);
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
        } else {
            Util.setVisibility(mCompColumnBarBase, View.GONE);
            mViewPager.setPadding(0, 0, 0, 0);
        }
    }

    private Fragment getSubFragment(TagBean bean, int position, Bundle extra) {

        Fragment fragment = new ModMixListStyle13SubFragment();

        if (extra == null) {
            extra = new Bundle();
        }

        extra.putString("sign", sign);
        extra.putInt(Constants.MENU_HEIGHT, menuHight);
        extra.putInt("index", position);
        extra.putString("HIDE_ACTIONBAR", "1");
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getLinkUrl())
                    && !bean.getLinkUrl().startsWith("mxuinner://")) {
                extra.putString("mxu_params", "mxu_outlink");
                extra.putString("sign", "web");
                fragment.setArguments(extra);
                return fragment;
            } else {
                if (!TextUtils.isEmpty(bean.getId())) {
                    extra.putString("column_id", bean.getId());
                }
                if (!TextUtils.isEmpty(bean.getName())) {
                    extra.putString("column_name", bean.getName());
                }
                if (!TextUtils.isEmpty(bean.getKeyword())) {
                    extra.putString("keywords", bean.getKeyword());
                }
            }
        }

        fragment.setArguments(extra);
        return fragment;

    }
}
