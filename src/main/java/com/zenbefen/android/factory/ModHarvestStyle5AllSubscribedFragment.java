/*
 * Shows a feed of content from the signed-in user's subscriptions, with a horizontal header strip
 * of subscribed sources. Picking a source in the strip filters the feed to that source. The header
 * list is fetched on a single-thread executor as a Future, and onLoadMore waits up to three
 * seconds for it before it rebuilds the strip and requests a feed page. The selected source is
 * kept in the "selected_site_id" preference, which every page request reads. Users without a token
 * see a login layout instead of the list. Videos play inline through VideoPlayerOfRecyclerView,
 * which is fed the list's scroll events and the fragment's lifecycle calls.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5Adapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle5AllMySubcribedAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.Lock;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.OnMySubscribeSelectedListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own SmartRecyclerDataLoadListener, so pull-to-refresh and load-more on the list both
 * call onLoadMore.
 */
public class ModHarvestStyle5AllSubscribedFragment extends BaseFragment implements SmartRecyclerDataLoadListener {
    private static final String TAG = "ModHarvestStyle5AllSubscribedFragment";
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle5Adapter adapter;
    private ListVideoBean listVideoBean;
    private VideoPlayerOfRecyclerView listVideoPlayer;
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private LinearLayout login_layout;
    private Button submit_login_btn;
    private ViewGroup video_container;

    private LinearLayout headerEmptyLayout;
    private LinearLayout headerView;
    private RecyclerView allSubscribedRecyclerView;
    private SmartRecycleMoveListener smartRecycleMoveListener;
    private ModHarvestStyle5AllMySubcribedAdapter subcribedAdapter;
    /**
     * Corner radius of the login button background, 5dp converted to pixels.
     */
    private int corner = Util.dip2px(5);
    /**
     * Eight values, an x and a y radius for each of the four corners, in the form
     * GradientDrawable.setCornerRadii expects.
     */
    private float[] ALLCorner = new float[]{
            corner, corner, corner, corner,
            corner, corner, corner, corner
    };
    /**
     * Name given to the synthetic first header entry with an empty site id, which stands for all
     * subscriptions. It is also posted as the column name when the subscription list is empty.
     */
    private String subscribeListTitle;
    /**
     * While true, onLoadMore waits for the header Future and rebuilds the strip. It is cleared
     * when the user picks an entry, so that refresh reloads only the feed and keeps the strip's
     * selection. It is set again when a subscription changes.
     */
    private boolean needRefreshMySubscribedList = true;
    /**
     * Pending header load; each loadHeaderData call replaces it.
     */
    private Future<ArrayList<SubscribeBean>> result;
    /**
     * A new executor is created for each header load and shut down in onLoadMore once its result
     * arrives.
     */
    private ExecutorService singleThreadExecutor;


    /**
     * Inflates the layout and builds the views and listeners. It then registers for login and
     * event-bus callbacks, which onDestroy unregisters.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.harvest5_subscribed_layout, null);
        initView();
        setListener();
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Uses the built-in default title when the module has no subscribeListTitle attribute.
        subscribeListTitle = ConfigureUtils.getMultiValue(module_data, "attrs/subscribeListTitle", "融合号");
    }

    private void initView() {
        video_container = (ViewGroup) mContentView.findViewById(R.id.video_container);
        submit_login_btn = (Button) mContentView.findViewById(R.id.submit_login_btn);
        submit_login_btn.setBackgroundDrawable(getModuleIconSelector());
        login_layout = (LinearLayout) mContentView.findViewById(R.id.login_layout);

        smartRecyclerViewLayout = (SmartRecyclerViewLayout) mContentView.findViewById(R.id.smartRecyclerViewLayout);

        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        // The adapter is given imgListener, so taps on an item's video reach this fragment and
        // start playback.
        adapter = new ModHarvestStyle5Adapter(mContext, module_data, sign, getClass().getName());
        adapter.setVideoPlayListener(imgListener);
        smartRecyclerViewLayout.setAdapter(adapter);
        adapter.setShowSubscribeTextView(false);
        // Load-more starts off. It is switched on after each response only when a full page came
        // back.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#f6f6f6"));
        // Adds a 7dp top gap above every item except the one at adapter position 0.
        smartRecyclerViewLayout.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos != 0) {
                    outRect.top = SizeUtils.dp2px(7);
                }
            }
        });

        smartRecyclerViewLayout.setHeaderView(getHeaderView());
        // updateNaviTag is a shared flag: only the first fragment instance to flip it from false
        // to true starts the header load and the initial refresh here; later instances wait for
        // showLayout or an event to load. onDestroy clears it, so a page opened again loads.
        if (Lock.updateNaviTag.compareAndSet(false, true)) {
            result = loadHeaderData();
            smartRecyclerViewLayout.startRefresh();
            LogUtil.i(TAG, "loadHeaderData and do not refresh navagator tag");
        }
    }

    /**
     * Builds the horizontal strip of subscriptions. It fills the headerView,
     * allSubscribedRecyclerView and headerEmptyLayout fields, which refreshAllMySubscribed and
     * onLoadMore later read.
     */
    private View getHeaderView() {
        headerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribe_recommend_all, null, false);
        allSubscribedRecyclerView = (RecyclerView) headerView.findViewById(R.id.scroll_my_all_subscribed);
        headerEmptyLayout = (LinearLayout) headerView.findViewById(R.id.ll_my_all_subscribed_header_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        allSubscribedRecyclerView.setLayoutManager(layoutManager);
        subcribedAdapter = new ModHarvestStyle5AllMySubcribedAdapter(mContext);
        subcribedAdapter.setListener(listener);
        subcribedAdapter.setSign(sign);
        allSubscribedRecyclerView.setAdapter(subcribedAdapter);
        return headerView;
    }

