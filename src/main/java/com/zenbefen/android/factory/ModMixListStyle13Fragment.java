/*
 * Hosts a pager of content tabs whose tab list comes either from a column navigator request or,
 * when columns are turned off, from a single empty tab. getContentView reads the openColumn
 * setting, builds the pager view and then loads the tab list, which ends in setTagsToView. That
 * method fills the pager, shows it and reveals the content after a short delay. Video play events
 * hide the action bar and tabs and lock paging, and other play actions restore them.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.ModMixListStyle13PagerView;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;

public class ModMixListStyle13Fragment extends BaseSimpleFragment {

    /**
     * Read from module_data with a default of 1; 1 means the column tab bar is in use. It is
     * forced to 0 when no tabs are loaded.
     */
    private int openColumn;
    private ModMixListStyle13PagerView mPagerView;
    private ArrayList<TagBean> mTagList;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.main_layout, null);
        initBaseViews(mContentView);
        // openColumn must be read before initNavigator, which branches on it, and the pager view
        // must exist before initNavigator uses it.
        initModuleData();
        mPagerView = new ModMixListStyle13PagerView(mContext, module_data, actionBar, getChildFragmentManager());
        initNavigator();
        EventUtil.getInstance().register(this);
        ((ViewGroup) mContentView).addView(mPagerView);
        return mContentView;
    }

    private void initModuleData() {
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 1);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The "title" argument wins. "fid_name" is used only when the title is empty, and if both
        // are empty the base title is kept.
        if (!Util.isEmpty(getArguments().getString("title", ""))) {
            actionBar.setTitle(getArguments().getString("title", ""));
        } else if (!Util.isEmpty(getArguments().getString("fid_name", ""))) {
            actionBar.setTitle(getArguments().getString("fid_name", ""));
        }

    }


    private void initNavigator() {
        if (openColumn == 0) {
            setTagsToView();
            return;
        }
        // With columns on but no column bar, no navigator request is made and setTagsToView is not
        // reached.
        if (mPagerView.getCompColumnBarBase() == null) {
            return;
        }
        mPagerView.getCompColumnBarBase().initNavigatorData(mContext, "column_url", new CompColumnBarBaseOfTabLayout.IColumnNavigatorListener() {
            @Override
            public void success(NavBean bean, String json) {
                // A null NavBean means the tabs are parsed straight from the raw JSON. Otherwise
                // the NavBean is converted, and both success and error end in setTagsToView.
                if (bean == null) {
                    mTagList = JsonUtil.getTagBeanList(json);
                } else {
                    mTagList = JsonUtil.convertNavList2TagList(bean);
                }
                setTagsToView();
            }

            @Override
            public void error() {
                setTagsToView();
            }
        });
    }

    private void setTagsToView() {
        if (mTagList == null) {
            mTagList = new ArrayList<>();
        }

        // An empty or failed tab list becomes one blank TagBean. openColumn is set to 0 here and
        // in module_data, and the tab bar is disabled, so the pager shows a single page.
        if (mTagList.size() == 0) {
            openColumn = 0;
            TagBean tagBean = new TagBean();
            module_data.put("attrs/CompColumnBar/openColumn", "0");
            mPagerView.enableTabBar(false);
            mTagList.add(tagBean);
        }

        mPagerView.setTabList(mTagList);
        dynamicChangeTab();
        mPagerView.show(getArguments());
        // The content view is revealed 100ms after the pager is shown, not straight away.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                showContentView(false, mPagerView);
            }
        }, 100);
    }


    @Override
    public void onEventMainThread(EventBean event) {
        if (EventUtil.isEvent(event, sign, "video_play_action")) {
            // Action value 2 hides the action bar, hides the tab bar when columns are on, and
            // locks paging. Any other value restores them, with the action bar shown again only if
            // the column bar reports it visible.
            if ((Integer) event.object == 2) {
                Util.setVisibility(actionBar, View.GONE);
                if (openColumn == 1) {
                    mPagerView.enableTabBar(false);
                }
                mPagerView.setCanScroll(false);
            } else {
                if (mPagerView.getCompColumnBarBase() != null && mPagerView.getCompColumnBarBase().getActionBarVisibility()) {
                    Util.setVisibility(actionBar, View.VISIBLE);
                }
                if (openColumn == 1) {
                    mPagerView.enableTabBar(true);
                }
                mPagerView.setCanScroll(true);
            }
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // The pager view is created in getContentView, so lifecycle calls are forwarded only once
        // it exists.
        if (mPagerView != null) {
            mPagerView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPagerView != null) {
            mPagerView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void left2Right() {

    }
}
