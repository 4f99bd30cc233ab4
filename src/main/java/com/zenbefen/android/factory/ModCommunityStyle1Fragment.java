/*
 * Builds the community help home as one refreshable list with a header. The header holds an advert
 * image and a horizontal forum grid, and the list holds the entries first and then the help posts.
 * The presenter receives this fragment as its view and reports back through the callbacks below. A
 * refresh asks it for the advert and the slide data, the module and post requests are started from
 * requsetModule and requestPostdata, and a load-more asks it for the next posts. The entries list
 * connects these steps: initSlideDataCall refills it, and a refreshed post page puts a copy of it
 * at the head of the list.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.helpNewViews.CommunityHelpForumAdapter;
import com.zenbefen.android.factory.helpNewViews.CommunityNewHelpListAdapter;
import com.zenbefen.android.factory.helpNewViews.vp.CommunityHelpPresenter;
import com.zenbefen.android.factory.helpNewViews.vp.ICommunityHelpView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;

import java.util.ArrayList;

/**
 * Root page of the community module: the help home. Over the list stand the advert and the
 * forums of the module grid; the list holds the hot-live entry and the forum columns, then the
 * help posts, paged. The action bar opens the search and the messages.
 */
public class ModCommunityStyle1Fragment extends BaseSimpleFragment implements ICommunityHelpView, SmartRecyclerDataLoadListener {
    /**
     * Any ids work here as long as onMenuClick checks the same ones.
     */
    private static final int MENU_SEARCH = 11;
    private static final int MENU_MESSAGE = 12;

    private SmartRecyclerViewLayout listLayout;
    private CommunityNewHelpListAdapter adapter;
    private CommunityHelpForumAdapter forumAdapter;
    private CommunityHelpPresenter presenter;
    private ImageView adView;
    private RecyclerView forumList;
    // The hot-live entry and the columns, shown before the posts.
    private final ArrayList<CommunityDataBean> entries = new ArrayList<>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Built only once, so the header, adapters, presenter and first refresh are not repeated
        // when the view is recreated.
        if (listLayout == null) {
            listLayout = new SmartRecyclerViewLayout(mContext);
            listLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#F5F5F5"));
            View header = inflater.inflate(R.layout.community_help_home_header, null);
            // The header needs RecyclerView layout params to be laid out full width inside the
            // list.
            header.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            adView = (ImageView) header.findViewById(R.id.help_ad);
            forumList = (RecyclerView) header.findViewById(R.id.help_forums);
            forumList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            forumAdapter = new CommunityHelpForumAdapter(mContext, sign);
            forumList.setAdapter(forumAdapter);
            listLayout.setHeaderView(header);
            adapter = new CommunityNewHelpListAdapter(mContext, sign);
            listLayout.setAdapter(adapter);
            listLayout.setSmartRecycleDataLoadListener(this);
            presenter = new CommunityHelpPresenter(this, fdb, mDataRequestUtil, mContext, api_data);
            // Started after the adapter, listener and presenter exist, because the load goes
            // through all of them.
            listLayout.startRefresh();
        }
        return listLayout;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.addMenu(MENU_SEARCH, newMenuText("搜索"));
        actionBar.addMenu(MENU_MESSAGE, newMenuText("消息"));
    }

    @Override
    public void onMenuClick(int id, View v) {
        // The base handling runs first, then search or messages opens its detail page.
        super.onMenuClick(id, v);
        if (id == MENU_SEARCH) {
            Go2Util.startDetailActivity(mContext, sign, "CommunitySearch", null, null);
        } else if (id == MENU_MESSAGE) {
            Go2Util.startDetailActivity(mContext, sign, "CommunityMessage", null, null);
        }
    }

    @Override
    public void onLoadMore(SmartRecyclerListener listener, boolean isRefresh) {
        // A refresh does not fetch posts itself: it asks for the advert and the slide data, and
        // only a load-more asks for the next posts directly.
        if (isRefresh) {
            presenter.getHelpADData();
            presenter.getSlideData();
        } else {
            presenter.getBBSPostData(false);
        }
    }

    @Override
    public void initAdDataCall(final CommunityDataBean bean) {
        // With no advert or no image, the advert is hidden, so an old advert is never left
        // showing.
        if (bean == null || bean.getIndex_pic() == null) {
            adView.setVisibility(View.GONE);
            return;
        }
        adView.setVisibility(View.VISIBLE);
        ImageLoaderUtil.loadingImg(mContext, bean.getIndex_pic().getUrl(), adView);
        adView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
            }
        });
    }

    @Override
    public void initSlideDataCall(ArrayList<CommunityBBSBean> slideList, CommunityDataBean hotLive, ArrayList<CommunityDataBean> columnList) {
        // The list is replaced and not appended to, so a refresh never doubles the entries. The
        // hot-live item comes first, then the columns.
        entries.clear();
        if (hotLive != null) {
            entries.add(hotLive);
        }
        if (columnList != null) {
            entries.addAll(columnList);
        }
    }

    @Override
    public void requsetModule() {
        presenter.getBBSModuleData();
    }

    @Override
    public void initModuleCall(ArrayList<CommunityBBSBean> moduleList) {
        forumAdapter.clearData();
        forumAdapter.appendData(moduleList);
        // The grid is hidden when there are no forums.
        forumList.setVisibility(moduleList == null || moduleList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void requestPostdata() {
        presenter.getBBSPostData(true);
    }

    @Override
    public void initPostDataCall(boolean isRefresh, ArrayList<CommunityDataBean> list) {
        // On a refresh, the entries present at this moment are copied to the head of the list. So
        // the slide data must arrive before the refreshed posts, or the previous entries, or none,
        // are shown.
        if (isRefresh) {
            adapter.clearData();
            // A new list is passed, so the adapter never holds the entries list itself, which the
            // next slide result clears.
            adapter.appendData(new ArrayList<>(entries));
        }
        if (list != null) {
            adapter.appendData(list);
        }
        // An empty or null page ends paging. Unlike the page-size check elsewhere, any non-empty
        // page keeps load-more on.
        listLayout.setPullLoadEnable(list != null && !list.isEmpty());
        listLayout.showData(isRefresh);
    }

    @Override
    public void initPostError(String error) {
        // When nothing is shown, the failure page appears. Otherwise only the refresh indicator
        // stops, and the loaded items stay.
        if (adapter.getAdapterItemCount() == 0) {
            listLayout.showFailure();
        } else {
            listLayout.stopRefresh();
        }
    }
}
