/*
 * Shows one node's anchor-show feed in a two-column grid with pull-to-refresh and paging, an
 * optional slider header, and extra rows added on refresh for recommended anchors, popular anchors
 * and ads above the activity items. The refresh started in initViews, and every later pull,
 * reaches onLoadMore. That method builds the list URL, shows any cached first page while the
 * adapter is empty, then calls the network. A valid response is cached on refresh, parsed and
 * passed to showDataToView, which builds the row list, sets the slider through showSliderData and
 * decides whether more pages can load. Slider pages are bound on demand by initSliderImage, and a
 * follow-anchor event restarts the refresh.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.adapter.AnchorShow1ListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.AnchorShowHomeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.theme.util.MapUtils;
import com.zenbefen.android.factory.util.AnchorAdFactory;
import com.zenbefen.android.factory.util.AnchorShowItemType;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnchorShowStyle1ListFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    private static final String TAG = "AnchorShowStyle1ListFragment";

    private AnchorShow1ListAdapter mAdapter;

    private SmartRecyclerViewLayout recyclerList;

    /**
     * Read from the "anchorshow_node_id" argument, sent as sort_id, and used to look up the node's
     * recommend state.
     */
    private String nodeId;

    /**
     * When true, refreshed pages get a title row before the activity items and a
     * recommended-anchor row at the top.
     */
    private boolean isShowRecommend = false;

    /**
     * Built once in initViews from module_data and may be null, which showSliderData checks before
     * use.
     */
    private SliderImageViewBase slideImageView;

    /**
     * Raw config string, defaulting to "1", turned into a boolean only when the slider is set up.
     */
    private String shouldShowSlideTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nodeId stays null and the recommend rows stay off.
        if (getArguments() != null) {
            nodeId = getArguments().getString("anchorshow_node_id");
            isShowRecommend = ConvertUtils.toBoolean(AnchorShowJsonUtil.getTagRecommentState(nodeId), false);
        }
        // Registered here and released in onDestroy, so follow events are received for as long as
        // the fragment exists.
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is inflated and wired only once; later calls reuse it and keep the adapter and
        // the rows already loaded.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.anchorshow1_fragment_layout, null);
            initViews();
        }
        // A View can have only one parent, so the reused view is detached from its old container
        // first; adding it again while still attached would throw.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Read here so the value is ready before showSliderData configures the slider.
        shouldShowSlideTitle = ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1");
    }

    private void initViews() {
        recyclerList = mContentView.findViewById(R.id.anchorshow1_home_rv);
        recyclerList.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerList.setSmartRecycleDataLoadListener(this);
        recyclerList.setPullLoadEnable(true);
        recyclerList.setPullRefreshEnable(true);
        recyclerList.setBackgroundColor(Color.parseColor("#fff9f9f9"));
        mAdapter = new AnchorShow1ListAdapter(mContext, module_data.get("uniqueid"));
        recyclerList.setAdapter(mAdapter);
        slideImageView = CompUtil.getSliderImage(mContext, module_data);
        // Runs after setAdapter because onLoadMore takes the adapter from the list and does
        // nothing if none is set.
        recyclerList.startRefresh();
    }

    private void showSliderData(ArrayList<SliderDataBean> temps) {
        // A null list leaves the current header as it is; only an empty list reaches the branch
        // that removes it.
        if (slideImageView == null || temps == null) {
            return;
        }
        if (temps != null && temps.size() > 0) {
            final int size = temps.size();
            int width = Variable.WIDTH;
            int slideHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
            String ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
            // A ratio that is neither empty nor "0" sets the height from the screen width, so
            // width 1080 and ratio "0.563" give (int) 608.04 = 608. An unparsable ratio falls back
            // to 1 and gives a square slider, and otherwise the configured slideHeight scaled by
            // parseSize320 is used.
            int height = !TextUtils.isEmpty(ratio) && !"0".equals(ratio) ? (int) (width * ConvertUtils.toFloat(ratio, 1)) : slideHeight;
            slideImageView.setAttr(mContext, module_data, width, height);
            slideImageView.setPageIndicator(0);
            slideImageView.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle));
            slideImageView.setSliderData(temps, null);
            // Pages are bound on demand through this callback, which reads the data just stored by
            // setSliderData.
            slideImageView.setImages(size, new LoadImageCallback() {

                @Override
                public void loadImage(int index, SliderImageViewItem item) {
                    initSliderImage(slideImageView.getSliderData(), index, item);
                }
            });
            slideImageView.show(mContext);
            slideImageView.getPager().setOffscreenPageLimit(1);
            mAdapter.setHeaderView(slideImageView);
        } else {
            mAdapter.removeHeaderView(slideImageView);
        }
    }

    private void showDataToView(boolean isRefresh, AnchorShowHomeBean showHomeBean, AnchorShow1ListAdapter showAdapter) {
        if (null != showHomeBean) {
            // 动态列表数据
            ArrayList<AnchorShowBean> activityList = showHomeBean.getActivity();
            // A missing list becomes empty so the rows inserted below still have a list to go
            // into; the recommend title is added only when real activity items exist.
            if (activityList == null || activityList.size() <= 0) {
                if (activityList == null) {
                    activityList = new ArrayList<>();
                }
            } else if (isRefresh && isShowRecommend) {
                activityList.add(0, AnchorShowItemType.wrapTitleData("推荐直播"));
            }
            // Each insert goes to index 0, so after a refresh the order is recommended anchors,
            // popular anchors, ad list, title, then activity items.
            if (isRefresh) {
                showSliderData(showHomeBean.getSlide());
                // 插入广告 Item
                if (null != showHomeBean.getPopularAnchor() && showHomeBean.getPopularAnchor().size() > 0
                        && !MapUtils.isEmpty(AnchorAdFactory.adCacheMap)) {
                    AnchorShowBean adListBean = AnchorShowItemType.wrapSlideAdList(AnchorAdFactory.adCacheMap);
                    if (null != adListBean) {
                        activityList.add(0, adListBean);
                    }
                }
                //插入热门主播
                AnchorShowBean popularBean = null;
                if (null != showHomeBean.getPopularAnchor() && showHomeBean.getPopularAnchor().size() > 0) {
                    popularBean = AnchorShowItemType.wrapPopularAnchorList(showHomeBean.getPopularAnchor());
                }
                if (null != popularBean) {
                    activityList.add(0, popularBean);
                }
                //插入推荐主播
                if (isShowRecommend) {
                    AnchorShowBean bean = null;
                    if (null != showHomeBean.getAnchor() && showHomeBean.getAnchor().size() > 0) {
                        bean = AnchorShowItemType.wrapAnchorList(showHomeBean.getAnchor());
                    }
                    if (null != bean) {
                        activityList.add(0, bean);
                    }

                }
            }
            // The count includes rows prepended on refresh, and a page of at least
            // Variable.DEFAULT_COUNT rows keeps pull-to-load enabled.
            if (activityList.size() > 0) {
                if (isRefresh) {
                    showAdapter.clearData();
                }
                showAdapter.appendData(activityList);
                recyclerList.setPullLoadEnable(activityList.size() >= Variable.DEFAULT_COUNT);
            } else {
                // An empty page clears the list on refresh or shows a no-more-data toast when
                // loading more, and stops further paging in both cases.
                if (isRefresh)
                    showAdapter.clearData();
                if (!isRefresh)
                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                recyclerList.setPullLoadEnable(false);
            }
        }
    }

    private void initSliderImage(List temps, int index, SliderImageViewItem item) {
        // Out-of-range indexes are ignored, so with three slides only indexes 0 to 2 are bound.
        if (index < 0 || index > temps.size() - 1) {
            return;
        }

        final SliderDataBean bean = (SliderDataBean) temps.get(index);

        // Date and title are filled only when the item has a suspended overlay view.
        if (item.getSlider_suspend_view() != null) {
            item.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(), "MM月dd日"));
            item.getSuspend_title().setText(bean.getTitle());
        }

        ImageView imageView = item.getImageView();
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            // Asks for an image as wide as the screen at a 0.56 ratio, so a width of 1080 requests
            // 1080 by 604.
            String imageUrl = Util.getImageUrlByWidthHeight(bean.getImgUrl(), Variable.WIDTH, (int) (Variable.WIDTH * 0.56));
            ImageLoaderUtil.loadingImg(mContext, imageUrl, imageView, ImageLoaderUtil.loading_400);
        } else {
            ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Slide statistics are sent only for slides that have an outlink.
                if (!TextUtils.isEmpty(bean.getOutlink())) {
                    NewsJsonUtil.onNewsSlideStatiticsAction(mContext, bean);
                }
                Map<String, String> map = new HashMap<>();
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());
                Bundle mBundle = new Bundle();
                mBundle.putString("id", bean.getId());
                // The slide's module id and the title/content_fromid map go through Go2Util.join
                // to form the fromId passed to goTo, with the slide id in the bundle.
                String fromId = Go2Util.join(bean.getModule_id(), "", map);
                Go2Util.goTo(mContext, fromId, bean.getOutlink(), "", mBundle);
                // Ad slides report a click statistic instead of being written to browse history.
                if (bean.isAd()) {
                    Util.customADStatistics(mContext, "2", bean.getOutlink(), bean.getAd_id(), bean.getTitle(), bean.getClktracker());
                } else {
                    BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time(), "");
                }
            }
        });
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecyclerView, boolean isRefresh) {
        final AnchorShow1ListAdapter showAdapter = (AnchorShow1ListAdapter) smartRecyclerView.getAdapter();
        if (showAdapter == null) {
            return;
        }
        // A refresh starts at offset 0; loading more continues after the activity items the
        // adapter already holds.
        int offset = isRefresh ? 0 : showAdapter.getActivityItemCount();
        StringBuilder builder = new StringBuilder(ConfigureUtils.getUrl(api_data, "activityList_new"));
        builder.append("&offset=").append(offset).append("&count=").append(Variable.DEFAULT_COUNT)
                .append("&sort_id=").append(nodeId).append("&is_recommend=").append(AnchorShowJsonUtil.getTagRecommentState(nodeId)).append("&is_care=1");
        final String url = builder.toString();
        // Only a refresh of an empty list shows the cached response, which is keyed by the full
        // URL, so rows appear before the network answers. The network result then replaces them,
        // because showDataToView clears the adapter on refresh.
        if (isRefresh && showAdapter.getAdapterItemCount() == 0) {
            DBListBean listBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (listBean != null) {
                String cachedData = listBean.getData();
                if (!Util.isEmpty(cachedData)) {
                    showDataToView(isRefresh, AnchorShowJsonUtil.getAnchorShowHomeData(cachedData), showAdapter);
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response clears the list on refresh; when loading more it shows
                    // the no-more-data toast and stops paging.
                    if (!AnchorShowJsonUtil.dataTokenValid(mActivity, response, true)) {
                        if (isRefresh) showAdapter.clearData();
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerList.setPullLoadEnable(false);
                        }
                        return;
                    }
                    // Only refreshed first pages are cached, under the same URL key that the cache
                    // lookup uses.
                    if (isRefresh) Util.save(fdb, DBListBean.class, response, url);
                    AnchorShowHomeBean showHomeBean = AnchorShowJsonUtil.getAnchorShowHomeData(response);
                    showDataToView(isRefresh, showHomeBean, showAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    recyclerList.showData(false);
                    if (showAdapter.getAdapterItemCount() == 0) {
                        recyclerList.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Rows already on screen stay visible after a failed request; only an empty list
                // shows the failure view.
                if (showAdapter.getAdapterItemCount() > 0) {
                    recyclerList.showData(true);
                } else {
                    recyclerList.showFailure();
                }
                recyclerList.setPullLoadEnable(false);
                // The connection toast appears only when the device is offline.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    private void registerEventBus() {
        EventUtil.getInstance().register(this);
    }

    private void unregisterEventBus() {
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean == null) {
            return;
        }
        // Following an anchor reloads the feed from offset 0; the null check covers events that
        // arrive before the view is built.
        if (TextUtils.equals(eventBean.action, "event_follow_anchor")) {
            if (recyclerList != null) {
                recyclerList.startRefresh();
            }
        }
    }

}