    /**
     * Stores the chosen source, then refreshes only the feed because the strip rebuild is switched
     * off. It also posts the chosen name so other views can show it as the column name.
     */
    private OnMySubscribeSelectedListener listener = new OnMySubscribeSelectedListener() {
        @Override
        public void onMySubscribeSelected(String site_id, String column_name) {
            needRefreshMySubscribedList = false;
            mSharedPreferenceService.put("selected_site_id", site_id);
            smartRecyclerViewLayout.startRefresh();
            EventUtil.getInstance().post("update_column_name_by_subscribe_sign", "update_column_name_by_subscribe", column_name);
        }
    };

    /**
     * Rebuilds the strip from the fetched list and changes that list in place. A null or empty
     * list leaves only a "more" entry and shows the empty hint. Otherwise an "all" entry with an
     * empty site id goes first and a "more" entry goes last, and the stored selection is
     * highlighted. For example, [A, B] with an empty stored id becomes [all, A, B, more], with
     * position 0 selected and subscribeListTitle posted.
     */
    private void refreshAllMySubscribed(ArrayList<SubscribeBean> beans) {
        if (ListUtils.isEmpty(beans)) {
            EventUtil.getInstance().post("update_column_name_by_subscribe_sign", "update_column_name_by_subscribe", subscribeListTitle);
            subcribedAdapter.clearData();
            // A failed or timed-out load arrives as null, so a new list is made to hold the "more"
            // entry.
            if (beans == null) {
                beans = new ArrayList<>();
            }
            SubscribeBean bean = new SubscribeBean();
            bean.setName("更多订阅");
            bean.setSite_id("more");
            beans.add(bean);
            Util.setVisibility(headerEmptyLayout, View.VISIBLE);
            subcribedAdapter.appendData(beans);
        } else {
            Util.setVisibility(headerView, View.VISIBLE);
            subcribedAdapter.clearData();
            // The "all" entry is added only when the first entry has a real site id. This keeps it
            // from being added twice when the same list object comes through again.
            if (!TextUtils.isEmpty(beans.get(0).getSite_id()) &&
                    !TextUtils.equals(beans.get(0).getSite_id(), "more")) {
                SubscribeBean subscribeBean = new SubscribeBean();
                subscribeBean.setName(subscribeListTitle);
                subscribeBean.setSite_id("");
                beans.add(0, subscribeBean);
            }
            for (int i = 0; i < beans.size(); i++) {
                SubscribeBean bean = beans.get(i);
                // An empty stored id matches the "all" entry. The first match wins. If nothing
                // matches, no position is selected and no name is posted.
                if (TextUtils.equals(bean.getSite_id(), mSharedPreferenceService.get("selected_site_id", ""))) {
                    subcribedAdapter.setSelectedPosition(i);
                    EventUtil.getInstance().post("update_column_name_by_subscribe_sign",
                            "update_column_name_by_subscribe", bean.getName());
                    break;
                }
            }
            // The "more" entry is appended only when the last entry has a real site id, for the
            // same reason of not adding it twice.
            if (!ListUtils.isEmpty(beans) &&
                    !TextUtils.isEmpty(beans.get(beans.size() - 1).
                            getSite_id()) && !TextUtils.equals(beans.get(beans.size() - 1).getSite_id(), "more")) {
                SubscribeBean bean = new SubscribeBean();
                bean.setName("更多订阅");
                bean.setSite_id("more");
                beans.add(bean);
            }
            // Any non-empty fetched list ends up with at least the "all" and "more" entries, so
            // the empty hint is hidden. A list holding only "more" keeps it.
            if (beans.size() > 1) {
                Util.setVisibility(headerEmptyLayout, View.GONE);
            }
            subcribedAdapter.appendData(beans);
        }
    }

