/*
 * Shows one channel of a mixed content list in a pull-to-refresh recycler, with an optional fading
 * search bar, a draggable link button, inline list video playback and window and floating ads.
 * Every pull-down and load-more reaches onLoadMore, which builds the query, may first fill an
 * empty list from the response cached under the same URL, and then calls loadDataFromNet. The
 * network callback parses the page, updates offsets or since_id, and inserts or appends the items
 * to both itemList and the adapter. Scroll events drive the search bar animation, the video player
 * and each visible holder's onListScrolled. Lifecycle, visibility and bus events pause or tear
 * down the player and resync subscribe flags on the loaded items.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.adapter.ModMixListStyle13Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.bean.Mix13CountBean;
import com.zenbefen.android.factory.constant.IStyle13OnTouchListener;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.ui.ModMixListStyle13BaseUI;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixListStyle13Helper;
import com.zenbefen.android.factory.util.ModMixListStyle13JsonUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.CustomAdUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.NotchScreenUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.DragTouchListener;
import com.zenbefen.android.factory.views.recyclerview.CCRecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.xrefreshview.XRefreshRecycleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Implements RecyclerDataLoadListener so the list layout can call onLoadMore for both
 * pull-to-refresh (isRefresh true) and load-more; initView registers it with
 * setListLoadCall(this).
 */
