/*
 * Specialises the relationship list for followed anchors: the action bar is hidden, the list URL
 * comes from the "anchor_idols_list" API with user_id set from id_2, and the title is set whenever
 * the page becomes visible.
 */
package com.zenbefen.android.factory.fragment;

import android.view.View;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * 我的关注列表页面
 */
public class AnchorShowStyle1CaredListFragment extends AnchorShowStyle1RelationShipFragment {

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setVisibility(View.GONE);
        actionBar.setHide_actionBar(true);
    }

    @Override
    protected String getApiUrl() {
        return ConfigureUtils.getUrl(api_data, "anchor_idols_list") + "&user_id=" + id_2;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setActionBarTitle("我的关注");
        }
    }

    @Override
    protected int needToShowCaredButton() {
        // Returns 0 here, while the fans list returns 1.
        return 0;
    }

}
