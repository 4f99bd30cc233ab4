/*
 * Specialises the relationship list for fans: the action bar is hidden, the list URL comes from
 * the "anchor_fans_list" API with the anchor id, and the title is set whenever the page becomes
 * visible.
 */
package com.zenbefen.android.factory.fragment;

import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * 粉丝列表页面
 */
public class AnchorShowStyle1FansListFragment extends AnchorShowStyle1RelationShipFragment {

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setVisibility(View.GONE);
        actionBar.setHide_actionBar(true);
    }

    @Override
    protected String getApiUrl() {
        // An empty anchorId still builds a URL, ending in "&anchor_id=".
        String apiUrl = ConfigureUtils.getUrl(api_data, "anchor_fans_list") + "&anchor_id=" + (TextUtils.isEmpty(anchorId) ? "" : anchorId);
        // In that case the empty tip is changed as a side effect of building the URL, telling the
        // user they are not an anchor yet and have no fans.
        if (TextUtils.isEmpty(anchorId)) {
            smartRecyclerViewLayout.setEmpty_tip("您还未成为主播，暂无粉丝哦！");
        }
        return apiUrl;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setActionBarTitle("我的粉丝");
        }
    }

    @Override
    protected int needToShowCaredButton() {
        return 1;
    }

}