    /**
     * Runs the subscription request off the main thread. The returned Future is read later, in
     * onLoadMore.
     */
    private Future<ArrayList<SubscribeBean>> loadHeaderData() {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        return singleThreadExecutor.submit(new HandpickedTask(ModHarvestApi.getHarMySubscribe(api_data)));
    }

    /**
     * Starts inline playback of a tapped item's video. The bean comes from the view's tag, and a
     * missing URL shows a toast. The single player is reused, and any earlier playback is
     * destroyed first.
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            try {
                listVideoBean = (ListVideoBean) v.getTag();

                if (listVideoBean == null) {
                    return;
                }
                if (TextUtils.isEmpty(listVideoBean.getUrl())) {
                    showToast(ResourceUtils.getString(R.string.no_video));
                    return;
                }
                if (listVideoPlayer == null) {
                    listVideoPlayer = new VideoPlayerOfRecyclerView();
                } else {
                    listVideoPlayer.onDestroy();
                }
                // Marks this fragment's sign as the one that handles the system back action, so
                // that "system_exit_action" events for it reach onEventMainThread.
                Variable.InterceptSystemBackSign = sign;
                int measureWidth = v.getMeasuredWidth();
                int measureHeight = v.getMeasuredHeight();
                // Rounds the width to a multiple of 16 and derives a 16:9 height. For example,
                // 1000px gives round(62.5)=63, so the width is 1008 and the height is 63*9=567.
                int videoWidth = (int) (Math.round(measureWidth * 1.0 / 16) * 16);
                int videoHeight = (int) (Math.round(videoWidth * 1.0 / 16) * 9);

                listVideoPlayer.initVideoView(mContext, module_data, videoWidth, videoHeight);
                // The player needs the container and the list's layout manager to place its
                // floating view over the tapped item.
                listVideoPlayer.setParams(video_container, (LinearLayoutManager) smartRecyclerViewLayout.getRecyclerView().getLayoutManager());
                listScrollListener = listVideoPlayer.getScrollListener();
                smartRecycleMoveListener = listVideoPlayer.getSmartRecycleMoveListener();
                // These listeners are kept in fields, and setListener forwards the list's scroll
                // events to them.
                smartRecyclerViewLayout.setSmartRecycleMoveListener(smartRecycleMoveListener);
                listVideoPlayer.setPlayInfo(listVideoBean, sign);
                listVideoPlayer.startMoveFloatContainer(v, true);
                listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);

                // Captures the bean now, since the listVideoBean field is overwritten by the next
                // tap.
                final ListVideoBean playingBean = listVideoBean;
                listVideoPlayer.setOnDestoryListener(new OnDestoryListener() {
                    @Override
                    public void destory() {
                        // Duration stats are sent only when the played position is still in the
                        // adapter, and they read the player's current position, so this must run
                        // before the player is released.
                        if ((adapter != null) && playingBean.getPosition() < adapter.getAdapterItemCount()) {
                            Harvest5ItemBean bean = (Harvest5ItemBean) adapter.getItems().get(playingBean.getPosition());
                            CloudStatisticsUtil.sendDuraContent(mContext, getCloudStatisticsShareBean(bean), String.valueOf(CloudEvent.duration));
                        }
                    }
                });
            } catch (Exception e) {
                // Any failure while setting up the player is printed and the tap has no further
                // effect.
                e.printStackTrace();
            }
        }
    };

    /**
     * StateListDrawable uses the first state that matches, so a button that is both focused and
     * pressed shows the module colour. The empty state set is added last and acts as the default.
     */
    public StateListDrawable getModuleIconSelector() {
        GradientDrawable focuse = new GradientDrawable();
        focuse.setCornerRadii(ALLCorner);
        focuse.setShape(GradientDrawable.RECTANGLE);
        focuse.setColor(ModuleData.getButtonBgColor(module_data, "#FD5056"));
        GradientDrawable pressed = new GradientDrawable();
        pressed.setCornerRadii(ALLCorner);
        pressed.setShape(GradientDrawable.RECTANGLE);
        pressed.setColor(Color.parseColor("#dddddd"));
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_focused}, focuse);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_selected}, focuse);
        drawable.addState(new int[]{}, focuse);
        return drawable;
    }

    //竖视频全屏监听
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {
        // While a portrait video is full screen the list is hidden, and it is shown again when
        // playback returns to the inline view.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void verticalFull(boolean isFull) {
            if (isFull) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updateVericalFull();
                }
                Util.setVisibility(smartRecyclerViewLayout, View.GONE);
            } else {
                //返回竖屏
                if (listVideoPlayer != null) {
                    listVideoPlayer.updatePortraitVideo();
                }
                Util.setVisibility(smartRecyclerViewLayout, View.VISIBLE);
            }
        }
    };

    /**
     * 將Harvestbean_item 转化成云统计分享bean
     */
    private CloudStatisticsShareBean getCloudStatisticsShareBean(Harvest5ItemBean itemBean) {
        // Copies the item's identifiers into a statistics bean. data_num is the player's current
        // position in whole seconds, so 65432 ms becomes "65". This needs listVideoPlayer to be
        // set.
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setId(itemBean.getId());
        bean.setSite_id(itemBean.getSite_id());
        bean.setContent_id(itemBean.getContent_id());
        bean.setContent_fromid(itemBean.getContent_fromid());
        bean.setTitle(itemBean.getTitle());
        bean.setColumn_id(itemBean.getColumn_id());
        bean.setColumn_name(itemBean.getColumn_name());
        bean.setBundle_id(itemBean.getBundle_id());
        bean.setData_num(String.valueOf(listVideoPlayer.getVideoPlayer().getCurrentPosition() / 1000));
        bean.setContent_type(String.valueOf(CloudContentType.content));
        return bean;
    }

    /**
     * The login button opens the login flow with an empty success callback.
     */
    private void setListener() {
        submit_login_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {

                    }
                });
            }
        });
        // Scroll events are forwarded only after a video has been started and its scroll listener
        // obtained.
        smartRecyclerViewLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    /**
     * Becoming visible re-checks the login state and reloads. Becoming hidden releases any playing
     * video.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showLayout();
        }
        if (!isVisibleToUser) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        // Login success starts a new header load and then shows the list. A permission failure
        // only re-checks which layout to show.
        if (eventBean == null) {
            return;
        }
        switch (eventBean.action) {
            case "AUTHORITY_LOGIN_SUCCESS":
                result = loadHeaderData();
                showLayout();
                break;
            case "AUTHORITY_PRMS_FAIL":
                showLayout();
                break;
        }
        // A refresh request scrolls to the top and refreshes only while this page is visible.
        if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData) && getUserVisibleHint()) {
            smartRecyclerViewLayout.getRecyclerView().smoothScrollToPosition(0);
            smartRecyclerViewLayout.autoRefresh();
        } else if (EventUtil.isEvent(eventBean, Variable.InterceptSystemBackSign, "system_exit_action")) {
            if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer().isVerticalFull()) {
                listVideoPlayer.getVideoPlayer().updateOrientationPortraitFull();
            }
        } else if (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                Bundle bundle = (Bundle) eventBean.object;
                String site_id = bundle.getString("id", "");
                boolean isSubscribe = bundle.getBoolean("isSubsbried");
                // If the source being unsubscribed is the selected one, the selection is cleared
                // and the feed falls back to all subscriptions.
                if (!isSubscribe && TextUtils.equals(site_id, mSharedPreferenceService.get("selected_site_id", ""))) {
                    mSharedPreferenceService.put("selected_site_id", "");
                }
                // Turns the strip rebuild back on so the coming refresh waits for the new header
                // load.
                needRefreshMySubscribedList = true;
                result = loadHeaderData();
                smartRecyclerViewLayout.startRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-empty token shows the list, adds a loading indicator when nothing is loaded yet, and
     * loads the first page straight away. Otherwise only the login layout is visible.
     */
    private void showLayout() {
        if (login_layout != null && smartRecyclerViewLayout != null) {
            if (!Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                login_layout.setVisibility(View.GONE);
                smartRecyclerViewLayout.setVisibility(View.VISIBLE);
                if (adapter != null && adapter.getAdapterItemCount() == 0) {
                    smartRecyclerViewLayout.showLoading();
                }
                onLoadMore(smartRecyclerViewLayout, true);
            } else {
                login_layout.setVisibility(View.VISIBLE);
                smartRecyclerViewLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Releases the player and resets the shared load flag, so the next instance loads in initView.
     * It also unregisters from login and event callbacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
            Lock.updateNaviTag.set(false);
            LoginUtil.getInstance(mContext).unregister(this);
            EventUtil.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This blocks the calling thread for up to three seconds on the header Future. A completed
     * Future returns the same list object each time, which the in-place checks in
     * refreshAllMySubscribed handle. Any error or timeout leaves beans null, so the strip shows
     * only "more".
     */
    @Override
    public void onLoadMore(SmartRecyclerListener smartRecyclerListener, boolean isRefresh) {
        if (needRefreshMySubscribedList && result != null) {
            ArrayList<SubscribeBean> beans = null;
            try {
                beans = result.get(3, TimeUnit.SECONDS);
                singleThreadExecutor.shutdown();
            } catch (ExecutionException e) {
                beans = null;
                LogUtil.w(TAG, "ExecutionException occurred when requestHandPickedData");
            } catch (InterruptedException e) {
                beans = null;
                LogUtil.w(TAG, "InterruptedException occurred when requestHandPickedData");
            } catch (TimeoutException e) {
                beans = null;
                LogUtil.w(TAG, "TimeoutException occurred when requestHandPickedData");
            }
            refreshAllMySubscribed(beans);
        }
        int offset = 0;
        if (isRefresh) {
            // A refresh starts at offset 0, stores the refresh time in epoch seconds and notifies
            // listeners of this sign. Load-more starts after the items already loaded.
            mSharedPreferenceService.put("harvest_time", System.currentTimeMillis() / 1000 + "");
            EventUtil.getInstance().post(sign, "update_harvest_data", "");
        } else {
            offset = adapter.getAdapterItemCount();
        }

        Map<String, String> map = new HashMap<>();
        map.put("offset", offset + "");
        final String selectedSiteId = mSharedPreferenceService.get("selected_site_id", "");
        String url;
        // No selection requests content from all subscriptions. A selection requests that source's
        // contents by site_id.
        if (TextUtils.isEmpty(selectedSiteId)) {
            url = ModHarvestApi.getMySubscribeContent(api_data, map);
        } else {
            map.put("site_id", selectedSiteId);
            url = ModHarvestApi.getContents(api_data, map);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONArray jsonArray = null;
                    // The all-subscriptions response wraps its items in a "data" array, while the
                    // per-source response is a bare array.
                    if (TextUtils.isEmpty(selectedSiteId)) {
                        jsonArray = new JSONObject(response).optJSONArray("data");
                    } else {
                        jsonArray = new JSONArray(response);
                    }
                    ArrayList<Harvest5ItemBean> beans = Harvest5JsonUtil.getItemBeanList(jsonArray);
                    if (isRefresh) {
                        adapter.clearData();
                    }
                    if (beans != null && beans.size() > 0) {
                        adapter.appendData(beans);
                    } else {
                        // An empty first page clears the list. It shows the empty view only when
                        // the header is hidden; otherwise the header stays on show.
                        if (isRefresh) {
                            adapter.clearData();
                            if (headerView != null && headerView.getVisibility() == View.GONE) {
                                smartRecyclerViewLayout.showEmpty();
                            } else {
                                smartRecyclerViewLayout.showData(false);
                            }
                            return;
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                    }
                    // Load-more is enabled only when the page was full, meaning it had at least
                    // DEFAULT_COUNT items.
                    smartRecyclerViewLayout.setPullLoadEnable(beans.size() >= Variable.DEFAULT_COUNT);
                    smartRecyclerViewLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // The failure view replaces the list only when nothing is loaded. The connection
                // toast is shown only when the device is offline.
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecyclerViewLayout.showFailure();
                }
                smartRecyclerViewLayout.stopRefresh();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext,
                            ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }


    /**
     * Resumes a paused video when the fragment returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
    }

    /**
     * In portrait the player is released. In any other orientation it is only paused so it can
     * resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onPause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same rule as onPause: portrait releases the player, and other orientations only
     * stop it.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onStop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The player gets the new configuration first. The list is then visible only in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(smartRecyclerViewLayout, View.VISIBLE);
        } else {
            Util.setVisibility(smartRecyclerViewLayout, View.GONE);
        }
    }

    //获取我的订阅列表
    static class HandpickedTask implements Callable<ArrayList<SubscribeBean>> {
        private String url;

        public HandpickedTask(String url) {
            this.url = url;
        }

        /**
         * Runs on the executor thread, using the application context and a 3000 timeout, and
         * parses the response into subscription beans. As a static class it keeps no reference to
         * the fragment.
         */
        @Override
        public ArrayList<SubscribeBean> call() {
            String response = DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).getResponse(ContextUtils.getApplicationContext(), url, 3000, null, null);
            ArrayList<SubscribeBean> result = Harvest5JsonUtil.getSubscribeList(response, "");
            return result;
        }
    }

}