public class ModMixListStyle13SubFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private CCRecyclerViewLayout mRecyclerView;

    private ModMixListStyle13Adapter mAdapter;
    /**
     * Before each refresh, onLoadMore copies the current items into this adapter, after setting
     * the background view's top padding to the tip height plus the helper header height.
     */
    private ModMixListStyle13Adapter mBgAdapter;//占位背景

    private String channelTag;//栏目标识
    /**
     * The values "2" and "3" turn on isNetEasyData in getParams, which switches requests to offset
     * paging; any other value, or null, uses since_id paging.
     */
    private String data_mode;//数据源模式
    /**
     * Sent as the offset on the next refresh once itemList holds items and isNetEasyData is set;
     * taken from the first item of each non-empty refresh page.
     */
    private String refreshOffset = "0";
    /**
     * Sent as the offset on the next load-more under the same conditions; taken from the first
     * item of each non-empty load-more page.
     */
    private String loadmoreOffset = "0";
    /**
     * Appended as is to the content request URL; null appends nothing.
     */
    private String mxu_params;
    private boolean isNetEasyData;

    private String cityName;
    private String mColumn_id;
    /**
     * Id of the first item of the last non-empty refresh when isNetEasyData is false; sent as
     * since_id on every later request, load-more included.
     */
    private String lastLoadId;

    ///已加载数据
    private int startPosition;
    /**
     * Passed with startPosition to appendPreData, and set equal to startPosition at the end of
     * every successful response.
     */
    private int endPosition;
    /**
     * Replaced by an empty builder on each refresh and each database load, then handed to
     * getMix13List together with existedCount for every page parsed; public, so code outside this
     * class can read it.
     */
    public StringBuilder existedIds;
    /**
     * Network items in adapter order; its size decides whether stored offsets are sent, and its
     * last item's offset drives load-more when isNetEasyData is false. Rows read from the database
     * go only into the adapter, not into this list.
     */
    private ArrayList<Mix13Bean> itemList;
    /**
     * The page parsed most recently, from the database or the network; its last item carries the
     * needRefresh flag that the refresh paths clear.
     */
    private ArrayList<Mix13Bean> currentList;

    /**
     * Taken from listVideoPlayer each time a video starts; the scroll listener forwards events to
     * it only while both it and the player are non-null.
     */
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private VideoPlayerOfRecyclerView listVideoPlayer;
    private RecyclerHeaderMoveListener headerMoveListener;
    /**
     * Bean of the video started last; imgListener compares its id with the tapped tag so a tap on
     * the video already playing does nothing.
     */
    private ListVideoBean videoBean;
    private ModMixListStyle13Helper mixHelper;
    /**
     * Replaced as a whole by each ad_news response on refresh, and handed to the adapter only when
     * non-empty.
     */
    private ArrayList<Mix13Bean> adBeans = new ArrayList<>();

    /**
     * True while the adapter shows rows read from the cached response; the next network success
     * clears the adapter first and then sets this to false. While true it also keeps a refresh
     * from sending group "2".
     */
    private boolean isDBData;
    /**
     * The value of Variable.Mix12SubscribeRefreshTime last applied to the items; refreshAllData
     * skips its pass while the two are equal.
     */
    private long lastLoadTimestamp;

    //搜索
    private View mSearchView;
    /**
     * When true, no search bar is built and the delayed ad requests run instead, as chosen in
     * getContentView.
     */
    private boolean hiddenSearchNav;
    private String containerSign;
    private String searchHint;//搜索框提示文字
    /**
     * Target of the floating button; the button is added only when this is non-empty.
     */
    private String suspensionButtonOutLink;
    /**
     * Running sum of vertical dy since the last reset to 0 (refresh, refresh event, or reaching
     * the top while scrolling up); it drives the search bar fade.
     */
    private int currentY;
    private int mSerchViewY;
    private int menuHeight;//本地菜单高度
    private static final int LOGO_SIZE = SizeUtils.dp2px(60);//默认值
    /**
     * Scroll distance, 300dp in pixels, over which the search bar fades, moves and shrinks; past
     * it the effect stays at its end state.
     */
    private static final int LOGO_DISTANCE = SizeUtils.dp2px(300);//默认值
    /**
     * Count holder shared with getMix13List; its loaded count is reset on refresh and on database
     * load, and on load-more it becomes the offset when the last item has none.
     */
    public Mix13CountBean existedCount;
    /**
     * FrameLayout added to pageRoot in onCreateView and handed to the list video player as its
     * container.
     */
    private ViewGroup parent;
    /**
     * Page index from the "index" argument, -1 when absent; together with mHostViewPager it lets
     * isVisibleToUser compare against the pager's current item.
     */
    private int vpPosition = -1;
    /**
     * Chooses between the two search bar layouts in createSearchView.
     */
    private boolean isShowNewStyle = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives bus events
        // for the fragment's whole life.
        EventUtil.getInstance().register(this);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            vpPosition = bundle.getInt("index", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Overlay container for the floating video, wrap-content in both directions (-2 is
        // WRAP_CONTENT), placed on top of pageRoot's other children.
        parent = new FrameLayout(mContext);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(-2, -2);
        parent.setLayoutParams(rllp);
        pageRoot.addView(parent);
        // The button is added only if the link has already been read from module data by this
        // point.
        if (!TextUtils.isEmpty(suspensionButtonOutLink)) {
            initScrollToTopBtn();
        }
        return pageRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewParent parent = view.getParent(); // Fragment 的容器 View
        // 逐级向上查找 ViewPager，直到找到为止或到达根部
        while (parent != null) {
            if (parent instanceof ViewPager) {
                // Stored for isVisibleToUser, which then also counts the page as visible when the
                // pager's current item equals vpPosition.
                mHostViewPager = (ViewPager) parent;
                break;
            }
            parent = parent.getParent();
        }
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Read from the module configuration; hiddenSearchNav decides in getContentView between
        // the plain list with ads and the list under a search bar.
        hiddenSearchNav = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hiddenSearchNav", ""));
        suspensionButtonOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/suspensionButtonOutLink", "");
        isShowNewStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowNewStyle", "0"));
        searchHint = ConfigureUtils.getMultiValue(module_data, "attrs/searchBoardText", "");
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mRecyclerView = new CCRecyclerViewLayout(mContext);
        mRecyclerView.getRecyclerview().setBackgroundColor(Color.TRANSPARENT);
        mRecyclerView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // Arguments must be read before initView, because the helper built there takes mColumn_id.
        getParams();
        initView();
        setListener();
        mRecyclerView.startRefreshWithAnim();
        if (hiddenSearchNav) {
            // Ads are requested only when the search bar is hidden, 500 ms later on the
            // main-thread handler.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAdData2View();
                }
            }, 500);
            return mRecyclerView;
        } else {
            // With the search bar, the returned view is a RelativeLayout that holds the list and
            // draws the bar over it.
            return createSearchView();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // A non-empty fid_name argument replaces the action bar title.
        if (getArguments() != null) {
            String fid_name = getArguments().getString("fid_name");
            if (!Util.isEmpty(fid_name)) {
                actionBar.setTitle(fid_name);
            }
        }
    }

    private void initView() {
        itemList = new ArrayList<>();
        mRecyclerView.setListLoadCall(this);
        // cityName is passed as it stands now; adapterMixHelper passes the current value again on
        // every call.
        mixHelper = new ModMixListStyle13Helper(mContext, cityName, mColumn_id, module_data, api_data, mRecyclerView, imgListener);
        mAdapter = new ModMixListStyle13Adapter(mContext);
        mBgAdapter = new ModMixListStyle13Adapter(mContext);
        // Both adapters get the same sign so the background copy renders like the real list.
        mAdapter.setParams(sign);
        mBgAdapter.setParams(sign);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setBgAdapter(mBgAdapter);
        mAdapter.setVideoPlayListener(imgListener);
        // Run by the adapter to request a refresh: clears the last item's flag, resets the column
        // header and search bar tracking to the top, jumps to row 0 without animation and then
        // starts a refresh.
        mAdapter.setRefreshListener(new DoNextListener() {
            @Override
            public void doNext() {
                // currentList may be empty after a load-more that returned no items, so it is
                // checked before its last item is read.
                if (currentList != null && currentList.size() > 0) {
                    currentList.get(currentList.size() - 1).setNeedRefresh(false);
                }
                if (columnScrollChangedListener != null) {
                    columnScrollChangedListener.setScrollY(0);
                }
                currentY = 0;
                ((LinearLayoutManager) mRecyclerView.getRecyclerview().getLayoutManager()).scrollToPositionWithOffset(0, 0);
                mRecyclerView.startRefreshWithAnim();
            }
        });
        // Fades the refresh recycler in from fully transparent to opaque over 350 ms whenever the
        // adapter starts its animation.
        mAdapter.setOnAnimationStartListener(new ModMixListStyle13Adapter.OnAnimationStartListener() {
            @Override
            public void onAnimationStart() {
                mRecyclerView.getxRefreshRecycleView().setAlpha(0);
                mRecyclerView.getxRefreshRecycleView().animate()
                        .alpha(1)
                        .setDuration(350)
                        .start();
            }
        });
    }

    /**
     * Adds a 60dp button at the bottom right of pageRoot, 20dp from the right edge, which the user
     * can drag and whose click opens suspensionButtonOutLink.
     */
    private void initScrollToTopBtn() {
        ImageView scrollBtn = new ImageView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                Util.dip2px(60), Util.dip2px(60));
        layoutParams.rightMargin = Util.dip2px(20);
        // menuHeight is added to the 20dp gap before conversion, so it is taken as dp; with
        // menuHeight 50 the bottom margin is dip2px(70).
        layoutParams.bottomMargin = Util.dip2px(20 + menuHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ThemeUtil.setImageResource(scrollBtn, R.drawable.mix13_float_button);
        pageRoot.addView(scrollBtn, layoutParams);
        scrollBtn.setOnTouchListener(new DragTouchListener());
        scrollBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (!TextUtils.isEmpty(suspensionButtonOutLink)) {
                    Go2Util.goTo(mContext, "", suspensionButtonOutLink, "", null);
                }
            }
        });
    }

    private void getParams() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            channelTag = bundle.getString("channelTag");
            data_mode = bundle.getString("data_mode");
            mxu_params = bundle.getString("mxu_params");
            // TextUtils.equals treats a null data_mode as unequal, so a missing argument gives
            // since_id paging.
            isNetEasyData = TextUtils.equals(data_mode, "2") || TextUtils.equals(data_mode, "3");
            containerSign = bundle.getString("sign_of_listcontainer");
            mColumn_id = bundle.getString("column_id");
            menuHeight = bundle.getInt(Constants.MENU_HEIGHT);
        }
        // Falls back to the global menu height only when the argument was 0 or missing and the
        // sign is not a more-module; menuActualHeight wins over menuHeight, and 0 is used when
        // both are missing.
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                    ConfigureUtils
                            .getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
    }

    private void setListener() {
        mRecyclerView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Summed before the checks below; dy is positive when the content moves up.
                currentY += dy;
                if (columnScrollChangedListener != null) {
                    columnScrollChangedListener.setDy(dy);
                    // At the top and scrolling back up, the column header's scroll offset is reset
                    // to 0.
                    if (!recyclerView.canScrollVertically(-1)) {
                        if (dy < 0) {
                            columnScrollChangedListener.setScrollY(0);
                        }
                    }
                }

                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
                if (dy > 0) {
                    //如果往上滚动，就不播放动画
                    mAdapter.setShowAnimation(false);
                }

                if (mSearchView != null) {// 搜索框透明度变化
                    // Resets the running total at the top so the bar returns to full size there,
                    // even if the summed dy did not come back to exactly 0.
                    if (!recyclerView.canScrollVertically(-1) && dy < 0) {
                        currentY = 0;
                    }
                    if (currentY > 0) {
                        // With D = LOGO_DISTANCE and currentY = D/4, alpha is 0.25: opacity
                        // 2*(0.75)-1 = 0.5, scale 0.75, shift -0.3D. Opacity reaches 0 at D/2,
                        // while the scale stops at its 0.5 floor from D/2 on.
                        int scrollUpDistance = Math.min(currentY, LOGO_DISTANCE);// 移动距离
                        float alpha = 1.0f * scrollUpDistance / LOGO_DISTANCE;

                        // 设置透明度、平移效果
                        mSearchView.setAlpha(Math.max(0, 2 * (1 - alpha) - 1));
                        mSearchView.setTranslationY(-scrollUpDistance * 1.2f);
                        mSearchView.setScaleX(Math.max(0.5f, 1.0f - alpha));
                        mSearchView.setScaleY(Math.max(0.5f, 1.0f - alpha));
                    } else {
                        mSearchView.setAlpha(1);
                        mSearchView.setTranslationY(0);
                        mSearchView.setScaleX(1);
                        mSearchView.setScaleY(1);
                    }
                }
                // Runs on every scroll step, after the search bar update.
                itemScrollAction(dx, dy);
            }
        });
    }

    /**
     * Click handler for video thumbnails. The view's tag must be a ListVideoBean whose monitor
     * view has been measured, because that size sets the player size. Any exception is printed and
     * swallowed, so a bad tag does nothing.
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            try {
                if (videoBean != null) {
                    // A tap on the tag whose id matches the video that is playing now is ignored,
                    // so playback does not restart.
                    if (v.getTag() != null && v.getTag() instanceof ListVideoBean
                            && TextUtils.equals(videoBean.getId(), ((ListVideoBean) v.getTag()).getId())
                            && (listVideoPlayer != null && listVideoPlayer.isPlaying())
                    ) {
                        LogUtil.d("列表播放同一个视频");
                        return;
                    }
                }
                // One player is reused: it is created on the first tap only, and on later taps the
                // previous playback is destroyed before the new one is set up.
                if (listVideoPlayer == null) {
                    listVideoPlayer = new VideoPlayerOfRecyclerView();
                } else {
                    listVideoPlayer.onDestroy();
                }
                videoBean = (ListVideoBean) v.getTag();
                listVideoPlayer.initVideoView(mContext, module_data, videoBean.getMonitorView()
                                .getMeasuredWidth(),
                        videoBean.getMonitorView().getMeasuredHeight()
                );
                listVideoPlayer.setParams(parent,
                        (LinearLayoutManager) mRecyclerView.getRecyclerview().getLayoutManager());
                listVideoPlayer.setFragmentParent(tintManager, pageRoot);
                listVideoPlayer.setRefreshIsDestory(true);
                // The scroll and header-move listeners are fetched again for each video so list
                // scrolling and header drags follow the current player.
                listScrollListener = listVideoPlayer.getScrollListener();
                headerMoveListener = listVideoPlayer.getHeaderMoveListener();
                mRecyclerView.getxRefreshRecycleView().setHeaderMoveListener(headerMoveListener);
                // containerSign, when present, takes the place of this module's sign for playback.
                if (Util.isEmpty(containerSign)) {
                    listVideoPlayer.setPlayInfo(videoBean, sign);
                } else {
                    listVideoPlayer.setPlayInfo(videoBean, containerSign);
                }
                listVideoPlayer.setVideoTitle(videoBean.getTitle());
                listVideoPlayer.startMoveFloatContainer(videoBean.getMonitorView(), true);
                listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);
                Bundle bundle = new Bundle();
                // Reports the play with the video id to third-party statistics.
                bundle.putString("id", videoBean.getId());
                ThirdStatisticsUtil.onListVideoPlayAction(mContext, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Nearest ViewPager ancestor, found in onViewCreated; it stays null when the fragment is not
     * inside a pager.
     */
    private ViewPager mHostViewPager;

    /**
     * Caches the holders of completely visible rows in scrollViews, calls onListScrolled(dx, dy)
     * on each cached holder, and then drops entries outside the visible range. A position is
     * cached only once, so a row keeps the holder found when it first became fully visible.
     */
    private void itemScrollAction(int dx, int dy) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getRecyclerview().getLayoutManager();
        if (linearLayoutManager != null) {
            int firstItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            // -1 comes back when no row is fully visible; it is clamped to 0, and with last also
            // -1 the range is empty and nothing new is cached.
            if (firstItemPosition < 0) {
                firstItemPosition = 0;
            }
            if (firstItemPosition <= lastItemPosition) {
                for (int i = firstItemPosition; i < lastItemPosition + 1; i++) {
                    if (!scrollViews.containsKey(i)) {
                        // The cast assumes every holder in this list is a ModMixListStyle13BaseUI.
                        ModMixListStyle13BaseUI holder = (ModMixListStyle13BaseUI) mRecyclerView.getRecyclerview().findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            scrollViews.put(i, holder);
                        }
                    }
                }
            }
            if (scrollViews != null && scrollViews.size() > 0) {
                Iterator<Integer> iterator = scrollViews.keySet().iterator();
                while (iterator.hasNext()) {
                    int key = iterator.next();
                    ModMixListStyle13BaseUI holder = (ModMixListStyle13BaseUI) scrollViews.get(key);
                    // Holders that have just left the range still get this scroll call once before
                    // they are removed.
                    if (holder != null) {
                        holder.onListScrolled(dx, dy);
                    }
                    if (key < firstItemPosition || key > lastItemPosition) {
                        iterator.remove();
                        scrollViews.remove(key);
                    }
                }
            }
        }
    }

    /**
     * 创建搜索框
     */
    private View createSearchView() {
        // The container fills its parent; the list fills the whole area and the search bar is
        // drawn over it at the top, pushed down below the status bar or notch.
        RelativeLayout containView = new RelativeLayout(mContext);
        containView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // 用于渐变效果的View
        int layoutId = isShowNewStyle ? R.layout.mix13_search_layout2 : R.layout.mix13_search_layout1;
        // Inflated without a parent, so params1 alone sets its size and top margin when it is
        // added below.
        mSearchView = LayoutInflater.from(mContext).inflate(layoutId, null);
        ImageView avatarIv = (ImageView) mSearchView.findViewById(R.id.mix13_avatar_iv);
        ImageView scanIv = (ImageView) mSearchView.findViewById(R.id.mix13_scan_iv);
        TextView searchTv = (TextView) mSearchView.findViewById(R.id.mix13_search_tv);
        ImageView logoIv = (ImageView) mSearchView.findViewById(R.id.mix13_search_logo);

        // An empty hint keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(searchHint)) {
            searchTv.setText(searchHint);
        }

        // Read once here; an avatar click opens this link or, when it is empty, the user center.
        String navLeftLink = ConfigureUtils.getMultiValue(module_data, "attrs/navLeftLogoLink", "");
        // Each view is looked up in whichever layout was chosen; a layout without one simply gets
        // no listener for it.
        if (avatarIv != null) {
            avatarIv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (!Util.isEmpty(navLeftLink)) {
                        Go2Util.goTo(mContext, "", navLeftLink, "", null);
                    } else {
                        Go2Util.goUserCenterActivity(mContext, sign, false);
                    }
                }
            });
        }
        // 点击扫一扫
        String rightBtnLink = ConfigureUtils.getMultiValue(module_data, "attrs/searchBoxRightBtnLink", "");
        if (scanIv != null) {
            scanIv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (!Util.isEmpty(rightBtnLink)) {
                        Go2Util.goTo(mContext, "", rightBtnLink, "", null);
                    } else {
                        Go2Util.gotoEWM(mContext);
                    }
                }
            });
        }

        // 点击搜索
        if (searchTv != null) {
            searchTv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Read on each click, so a configuration change applies without rebuilding the
                    // bar.
                    String searchSign = ConfigureUtils.getMultiValue(module_data, "attrs/searchSign", "");
                    Go2Util.goTo(mContext, null, searchSign, null, null);
                }
            });
        }

        // Logo点击事件
        if (logoIv != null) {
            logoIv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The logo opens the same navLeftLogoLink as the avatar, read on each click,
                    // with no fallback when it is empty.
                    String imgUrl = ConfigureUtils.getMultiValue(module_data, "attrs/navLeftLogoLink", "");
                    Go2Util.goTo(mContext, null, imgUrl, null, null);
                }
            });
        }

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // On notched screens the top margin is the larger of the status bar height and the notch
        // height plus 5dp; for example a 72px status bar and an 80px notch at density 3 give
        // max(72, 95) = 95.
        int statusBarHeight = Util.getStatusBarHeight2(mActivity);
        if (NotchScreenUtil.hasNotch(mContext)) {
            int[] notchSize = NotchScreenUtil.getNotchSize(mContext);
            if (notchSize != null && notchSize.length > 1) {
                statusBarHeight = Math.max(statusBarHeight, notchSize[1] + SizeUtils.dp2px(5));
            }
        }
        params1.topMargin = statusBarHeight;
        // The list is added first so the search bar is drawn above it.
        containView.addView(mRecyclerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        containView.addView(mSearchView, params1);
        return containView;
    }

    /**
     * Adapter position to holder map used by itemScrollAction; each call removes the positions
     * outside the range it found visible.
     */
    private HashMap<Integer, ModMixListStyle13BaseUI> scrollViews = new HashMap<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page destroys the list video rather than pausing it.
        if (!isVisibleToUser && listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
        }
        if (isVisibleToUser) {
            // Becoming visible tells the adapter's window-visibility listener VISIBLE and resyncs
            // subscribe flags; hiding passes 1 instead and pauses the helper.
            setOnWindowVisibilityChangedListener(View.VISIBLE);
            refreshAllData();
        } else {
            setOnWindowVisibilityChangedListener(1);
            if (mixHelper != null) {
                mixHelper.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mixHelper != null) {
            mixHelper.onResume();
        }
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
        // Resyncs subscribe flags in case they changed while the page was away; refreshAllData
        // returns at once if nothing changed.
        refreshAllData();
        setOnWindowVisibilityChangedListener(View.VISIBLE);
    }

    /**
     * 刷新关注/收藏状态
     */
    private void refreshAllData() {
        // Runs at most once for each value of Variable.Mix12SubscribeRefreshTime; the single-item
        // subscribe event stores that value too, so a later call skips the full pass.
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) {
            return;
        }
        try {
            if (mAdapter != null && mAdapter.getItems() != null) {
                // Stored before the loop, so even if the loop throws, the pass is not retried
                // until the shared value changes.
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                int iLen = mAdapter.getItems().size();
                for (int i = 0; i < iLen; i++) {
                    Mix13Bean item = (Mix13Bean) mAdapter.getItems().get(i);
                    if (!TextUtils.isEmpty(item.getSubscribe_id())) {
                        // Items missing from subscribeMap become "0"; items with an empty
                        // subscribe id keep their flag.
                        Boolean isSubscribe = SubscribeActionUtil.subscribeMap.get(item.getSubscribe_id());
                        boolean newSubscribeState = isSubscribe != null && isSubscribe;
                        item.setIsSubscribe(newSubscribeState ? "1" : "0");
                    }
                }
                // The "notifyChange" payload reaches onBindViewHolder, so the adapter can update
                // the rows in place instead of rebinding them fully.
                mAdapter.notifyItemRangeChanged(0, mAdapter.getAdapterItemCount(), "notifyChange");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mixHelper != null) {
            mixHelper.onPause();
        }
        try {
            Configuration configuration = mContext.getResources().getConfiguration();
            // In portrait the player is destroyed; in landscape it is only paused. Errors while
            // reading the configuration are ignored and the visibility update below still runs.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onPause();
                }
            }
        } catch (Exception e) {
        }
        setOnWindowVisibilityChangedListener(1);
    }

    /**
     * Forwards the visibility value to the adapter's window-visibility listener, if it has one.
     */
    private void setOnWindowVisibilityChangedListener(int visibility) {
        if (mAdapter != null && mAdapter.getOnWindowVisibilityChangedListener() != null) {
            mAdapter.getOnWindowVisibilityChangedListener().setOnWindowVisibilityChangedListener(visibility);
        }
    }

    private void loadAdData2View() {
        // Does nothing unless openWindowAD is on. The adc URL is then requested twice: the result
        // for 2 becomes a popup ad whose click is reported, and the result for 3 becomes a
        // floating image with a close button.
        boolean openWindowAD = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openWindowAD", ""));
        if (!openWindowAD) {
            return;
        }
        String adUrl = ConfigureUtils.getUrl(api_data, "adc");
        CustomAdUtil.getAdBean(adUrl, 2, new DoNextListener() {
            @Override
            public void doNext(Object object) {
                CustomAdBean bean = (CustomAdBean) object;
                // The popup style defaults to "1" when the module does not set one.
                CustomAdUtil.showPopupAd(mActivity, ConfigureUtils.getMultiValue(module_data,
                                "attrs/adPopupStyle", "1"), bean.getAd_material(),
                        bean.getAd_outlink(), bean.getCountdownDuration(), new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getAdActionParams(mContext, "广告", bean.getAd_title(), bean.getAd_outlink()));
                            }
                        });
            }
        });
        CustomAdUtil.getAdBean(adUrl, 3, new DoNextListener() {
            @Override
            public void doNext(Object object) {
                final CustomAdBean bean = (CustomAdBean) object;
                final View floatAdView = mLayoutInflater.inflate(R.layout.mix13_float_ad_layout, null);
                final ImageView floatImg = (ImageView) floatAdView.findViewById(R.id.float_ad_img);
                ImageView closeBtn = (ImageView) floatAdView.findViewById(R.id.float_ad_close);
                RelativeLayout.LayoutParams layoutPrams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutPrams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutPrams.setMargins(0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(10));
                // Added to the list layout at its bottom right, 10dp from the right and bottom
                // edges, so it stays fixed while the list scrolls.
                mRecyclerView.addView(floatAdView, layoutPrams);
                // Hidden when the ad has no image URL, although it is still added and the load is
                // still started.
                floatAdView.setVisibility(TextUtils.isEmpty(bean.getAd_material()) ? View.GONE : View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, bean.getAd_material(), floatImg,
                        R.drawable.transparent_pic, SizeUtils.dp2px(76), SizeUtils.dp2px(70));
                floatImg.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // A click opens the ad link and reports it only when the link is
                        // non-empty.
                        if (!Util.isEmpty(bean.getAd_outlink())) {
                            Go2Util.goTo(mContext, null, bean.getAd_outlink(), "", null);
                            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getAdActionParams(mContext, "广告", bean.getAd_title(), bean.getAd_outlink()));
                        }
                    }
                });
                closeBtn.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // Closing removes the view; it is only added again by another ad load.
                        mRecyclerView.removeView(floatAdView);
                    }
                });
            }
        });
    }

    /**
     * Fills the adapter from the response cached under this request URL, if there is one; called
     * only on a refresh with an empty adapter. Counters are reset as for a network refresh, and
     * the rows go to the adapter only, not to itemList.
     */
    private void loadDataFromDB(String url) {
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            existedIds = new StringBuilder();
            if (existedCount != null) {
                existedCount.setLoadedCount(0);
            } else {
                existedCount = new Mix13CountBean();
            }
            isDBData = true;
            // The helper gets the cached response with isLocate false, the same as for a first
            // load.
            adapterMixHelper(dbListBean.getData(), false);
            currentList = ModMixListStyle13JsonUtil.getMix13List(dbListBean.getData(), existedIds, existedCount);
            mAdapter.appendData(currentList);
            mRecyclerView.setPullLoadEnable(true);
            mRecyclerView.showSuccess();
            // When offline, isDBData is cleared at once, so a later network success does not treat
            // these rows as cached ones to clear.
            if (!Util.isConnected()) {
                isDBData = false;
            }
        }
    }

    @Override
    public void onLoadMore(RecyclerListener l, boolean isRefresh) {
        mAdapter.setShowAnimation(false);
        if (mAdapter.getAdapterItemCount() > 0 && currentList.size() > 0) {
            currentList.get(currentList.size() - 1).setNeedRefresh(false);
        }
        if (isRefresh) {
            currentY = 0;
            // The background copy of the old rows is padded down by the tip height plus the helper
            // header height before it is filled.
            mRecyclerView.getRecycleViewBg().setPadding(0, CCRecyclerViewLayout.TIP_HEIGHT + mixHelper.getHeaderHeight(), 0, 0);
            mBgAdapter.clearData();
            mBgAdapter.appendData(mAdapter.getItems());
        }

        HashMap<String, String> map = new HashMap<>();
        if (isNetEasyData) {
            if (isRefresh) {
                // Stored offsets are sent only once itemList holds items; the first request of a
                // session sends "0".
                map.put("offset", itemList != null && itemList.size() > 0 ? refreshOffset : "0");
            } else {
                map.put("offset", itemList != null && itemList.size() > 0 ? loadmoreOffset : "0");
            }
            map.put("channelTag", channelTag);
            map.put("platform", "1");
            map.put("deviceId", HogeNewsFeedUtil.getUniqueIDImp(mContext));
            map.put("data_mode", data_mode);
        } else {
            if (!isRefresh) {
                // Load-more uses the last loaded item's offset, and falls back to the loaded count
                // when it has none; if existedCount reports 20 loaded, the offset is "20".
                if (itemList != null && itemList.size() > 0 && !TextUtils.isEmpty(itemList.get(itemList.size() - 1).getOffset())) {
                    map.put("offset", itemList.get(itemList.size() - 1).getOffset());
                } else {
                    map.put("offset", existedCount != null ? String.valueOf(existedCount.getLoadedCount()) : "0");
                }
            }
            if (!TextUtils.isEmpty(lastLoadId)) {
                map.put("since_id", lastLoadId);
            }
        }
        if (!Util.isEmpty(mColumn_id)) {
            map.put("column_id", mColumn_id);
        }
        // group is "1" for refresh and "0" for load-more, and "2" for a refresh with an empty
        // adapter not showing cached rows; on a first refresh the count is 0 and isDBData is
        // false, so "2" is sent.
        String group = isRefresh ? "1" : "0";
        group = isRefresh && mAdapter.getAdapterItemCount() <= 0 && !isDBData ? "2" : group;
        map.put("group", group);
        // The full URL is also the cache key: loadDataFromDB reads it and a successful refresh
        // saves under it.
        String url = ConfigureUtils.getUrl(api_data, "content_url", map) + (mxu_params == null ? "" : mxu_params) + DataRequestUtil.getPrivacyInfo();
        // Cached rows are shown synchronously before the network request is made.
        if (isRefresh && mAdapter.getAdapterItemCount() == 0) {
            loadDataFromDB(url);
        }
        loadDataFromNet(url, isRefresh);
    }

    /**
     * On refresh this also fetches ad_news, filtered by colid when a column id is set, and
     * replaces adBeans with the result. The main request then parses the content page and inserts
     * or appends it, or shows the empty or failure state.
     */
    private void loadDataFromNet(final String url, final boolean isRefresh) {
        if (isRefresh) {
            String col = !TextUtils.isEmpty(mColumn_id) ? "&colid=" + mColumn_id : "";
            String adUrl = ConfigureUtils.getUrl(api_data, "ad_news") + col;
            mDataRequestUtil.request(adUrl,
                    new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                                return;
                            }
                            ArrayList<Mix13Bean> adList = ModMixListStyle13JsonUtil.getAdBeans(response);
                            adBeans.clear();
                            adBeans.addAll(adList);
                            if (mAdapter != null && !ListUtils.isEmpty(adBeans)) {
                                mAdapter.setAdBeans(adBeans);
                            }
                        }
                    }, null);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // After cached rows, or on a since_id refresh, the list starts empty; an
                        // offset-paging refresh keeps its rows and inserts the new page at
                        // startPosition.
                        if (isDBData || (isRefresh && !isNetEasyData)) {
                            mAdapter.clearData();
                            itemList.clear();
                        }
                        // An invalid response shows the empty state only when nothing is shown,
                        // and still passes the response to the helper.
                        if (!ValidateHelper.isValidData(mContext, response)) {
                            if (mAdapter.getAdapterItemCount() == 0) {
                                mRecyclerView.showEmpty();
                                adapterMixHelper(response, false);
                            }
                            return;
                        }
                        if (isRefresh) {
                            existedIds = new StringBuilder();
                            if (existedCount != null) {
                                existedCount.setLoadedCount(0);
                            } else {
                                existedCount = new Mix13CountBean();
                            }
                            // The response's "message" value is shown as the refresh count tip.
                            mRecyclerView.showRefreshNum(getRefreshNum(response));//显示下拉刷新提示
                            // Given the clearing above, isLocate is true only for an offset-paging
                            // refresh over rows that already came from the network.
                            adapterMixHelper(response, !isDBData && mAdapter.getAdapterItemCount() > 0);
                            // When startPosition is positive, the first startPosition rows are
                            // dropped from both itemList and the adapter before the new page is
                            // inserted there.
                            if (startPosition > 0 && itemList.size() >= startPosition) {//头部已有数据，下拉刷新插入指定位置
                                for (int i = 0; i < startPosition; i++) {
                                    itemList.remove(0);
                                    mAdapter.removeTopData(0);
                                }
                            }
                        }
                        currentList = ModMixListStyle13JsonUtil.getMix13List(response, existedIds, existedCount);
                        if (currentList != null && currentList.size() > 0) {
                            if (isRefresh) {
                                refreshOffset = currentList.get(0).getOffset();
                                // Only non-empty refresh responses are cached, under the request
                                // URL.
                                Util.save(fdb, DBListBean.class, response, url);
                                if (isNetEasyData) {
                                    if (!isDBData && mAdapter.getAdapterItemCount() > 0) {
                                        // With rows already loaded, the last new item is flagged
                                        // needRefresh; the refresh paths clear it again.
                                        currentList.get(currentList.size() - 1).setNeedRefresh(true);//如果有缓存，不管缓存是否失效，最后一条展示加载更多
                                    }
                                    // Clamped because ArrayList.addAll(index, ...) throws
                                    // IndexOutOfBoundsException when the index is past the size.
                                    if (startPosition > itemList.size()) {
                                        startPosition = itemList.size();
                                    }
                                    itemList.addAll(startPosition, currentList);
                                    mAdapter.appendPreData(startPosition, endPosition, currentList);
                                    mRecyclerView.setPullLoadEnable(true);
                                } else {
                                    // since_id for later requests comes from the first item of
                                    // this refresh.
                                    lastLoadId = currentList.get(0).getId();
                                    itemList.addAll(currentList);
                                    mAdapter.appendData(currentList);
                                    mRecyclerView.setPullLoadEnable(true);
                                }
                            } else {
                                loadmoreOffset = currentList.get(0).getOffset();
                                itemList.addAll(currentList);
                                mAdapter.appendData(currentList);
                                mRecyclerView.setPullLoadEnable(true);
                            }
                        } else {
                            // An empty refresh changes nothing here; an empty load-more shows a
                            // toast and turns off pull-load.
                            if (!isRefresh) {
                                showToast(ResourceUtils.getString(R.string.mix13_no_more));
                                mRecyclerView.setPullLoadEnable(false);
                            }
                        }
                        // The item animation plays only after a refresh; load-more turns it off.
                        mAdapter.setShowAnimation(isRefresh);
                        mRecyclerView.showData(false);
                        // Runs only after a valid response; an invalid one returned earlier and
                        // left isDBData and endPosition as they were.
                        endPosition = startPosition;
                        isDBData = false;
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String message) {
                        // Failure is shown only when the list is empty; otherwise the refresh
                        // indicator just stops and the rows stay.
                        if (mAdapter.getAdapterItemCount() == 0) {
                            mRecyclerView.showFailure();
                        } else {
                            mRecyclerView.stopRefresh();
                        }
                    }
                });
    }

    /**
     * Returns the "message" value of the response JSON, or an empty string when the response
     * cannot be parsed as a JSON object.
     */
    private String getRefreshNum(String response) {
        String refreshNum = "";
        try {
            refreshNum = JsonUtil.parseJsonBykey(new JSONObject(response), "message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refreshNum;
    }

    /**
     * Passes the response to the helper with the current mxu_params and cityName. The callback
     * lets helper views stop the refresh layout from intercepting touches; it casts the recycler's
     * parent to XRefreshRecycleView and silently does nothing if that fails.
     */
    private void adapterMixHelper(String response, boolean isLocate) {
        mixHelper.adapterData(response, mxu_params, cityName, isLocate, new IStyle13OnTouchListener() {
            @Override
            public void setDisallowInterceptTouchEvent(boolean flag) {
                try {
                    ((XRefreshRecycleView) mRecyclerView.getRecyclerview().getParent()).disallowInterceptTouchEvent(flag);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
        }
        // Matches the register call in onCreate.
        EventUtil.getInstance().unregister(this);
    }

    @Override
    protected void destoryRequest() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Same orientation rule as onPause, but the player is stopped in landscape; unlike onPause
        // there is no try block here.
        Configuration configuration = mContext.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        } else {
            if (listVideoPlayer != null) {
                listVideoPlayer.onStop();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player is told only when it has a video player; the list is hidden in landscape and
        // shown in portrait.
        super.onConfigurationChanged(newConfig);
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(mRecyclerView, View.VISIBLE);
        } else {
            Util.setVisibility(mRecyclerView, View.GONE);
        }
    }

    /**
     * Set on each player started by imgListener: entering vertical full screen hides the list,
     * leaving it shows the list again.
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {
        @Override
        public
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        void verticalFull(boolean isFull) {
            if (isFull) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updateVericalFull();
                }
                Util.setVisibility(mRecyclerView, View.GONE);
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updatePortraitVideo();
                }
                Util.setVisibility(mRecyclerView, View.VISIBLE);
            }
        }
    };


    @Override
    public void onEventMainThread(EventBean bean) {
        if (EventUtil.isEvent(bean, sign, "fresh_cityName")) {
            // The new city is stored before the refresh so the next adapterMixHelper call passes
            // it on.
            cityName = bean.object.toString();
            mRecyclerView.getxRefreshRecycleView().getRecyclerview().scrollToPosition(0);
            mRecyclerView.startRefreshWithAnim();
        } else if (EventUtil.isEvent(bean, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                // Stored first so that refreshAllData afterwards skips its full pass for this
                // change.
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                Bundle bundle = ((Bundle) bean.object);
                String id = bundle.getString("id", "");
                // The bundle key "isSubsbried" is read exactly as written and must match the
                // sender.
                boolean isSubsurbied = bundle.getBoolean("isSubsbried");
                if (mAdapter != null && mAdapter.getItems() != null) {
                    int iLen = mAdapter.getItems().size();
                    for (int i = 0; i < iLen; i++) {
                        Mix13Bean item = (Mix13Bean) mAdapter.getItems().get(i);
                        if (TextUtils.equals(id, item.getSubscribe_id())) {
                            item.setIsSubscribe(isSubsurbied ? "1" : "0");
                        }
                    }
                    mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), "notifyChange");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", bean.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", bean.action)) {
            // Resyncs subscribe flags; it only runs if the shared refresh time has changed.
            refreshAllData();
        } else if (EventUtil.isEvent(bean, "sign", Constants.RefreshData) && isVisibleToUser()) {
            Log.i("ListDebug", "点击");
            if (currentList != null && currentList.size() > 0) {
                currentList.get(currentList.size() - 1).setNeedRefresh(false);
            }
            if (columnScrollChangedListener != null) {
                columnScrollChangedListener.setScrollY(0);
            }
            currentY = 0;
            mRecyclerView.startRefreshWithAnim();
            // Unlike the adapter's refresh listener, this scrolls to the top with animation.
            mRecyclerView.getRecyclerview().smoothScrollToPosition(0);
        }
    }

    /**
     * True when the visibility hint says so, or when the page sits in a pager with a known index
     * and the pager shows that index; for example vpPosition 2 and current item 2 give true even
     * when the hint is false.
     */
    private boolean isVisibleToUser() {
        if (mHostViewPager != null && vpPosition != -1) {
            return getUserVisibleHint() || ((ViewPager) mHostViewPager).getCurrentItem() == vpPosition;
        }
        return getUserVisibleHint();
    }
}
