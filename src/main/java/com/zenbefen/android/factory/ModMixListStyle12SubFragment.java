/*
 * Shows a configurable mixed news feed in a pull-to-refresh RecyclerView and keeps it in step with
 * network pages, a cached copy of the last refresh, ads, subscription rows, inline video and
 * statistics. Creating the view reads the fragment arguments, builds two adapters and the scroll
 * listener, then starts either a second-column tag request or an animated refresh. The list layout
 * calls back into onLoadMore, which on refresh requests ads first and then the list page through
 * loadDataFromNet. Fields such as itemList, topList, startPosition, the offsets and loadedId carry
 * page state between these calls and decide whether a response replaces the list, is inserted
 * after the header items or is appended. Events received through EventUtil between onCreate and
 * onDestroy update the city, subscription flags and read-aloud state or trigger refreshes, while
 * lifecycle callbacks release or pause the video player and report exposures and page statistics.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.adapter.ModMixListStyle12Adapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.bean.Mix12SubscribeListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constant.IOnTouchListener;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.ui.ModMixListStyle12BaseUI;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixListStyle12Helper;
import com.zenbefen.android.factory.util.ModMixListStyle12JsonUtil;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.NewsReadManager;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.CustomAdUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MixTitleHScrollView;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.recyclerview.CCRecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerChildAttachedListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.xrefreshview.XRefreshRecycleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModMixListStyle12SubFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    /**
     * Side of the square logo in pixels, converted from 60dp once when the class is loaded.
     */
    private static final int LOGO_SIZE = SizeUtils.dp2px(60f);
    /**
     * Scroll distance, in pixels, over which the logo in onScrolled fades, shrinks and moves up;
     * beyond it the logo stays at its end state.
     */
    private static final int LOGO_DISTANCE = SizeUtils.dp2px(300f);
    private static final String TAG = "ModMixListStyle12SubFragment";

    private CCRecyclerViewLayout mRecyclerView;
    private ModMixListStyle12Adapter mAdapter;
    private ModMixListStyle12Adapter mBgAdapter;
    /**
     * Header beans built by the helper from the last refresh response; their count becomes
     * startPosition and is added to every extra bean's ad position in calculateExtraDataPos.
     */
    private ArrayList<Mix12Bean> topList;
    /**
     * All list beans received so far; its size is the paging offset in normal mode when the parser
     * reports none, and it is cleared on a normal-mode refresh.
     */
    private ArrayList<Mix12Bean> itemList;
    /**
     * Beans parsed from the most recent response; its last element carries the in-list refresh
     * marker in isNetEasyData mode.
     */
    private ArrayList<Mix12Bean> currentList;
    private String channelTag;
    private String columnId, column_name, data_mode;
    /**
     * refreshOffset and loadmoreOffset hold the offset of the first bean of the last refreshed or
     * appended page; they are sent as "offset" in isNetEasyData mode once itemList is not empty,
     * and "0" is sent before that.
     */
    private String mxu_params, cityName, refreshOffset = "0", loadmoreOffset = "0";
    /**
     * isNetEasyData is true when data_mode is "2" or "3"; isDBData is true from showing a cached
     * page until the next successful network response, which then clears the adapter.
     */
    private boolean isNetEasyData, isDBData;
    /**
     * lastLoadId is the id of the first bean of the last normal-mode refresh and is sent as
     * since_id on later requests.
     */
    private String lastLoadId, containerSign, statisticsTagName, isShowColumnLocationSuffix;
    /**
     * Copy of Variable.Mix12SubscribeRefreshTime taken at the last subscription sync;
     * refreshAllData does nothing while the two are equal.
     */
    private long lastLoadTimestamp;
    /**
     * currentY sums every vertical scroll delta since the last reset; startPosition is the header
     * count where isNetEasyData pages are inserted; endPosition is set to startPosition after each
     * success; subscribeStartPosition comes from configuration, default 5.
     */
    private int currentY, startPosition, endPosition, subscribeStartPosition;
    private boolean isShowLocationWeather = false;
    /**
     * Number of subscription beans appended by the last refresh; reset to 0 at the start of every
     * loadDataFromNet.
     */
    private int subscribeAddCount = 0;
    private boolean columnCityMode = false;
    private boolean showBackTop = false;
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private RecyclerHeaderMoveListener headerMoveListener;
    private ImageView scrollToTopBtn;
    private MixTitleHScrollView mixTitleHScrollView;
    private RelativeLayout mLogoLayout;
    private ImageView mLogoIv;
    private ModMixListStyle12Helper mixHelper;
    private ViewGroup parent;
    private Map<String, String> listStyleData;
    private String secondColumnParams;
    private String columnLocationLevel;
    /**
     * Set when the column city changes; the next successful refresh with data clears the adapter
     * before appending and then resets it.
     */
    private boolean cityChanged;
    private LocationCityBean selectedColumnCity;
    /**
     * Passed to the parser together with each response and replaced by the parser's result;
     * emptied on refresh and on an invalid response.
     */
    private String loadedId = "";
    /**
     * Becomes true after a valid ad response; while true, re-creating the view skips initData and
     * becoming visible re-syncs subscription flags.
     */
    private boolean dataInView = false;
    private boolean haveSecondColumn = false;
    private ListVideoBean listVideoBean;
    /**
     * Page statistics state: 0 at start, -1 when no container sign was given, 1 and 2 after
     * setUserVisibleHint sent a start or end event, 3 and 4 after onOpenStatistics or
     * onCloseStatistics did.
     */
    int isOpenState = 0;
    //use android data list of video player auto to play.
    private VideoPlayerOfRecyclerView listVideoPlayer;
    /**
     * Starts inline playback for a clicked video item: it ignores a click on the video already
     * playing, otherwise reuses or creates the player, sizes it to the item, wires its scroll and
     * header listeners into the list and starts the new video.
     */
    MixList12OnVideoClicker imgListener = new MixList12OnVideoClicker() {
        @Override
        public void onClickEffective(View view, View item) {
            try {
                // A second click on the same id while the player reports playing returns early, so
                // the running playback is not restarted.
                if (listVideoBean != null && item.getTag() != null && item.getTag() instanceof ListVideoBean
                        && TextUtils.equals(listVideoBean.getId(), ((ListVideoBean) item.getTag()).getId())
                        && listVideoPlayer != null && listVideoPlayer.isPlaying()) {
                    LogUtil.d("列表播放同一个视频");
                    return;
                }
                // The item's tag is cast directly; a tag of another type throws
                // ClassCastException, which the catch below swallows, so nothing plays.
                listVideoBean = (ListVideoBean) item.getTag();
                if (listVideoBean == null) return;
                // One player object is kept for the fragment; an existing one is torn down with
                // onDestroy before it is prepared for the new video.
                if (listVideoPlayer == null) {
                    listVideoPlayer = new VideoPlayerOfRecyclerView();
                } else {
                    listVideoPlayer.onDestroy();
                }
                //加入回退系统
                Variable.InterceptSystemBackSign = sign;
                int width = view.getMeasuredWidth();
                view.getMeasuredHeight();
                int landscapeHeight;
                // Width is rounded to a multiple of 16 and height set to 9/16 of it: a 1080px view
                // gives round(67.5)=68, so 1088 wide and 68*9=612 high.
                int videoW = (int) (Math.round(width * 1.0 / 16.0) * 16L);
                landscapeHeight = (int) (Math.round(videoW * 1.0 / 16.0) * 9L);
                listVideoPlayer.initVideoView(mContext, module_data, videoW, landscapeHeight);
                // The player gets the FrameLayout built in onCreateView and the list's layout
                // manager, which is cast to LinearLayoutManager.
                listVideoPlayer.setParams(parent, (LinearLayoutManager) mRecyclerView.getRecyclerview().getLayoutManager());
                listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);
                listVideoPlayer.setFragmentParent(tintManager, pageRoot);

                listVideoPlayer.setRefreshIsDestory(true);//刷新时需销毁所有播放的视频
                // These listeners are forwarded from the scroll listener in setListener and from
                // the refresh header, so the player can react to list movement; before any click
                // both stay null and nothing is forwarded.
                listScrollListener = listVideoPlayer.getScrollListener();
                headerMoveListener = listVideoPlayer.getHeaderMoveListener();
                mRecyclerView.getxRefreshRecycleView().setHeaderMoveListener(headerMoveListener);
                // The list-container sign, when the arguments supplied one, takes precedence over
                // this fragment's own sign for playback.
                if (Util.isEmpty(containerSign)) {
                    listVideoPlayer.setPlayInfo(listVideoBean, sign);
                } else {
                    listVideoPlayer.setPlayInfo(listVideoBean, containerSign);
                }
                listVideoPlayer.startMoveFloatContainer(view, true);
                // Reports the started video's id to third-party statistics.
                Bundle bundle = new Bundle();
                bundle.putString("id", listVideoBean.getId());
                ThirdStatisticsUtil.onListVideoPlayAction(mContext, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    //view holders that currently receive list scroll callbacks, keyed by adapter position
    private HashMap<Integer, ModMixListStyle12BaseUI> scrollViews = new HashMap<>();
    /**
     * listener for vertical full screen.
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void verticalFull(boolean isFull) {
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // parent is created on the first view creation only; it is also the container handed to
        // the video player in imgListener.
        if (null == parent) {
            parent = new FrameLayout(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parent.setLayoutParams(params);
            pageRoot.addView(parent);
            // The container is built only once. Later calls reuse pageRoot, which is first
            // detached from its old parent, because a view can have only one parent.
            pageRoot.setBackgroundColor(Color.WHITE);
            initScrollToTopBtn();
            initMixTitleHScrollView();
            // Adds bottom padding to pageRoot equal to the menu height so the content is not
            // covered.
            setBottomMargin(pageRoot);
        }
        ViewGroup viewGroup = (ViewGroup) pageRoot.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(pageRoot);
        }
        return pageRoot;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Builds the list and wires it up; getParams must run before initView because the helper
        // gets columnId, and before initData because it decides haveSecondColumn.
        mRecyclerView = new CCRecyclerViewLayout(mContext);
        // The inner RecyclerView is made transparent so the listBackground colour set on the outer
        // layout shows through.
        mRecyclerView.getRecyclerview().setBackgroundColor(0);
        mRecyclerView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        getParams();
        initView();
        initReadNews();
        showBackTop = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showBackTop", "0"));
        setListener();
        // Skipped after a valid ad response set dataInView, so a re-created view does not start
        // another full load.
        if (!dataInView) {
            initData();
        }
        // With hideNavigation=1 in mxu_params the list is returned wrapped in a layout that also
        // holds the animated logo.
        if (null != mxu_params && mxu_params.contains("hideNavigation=1")) {
            return createLogoView();
        }
        return mRecyclerView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Defaults to false when the value cannot be converted.
        columnCityMode = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/columnCityModel", "0"),false);
        isShowLocationWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowLocationWeather", "0"));
        subscribeStartPosition = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/mix12SubscribeListPosition", "5"));
        listStyleData = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        columnLocationLevel = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/columnLocationLevel", "1");
        isShowColumnLocationSuffix = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isShowColumnLocationSuffix", "1");
    }

    /**
     * Binds the read-aloud service with a style and content flag from global config; the binding
     * is released in onDetach.
     */
    private void initReadNews() {
        int style = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "0"));
        boolean isOnlyReadContent = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isOnlyReadContent", "0"));
        NewsReadManager.initReadNewsService(mContext, sign, style, isOnlyReadContent);
    }

    /**
     * When openWindowAD is enabled, requests two ad types from the "adc" url: type 2 is shown as a
     * popup and type 3 as a floating image over the list.
     */
    private void loadAdData2View() {
        String openWindowADS = ConfigureUtils.getMultiValue(module_data, "attrs/openWindowAD", "");//开启全局弹窗广告
        // With the switch off, no ad request is made at all.
        if (!ConvertUtils.toBoolean(openWindowADS)) return;
        String adc_url = ConfigureUtils.getUrl(api_data, "adc");
        CustomAdUtil.getAdBean(adc_url, 2, new DoNextListener() {
            @Override
            public void doNext(Object object) {
                // The popup gets the configured style (default "1"), material, link and countdown;
                // a click on it sends an ad action report.
                final CustomAdBean bean = (CustomAdBean) object;
                String adPopupStyle = ConfigureUtils.getMultiValue(module_data, "attrs/adPopupStyle", "1");
                CustomAdUtil.showPopupAd(mActivity, adPopupStyle, bean.getAd_material(), bean.getAd_outlink(), bean.getCountdownDuration(), new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        Map<String, Object> map = NewsReportDataUtil.getAdActionParams(mContext, "广告", bean.getAd_title(), bean.getAd_outlink());
                        HGLNewsReport.sendNewsReportWithDict(map);
                    }
                });
            }
        });
        //悬浮广告
        CustomAdUtil.getAdBean(adc_url, 3, new DoNextListener() {
            @Override
            public void doNext(Object o) {
                final CustomAdBean bean = (CustomAdBean) o;
                // Inflated with no root; the RelativeLayout params passed to addView below decide
                // its placement.
                final View floatAdView = mLayoutInflater.inflate(R.layout.mix12_float_ad_layout, null);
                final ImageView floatAdImg = floatAdView.findViewById(R.id.float_ad_img);
                ImageView floatAdClose = floatAdView.findViewById(R.id.float_ad_close);
                // Pins the floating ad to the bottom-right corner of the list layout with 10dp
                // margins.
                RelativeLayout.LayoutParams parma = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                parma.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                parma.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parma.setMargins(0, 0, SizeUtils.dp2px(10f), SizeUtils.dp2px(10f));
                mRecyclerView.addView(floatAdView, parma);
                // An ad without material is added but kept hidden.
                floatAdView.setVisibility(TextUtils.isEmpty(bean.getAd_material()) ? View.GONE : View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, bean.getAd_material(), floatAdImg, R.drawable.transparent_pic, SizeUtils.dp2px(76f), SizeUtils.dp2px(70f));
                floatAdImg.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // Clicks with an empty link do nothing; otherwise the link is opened and
                        // the click reported.
                        if (!Util.isEmpty(bean.getAd_outlink())) {
                            Go2Util.goTo(mContext, null, bean.getAd_outlink(), "", null);
                            Map<String, Object> map = NewsReportDataUtil.getAdActionParams(mContext, "广告", bean.getAd_title(), bean.getAd_outlink());
                            HGLNewsReport.sendNewsReportWithDict(map);
                        }
                    }
                });
                floatAdClose.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // Closing removes the view from the layout; it appears again only if this
                        // method runs again.
                        mRecyclerView.removeView(floatAdView);
                    }
                });
            }
        });
    }

    /**
     * Creates itemList and the two adapters with the same sign and style data: mAdapter shows the
     * list, mBgAdapter is the layout's background adapter and is refilled from mAdapter's items at
     * each refresh.
     */
    private void initView() {
        itemList = new ArrayList<Mix12Bean>();
        // Makes onLoadMore of this fragment receive both refresh and load-more calls from the list
        // layout.
        mRecyclerView.setListLoadCall(this);
        // Snapshot of the located city at creation; later replaced by city events and by
        // refreshLocalDataList.
        cityName = Variable.LOCATION_CITY_NAME;
        mixHelper = new ModMixListStyle12Helper(mContext, cityName, columnId, module_data, api_data, mRecyclerView, imgListener);
        mAdapter = new ModMixListStyle12Adapter(mContext);
        mBgAdapter = new ModMixListStyle12Adapter(mContext);
        mAdapter.setParams(sign);
        mAdapter.setListStyleData(listStyleData);
        mBgAdapter.setParams(sign);
        mBgAdapter.setListStyleData(listStyleData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setBgAdapter(mBgAdapter);
        mAdapter.setVideoPlayListener(imgListener);
        mAdapter.setRefreshListener(new DoNextListener() {
            @Override
            public void doNext() {
                // The in-list refresh button resets the scroll state and the flag on the last
                // item (if the last page had any), then starts an animated refresh from the top.
                if (currentList != null && currentList.size() > 0) {
                    currentList.get(currentList.size() - 1).setNeedRefresh(false);
                }
                if (columnScrollChangedListener != null) columnScrollChangedListener.setScrollY(0);
                currentY = 0;
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getRecyclerview().getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
                mRecyclerView.startRefreshWithAnim();
            }
        });
        mAdapter.setOnAnimationStartListener(new ModMixListStyle12Adapter.OnAnimationStartListener() {
            @Override
            public void onAnimationStart() {
                // Fades the list from transparent to opaque over 350 ms when the adapter signals
                // an animation start.
                mRecyclerView.getxRefreshRecycleView().setAlpha(0f);
                mRecyclerView.getxRefreshRecycleView().animate().alpha(1f).setDuration(350).start();
            }
        });
        // Records when a news-feed item with a channel tag appears and reports its exposure once
        // when it leaves after at least 500 ms on screen.
        mRecyclerView.setChildAttachedListener(new RecyclerChildAttachedListener() {
            @Override
            public void onChildAttachedToWindow(int position) {
                // Adapter positions include the leading positions counted by getStart(), so the
                // subtraction turns them into an index of the bean list.
                if (position >= 0 && position < mAdapter.getAdapterItemCount()) {
                    Mix12Bean itemBean = mAdapter.getItemBean(position - mAdapter.getStart());
                    if (itemBean != null && !TextUtils.isEmpty(itemBean.getChannelTag())) {
                        itemBean.setExplosureTime(System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onChildDetachedFromWindow(int position) {
                if (position >= 0 && position < mAdapter.getAdapterItemCount()) {
                    Mix12Bean itemBean = mAdapter.getItemBean(position - mAdapter.getStart());
                    if (itemBean != null && !TextUtils.isEmpty(itemBean.getChannelTag())) {
                        long duration = System.currentTimeMillis() - itemBean.getExplosureTime();
                        // Attached at 1000 ms and detached at 1400 ms gives 400 ms, which is not
                        // reported; calExplosure can still report the item later with the same
                        // stored start time.
                        if (!itemBean.isExplosured() && duration >= 500) {
                            HogeNewsFeedUtil.trackNewsExposure(itemBean.getId(), itemBean.getChannelTag(), itemBean.getInfoType());
                            itemBean.setExplosured(true);
                        }
                    }
                }
            }
        });

    }

    /**
     * Reads the fragment arguments into fields; without arguments all of them keep their defaults.
     */
    private void getParams() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            channelTag = bundle.getString("channelTag");
            columnId = bundle.getString("column_id");
            this.column_name = bundle.getString("column_name");
            data_mode = bundle.getString("data_mode");
            statisticsTagName = bundle.getString("Statitics_Column_Action");
            mxu_params = bundle.getString("mxu_params");
            boolean isHaveConfig = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/haveSecondColumn", "0"));
            // The same key is read as boolean and as string; whichever type was stored, the other
            // read falls back to its default.
            boolean colParams = bundle.getBoolean("SecondColumnParams", false);
            secondColumnParams = bundle.getString("SecondColumnParams");
            colParams = (!TextUtils.isEmpty(secondColumnParams)) ? true : colParams;
            // colParams ends up true if the boolean was set, the string is non-empty or mxu_params
            // contains sub_column=1; haveSecondColumn also needs haveSecondColumn enabled in
            // module_data.
            colParams = (!TextUtils.isEmpty(mxu_params) && mxu_params.contains("sub_column=1")) ? true : colParams;
            // Without a column name the statistics tag name is used, so reports and second-column
            // lookups still have a name.
            column_name = TextUtils.isEmpty(column_name) ? this.statisticsTagName : column_name;
            haveSecondColumn = isHaveConfig && colParams;
            // An explicit data_mode argument wins; only when it is empty is mxu_params searched,
            // so mxu_params "&data_mode=3" with no argument gives true.
            if (Util.isEmpty(data_mode) && !TextUtils.isEmpty(mxu_params)) {
                isNetEasyData = mxu_params.contains("data_mode=2") || mxu_params.contains("data_mode=3");
            } else {
                isNetEasyData = TextUtils.equals(data_mode, "2") || TextUtils.equals(data_mode, "3");
            }
            containerSign = bundle.getString("sign_of_listcontainer");
            // Without a container sign the state starts at -1, which makes onOpenStatistics send a
            // start event on the first resume.
            if (TextUtils.isEmpty(containerSign)) isOpenState = -1;
        }
    }

    /**
     * Requests ads and the user's subscriptions, then starts loading either through the
     * second-column tags or a direct animated refresh.
     */
    private void initData() {
        loadAdData2View();
        getMySubscribe();
        // In second-column mode the list is filled later: loadSubTag hands tabs to the layout, or
        // falls back to onLoadMore on an empty or failed tag response.
        if (haveSecondColumn) {
            mRecyclerView.setModule_data(module_data);
            loadSubTag();
        } else {
            mRecyclerView.startRefreshWithAnim();
        }
    }

    private void loadSubTag() {
        StringBuilder sb = new StringBuilder(ConfigureUtils.getUrl(api_data, "column_url", null));
        // Without explicit params the parent column id and name are appended, for example base
        // "...?a=1" becomes "...?a=1&fid=12&name=X".
        if (TextUtils.isEmpty(secondColumnParams)) {
            if (!TextUtils.isEmpty(columnId)) {
                sb.append("&fid=");
                sb.append(columnId);
            }
            if (!TextUtils.isEmpty(column_name)) {
                sb.append("&name=");
                sb.append(column_name);
            }
        } else {
            // Extra params are joined with "&" unless the base url ends with "?".
            sb.append((sb.toString().endsWith("?")) ? secondColumnParams : ("&" + secondColumnParams));
        }
        DataRequestUtil.getInstance(mContext).request(sb.toString(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A non-empty tag list is turned into tabs keeping each TagBean; onLoadMore later
                // reads the selected tag through getSubTag.
                List<TagBean> tagBeans = JsonUtil.getTagBeanList(response);
                if (tagBeans != null && tagBeans.size() != 0) {
                    List<TabData> datas = new ArrayList<>();
                    for (int i = 0; i < tagBeans.size(); i++) {
                        datas.add(new TabData(tagBeans.get(i).getName(), tagBeans.get(i)));
                    }
                    mRecyclerView.setSubTagDatas(datas);
                } else {
                    // No tags means the column is loaded as a plain list by calling the refresh
                    // path directly.
                    onLoadMore(mRecyclerView, true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                onLoadMore(mRecyclerView, true);
            }
        });
    }

    /**
     * Adds the single scroll listener that tracks currentY, forwards movement to the column
     * listener, the video player and visible item views, animates the logo and toggles the
     * back-to-top button and title bar.
     */
    private void setListener() {

        mRecyclerView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // currentY is only ever summed here and reset to 0 on refresh, so it is the
                // distance from the top of the list.
                currentY += dy;
                if (columnScrollChangedListener != null) {
                    columnScrollChangedListener.setDy(dy);
                    // At the top while moving up, the column listener is told the scroll position
                    // is 0.
                    if (!recyclerView.canScrollVertically(-1) && dy < 0) {
                        columnScrollChangedListener.setScrollY(0);
                    }
                }
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }

                // Any downward scroll turns off the adapter's show animation.
                if (dy > 0) mAdapter.setShowAnimation(false);
                if (mLogoIv != null) {
                    if (currentY > 0) {
                        // At 3x density LOGO_DISTANCE is 900px; currentY 225 gives rota 0.25,
                        // alpha 0.5, scale 0.75 and offset -270; at 450 the logo is fully
                        // transparent and scaled to 0.5.
                        int position = Math.min(currentY, LOGO_DISTANCE);
                        float rota = (float) position / LOGO_DISTANCE;
                        mLogoIv.setAlpha(Math.max(0, 2 * (1 - rota) - 1));
                        mLogoIv.setTranslationY(-position * 1.2f);
                        mLogoIv.setScaleX(Math.max(0.5f, 1 - rota));
                        mLogoIv.setScaleY(Math.max(0.5f, 1 - rota));
                    } else {
                        mLogoIv.setAlpha(1f);
                        mLogoIv.setTranslationY(0);
                        mLogoIv.setScaleX(1);
                        mLogoIv.setScaleY(1);
                    }
                }
                // scrollToTopBtnEnable is true when the list is at its top, which hides the
                // button.
                resetTopBtn(scrollToTopBtnEnable(recyclerView));
                // The sticky title bar appears once the scroll distance reaches the header height.
                resetMixTitleHScrollView(mixTitleHScrollViewEnable(currentY));
                itemScrollAction(dx, dy);
            }
        });
    }

    /**
     * Passes the list scroll offsets to the fully visible item views.
     *
     * @param dx horizontal scroll offset
     * @param dy vertical scroll offset
     */
    private void itemScrollAction(int dx, int dy) {
        // Keeps scrollViews equal to the completely visible holders and passes the scroll deltas
        // to them; for example, with holders 2 to 4 stored and 3 to 5 now visible, 5 is added, all
        // four get the call and 2 is dropped.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getRecyclerview().getLayoutManager();
        if (layoutManager != null) {
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // With no item fully visible the layout manager returns -1; the first index is clamped
            // to 0 and the loop is skipped because the last stays -1.
            if (firstCompletelyVisibleItemPosition < 0) firstCompletelyVisibleItemPosition = 0;
            if (firstCompletelyVisibleItemPosition <= lastCompletelyVisibleItemPosition) {
                for (int i = firstCompletelyVisibleItemPosition; i < (lastCompletelyVisibleItemPosition + 1); i++) {
                    if (!scrollViews.containsKey(i)) {
                        // Every holder in this list is cast to ModMixListStyle12BaseUI.
                        ModMixListStyle12BaseUI holder = (ModMixListStyle12BaseUI) mRecyclerView.getRecyclerview().findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            scrollViews.put(i, holder);
                        }
                    }
                }
            }
            if (scrollViews != null && scrollViews.size() > 0) {
                Iterator<Integer> iterator = scrollViews.keySet().iterator();
                while (iterator.hasNext()) {
                    int position = iterator.next();
                    ModMixListStyle12BaseUI holder = scrollViews.get(position);
                    if (holder != null) holder.onListScrolled(dx, dy);
                    // Holders still fully visible stay registered; the rest receive this last call
                    // and are removed.
                    if (position >= firstCompletelyVisibleItemPosition && position <= lastCompletelyVisibleItemPosition) continue;
                    iterator.remove();
                    scrollViews.remove(position);
                }
            }
        }
    }

    /**
     * Sets bottom padding, not margin, equal to the menu height: the MENU_HEIGHT argument, or when
     * it is 0 and the sign is not a "more" module, menuActualHeight falling back to menuHeight and
     * then 0, converted from dp.
     */
    private void setBottomMargin(View layout) {
        if (layout == null) return;
        int tableHeight = 0;
        if (this.getArguments() != null) {
            tableHeight = this.getArguments().getInt(Constants.MENU_HEIGHT);
        }
        if (tableHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            tableHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        int bottom = SizeUtils.dp2px(tableHeight);
        layout.setPadding(0, 0, 0, bottom);
    }

    /**
     * Adds the title bar hidden at the top of pageRoot; resetMixTitleHScrollView shows it once the
     * list scrolls past the header.
     */
    private void initMixTitleHScrollView() {
        mixTitleHScrollView = MixTitleHScrollView.getInstance(mContext);
        mixTitleHScrollView.setModule_data(module_data);
        Util.setVisibility(mixTitleHScrollView, View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pageRoot.addView(mixTitleHScrollView, params);
    }

    /**
     * A response that fails to parse leaves the list null, and the null is still passed to the
     * title bar.
     */
    private void showRollNews(final String result) {
        ArrayList<NewsBean> rollNewsList = null;
        try {
            JSONObject object = new JSONObject(result);
            rollNewsList = NewsJsonUtil.getNewsBeanOfCycle(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mixTitleHScrollView.showRollNews(rollNewsList);
    }

    private void resetMixTitleHScrollView(boolean enable) {
        if (enable) {
            mixTitleHScrollView.setVisibility(View.VISIBLE);
        } else {
            mixTitleHScrollView.setVisibility(View.GONE);
        }
    }

    private boolean mixTitleHScrollViewEnable(int Y) {
        // With a 600px header, currentY 599 keeps the title bar hidden and 600 shows it.
        return Y >= mixHelper.getHeaderHeight();
    }

    /**
     * Adds a hidden 40dp button 12dp from the bottom-right corner that smooth-scrolls the list to
     * position 0 when clicked.
     */
    private void initScrollToTopBtn() {
        scrollToTopBtn = new ImageView(mContext);
        Util.setVisibility(scrollToTopBtn, View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40));
        params.rightMargin = Util.dip2px(12);
        params.bottomMargin = Util.dip2px(12);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ThemeUtil.setImageResource(scrollToTopBtn, R.drawable.mix12_back_top);
        pageRoot.addView(scrollToTopBtn, params);
        scrollToTopBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                mRecyclerView.getRecyclerview().smoothScrollToPosition(0);
            }
        });
    }

    private void resetTopBtn(boolean enable) {
        // With showBackTop off the button is never shown.
        if (showBackTop) {
            if (enable) {
                scrollToTopBtn.setVisibility(View.GONE);
            } else {
                scrollToTopBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only when the first visible position is 0 and its view's top is exactly 0; an empty
     * list or another layout manager gives false, which shows the button.
     */
    private boolean scrollToTopBtnEnable(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getChildCount() > 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            boolean pos = (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0);
            boolean list = (recyclerView.getChildAt(0).getTop() == 0);
            return pos && list;
        }
        return false;
    }

    /**
     * Wraps the full-size list in a RelativeLayout with the logo centred horizontally above it;
     * the logo's top margin is the slide height minus 1.5 logo sizes, so a 600px slide with a
     * 180px logo gives 330px.
     */
    private View createLogoView() {
        mLogoLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mLogoLayout.setLayoutParams(layoutParams);

        mLogoIv = new ImageView(mContext);
        ThemeUtil.setImageResource(mLogoIv, R.drawable.mix12_logo);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LOGO_SIZE, LOGO_SIZE);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams1.topMargin = (int) (mixHelper.getSlideHeight() - LOGO_SIZE * 1.5f);

        mLogoLayout.addView(mRecyclerView, layoutParams);
        mLogoLayout.addView(mLogoIv, layoutParams1);
        return mLogoLayout;
    }

    /**
     * Visible: sends a start event unless one is already open (state 1 or 3) and re-syncs data
     * when dataInView; hidden: sends an end event unless already closed (state 2 or 4), releases
     * the player and reports exposures.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!TextUtils.isEmpty(column_name)) {
                if (isOpenState != 1 && isOpenState != 3) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data_tab_name", column_name);
                    HGLNewsReport.onPageStart("新闻列表页", map);
                    isOpenState = 1;
                }
            }
            setOnWindowVisibilityChangedListener(View.VISIBLE);
            if (dataInView) {
                refreshAllData();
                refreshLocalDataList();
            }
        } else {
            if (!TextUtils.isEmpty(column_name)) {
                if (isOpenState != 2 && isOpenState != 4) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data_tab_name", column_name);
                    HGLNewsReport.onPageEnd("新闻列表页", map);
                    isOpenState = 2;
                }
            }
            // Passes 1, a value other than View.VISIBLE (0), to signal that the page is not
            // visible.
            setOnWindowVisibilityChangedListener(1);
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
            calExplosure();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listVideoPlayer != null) listVideoPlayer.onResume();
        onOpenStatistics();
        refreshAllData();
        refreshLocalDataList();
        setOnWindowVisibilityChangedListener(View.VISIBLE);
        changeItemSubscribeViewState();
    }

    /**
     * Updates the follow flag of each subscription source in the bean right after
     * subscribeStartPosition from the shared subscribe map; with position 5 the bean at index 6 is
     * used, so the list needs more than 6 items.
     */
    private void changeItemSubscribeViewState() {
        try {
            if (mAdapter != null && mAdapter.getItems() != null && mAdapter.getItems().size() > subscribeStartPosition + 1) {
                Mix12Bean mix12Bean = mAdapter.getItems().get(subscribeStartPosition + 1);
                ArrayList<Mix12SubscribeListBean> beanList = mix12Bean.getSubscribeBeans();
                if (beanList != null) {
                    for (int i = 0; i < beanList.size(); i++) {
                        Mix12SubscribeListBean subscribeBean = beanList.get(i);
                        if (!TextUtils.isEmpty(subscribeBean.getSite_id())) {
                            // A site id missing from the map counts as not followed.
                            Boolean subscribed = SubscribeActionUtil.subscribeMap.get(subscribeBean.getSite_id());
                            subscribeBean.setIs_follow((subscribed != null && subscribed) ? "1" : "0");
                        }
                    }
                    mix12Bean.setSubscribeBeans(beanList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs every item's subscribe flag from the shared map when the global subscribe refresh time
     * has changed since the last sync.
     */
    private void refreshAllData() {
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) return;
        try {
            if (mAdapter != null && mAdapter.getItems() != null) {
                // The timestamp is stored before the loop, so an exception inside it does not
                // cause a retry until the global time changes again.
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                int size = mAdapter.getItems().size();
                for (int i = 0; i < size; i++) {
                    Mix12Bean bean = mAdapter.getItems().get(i);
                    if (!TextUtils.isEmpty(bean.getSubscribe_id())) {
                        Boolean subscribed = SubscribeActionUtil.subscribeMap.get(bean.getSubscribe_id());
                        bean.setIsSubscribe((subscribed != null && subscribed) ? "1" : "0");
                    }
                }
                // The "notifyChange" payload asks the holders for a partial rebind instead of a
                // full one.
                mAdapter.notifyItemRangeChanged(0, mAdapter.getAdapterItemCount(), "notifyChange");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only for a column whose mxu_params contains localColumn=1 and only while the global refresh
     * flag is set; onLoadMore clears that flag, so one refresh runs per set.
     */
    private void refreshLocalDataList() {
        if (!TextUtils.isEmpty(mxu_params)) {
            if (!mxu_params.contains("localColumn=1"))
                return;
            if (!Variable.Mix12NeedRefreshCityDataList)
                return;
            if (isShowLocationWeather) {
                cityName = Variable.LOCATION_CITY_NAME;
            }
            // Resetting the offset and setting cityChanged makes the next successful refresh clear
            // the adapter before the new city's items are added.
            refreshOffset = "0";
            cityChanged = true;
            mRecyclerView.getxRefreshRecycleView().getRecyclerview().scrollToPosition(0);
            mRecyclerView.startRefreshWithAnim();
        }
    }

    @Override
    public void onPause() {
        // In portrait the player is released; in landscape it is only paused so playback can
        // continue; errors here are ignored.
        super.onPause();
        try {
            int ori = mContext.getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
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
        calExplosure();
        onCloseStatistics();
    }

    /**
     * Forwards visibility to the adapter's listener, when it has one, and to the helper's header
     * views.
     */
    private void setOnWindowVisibilityChangedListener(int visibility) {
        if (mAdapter != null && mAdapter.getOnWindowVisibilityChangedListener() != null) {
            mAdapter.getOnWindowVisibilityChangedListener().setOnWindowVisibilityChangedListener(visibility);
        }
        if (mixHelper != null) mixHelper.setOnWindowVisibilityChangedListener(visibility);
    }

    /**
     * Shows the response cached under this exact request url by the last successful refresh,
     * before the network answers.
     */
    private void loadDataFromDB(String url) {
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            // isDBData makes the next successful response clear the adapter and itemList, and
            // makes the group parameter "1".
            isDBData = true;
            currentList = ModMixListStyle12JsonUtil.getMix12List(dbListBean.getData(), "");
            topList = mixHelperAdapterHeader(dbListBean.getData(), false);
            calculateExtraDataPos();
            mAdapter.appendData(currentList);
            mRecyclerView.showSuccess();
        }
    }

    @Override
    public void onLoadMore(final RecyclerListener iListView, final boolean isRefresh) {
        // Clears the global flag so refreshLocalDataList does not start another refresh until the
        // flag is set again.
        if (!TextUtils.isEmpty(mxu_params) && mxu_params.contains("localColumn=1")) {
            Variable.Mix12NeedRefreshCityDataList = false;
        }
        mAdapter.setShowAnimation(false);
        // Removes the in-list refresh marker from the last bean of the previous page.
        if (mAdapter.getAdapterItemCount() > 0 && currentList.size() > 0) {
            currentList.get(currentList.size() - 1).setNeedRefresh(false);
        }
        // A refresh resets the scroll distance and the parser's offset, pads the background list
        // below the tip area and header, and refills the background adapter with the items
        // currently shown.
        if (isRefresh) {
            currentY = 0;
            ModMixListStyle12JsonUtil.resetLoadOffset();
            mRecyclerView.getRecycleViewBg().setPadding(0, CCRecyclerViewLayout.TIP_HEIGHT + mixHelper.getHeaderHeight(), 0, 0);
            mBgAdapter.clearData();
            // Runs before the copy so the extra beans' positions include the current header count.
            calculateExtraDataPos();
            mBgAdapter.appendData(mAdapter.getItems());
        }
        Map<String, String> params = new HashMap<>();
        // isNetEasyData requests send the stored offset, the channel tag, data_mode, platform "1"
        // and a device id.
        if (isNetEasyData) {//for netease channel tag style.
            if (isRefresh) {
                params.put("offset", itemList != null && itemList.size() > 0 ? refreshOffset : "0");
            } else {
                params.put("offset", itemList != null && itemList.size() > 0 ? loadmoreOffset : "0");
            }
            if (!TextUtils.isEmpty(channelTag)) params.put("channelTag", channelTag);
            if (!TextUtils.isEmpty(data_mode)) params.put("data_mode", data_mode);
            params.put("platform", "1");
            params.put("deviceId", HogeNewsFeedUtil.getUniqueIDImp(mContext));
        } else {//for normal style.
            // Normal load-more uses the parser's offset when positive, else the number of items
            // loaded: with 20 items and offset 0 it sends "20"; refreshes send no offset.
            if (!isRefresh) {
                if (ModMixListStyle12JsonUtil.getLoadOffset() > 0) {
                    params.put("offset", String.valueOf(ModMixListStyle12JsonUtil.getLoadOffset()));
                } else {
                    params.put("offset", itemList.size() + "");
                }
            }
            if (!TextUtils.isEmpty(lastLoadId)) params.put("since_id", lastLoadId);
        }
        // group is "1" for a refresh over existing or cached items, "2" for a refresh of an empty
        // list and "0" for load-more.
        params.put("group", isRefresh ? (mAdapter.getAdapterItemCount() > 0 || isDBData) ? "1" : "2" : "0");
        // In second-column mode the selected tab replaces columnId and column_name, and the name
        // is URL-encoded before being sent.
        if (haveSecondColumn) {
            TagBean subTag = mRecyclerView.getSubTag();
            if (subTag != null) {
                columnId = subTag.getId();
                this.column_name = subTag.getName();
            }
            if (!TextUtils.isEmpty(this.column_name)) {
                params.put("column_name", EncodeUtils.urlEncode(this.column_name));
            }
        }
        if (!TextUtils.isEmpty(columnId)) {
            params.put("column_id", columnId);
        }
        String url = ConfigureUtils.getUrl(api_data, "content_url", params) + DataRequestUtil.getPrivacyInfo();
        // In city mode for a local column the city is the selected one, read back from preferences
        // when not in memory, or the located city when none or the id "-1" is selected; it is
        // appended and posted so listeners can show it.
        if (columnCityMode && !TextUtils.isEmpty(mxu_params) && mxu_params.contains("localColumn=1")) {
            if (selectedColumnCity == null) {
                String selectCityStr = SharedPreferenceService.getInstance(mContext).get("sp_key_current_selected_location", "");
                if (!TextUtils.isEmpty(selectCityStr))
                    selectedColumnCity = JSON.parseObject(selectCityStr, LocationCityBean.class);
            }
            String localCity = "";
            if (selectedColumnCity != null && !TextUtils.equals(selectedColumnCity.getId(), "-1")) {
                localCity = selectedColumnCity.getCity();
            } else {
                localCity = getColumnLocationCity();
            }
            if (!TextUtils.isEmpty(localCity)) {
                url += "&location_city=" + localCity;
                EventUtil.getInstance().post("fresh_column_name_sign", "fresh_column_name", localCity);
            }
        } else if (!haveSecondColumn) {
            url += ((TextUtils.isEmpty(mxu_params)) ? "" : mxu_params);
        }

        // A refresh of an empty list shows the cached page first.
        if (isRefresh && mAdapter.getAdapterItemCount() == 0) loadDataFromDB(url);
        // On refresh the ad request goes out before the list request; on success the list is
        // requested and then valid ads are added as extra data, on failure dataInView is cleared
        // and the list is still requested.
        if (isRefresh) {
            mAdapter.clearExtraData();
            String colidParam = !TextUtils.isEmpty(columnId) ? ("&colid=" + columnId) : "";
            String ad_url = ConfigureUtils.getUrl(api_data, "ad_news") + colidParam;
            final String finalUrl = url;
            DataRequestUtil.getInstance(BaseApplication.getInstance()).request(ad_url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    loadDataFromNet(finalUrl, isRefresh);
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)) return;
                    dataInView = true;
                    ArrayList<Mix12Bean> adBeans = ModMixListStyle12JsonUtil.getAdBeans(response);
                    mAdapter.appendExtraData(adBeans);
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String message) {
                    dataInView = false;
                    LogUtil.i(TAG, "ad_news response error");
                    loadDataFromNet(finalUrl, isRefresh);
                }
            });
        } else {
            loadDataFromNet(url, isRefresh);
        }

        // 500 ms after any load starts, the player, if one exists, is released.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listVideoPlayer != null) listVideoPlayer.onDestroy();
            }
        }, 500);
    }

    /**
     * Requests one list page and merges it into itemList and the adapter; a refresh also rebuilds
     * the header, subscription row and cache, while load-more only appends.
     */
    private void loadDataFromNet(final String url, final boolean isRefresh) {
        subscribeAddCount = 0;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String results) {
                // isNetEasyData refreshes keep the existing items and insert the new page after
                // the header; other refreshes and cached pages start from an empty list.
                if (isDBData || (isRefresh && !isNetEasyData)) {
                    mAdapter.clearData();
                    itemList.clear();
                }
                // An invalid response still lets an empty list show the header; a non-empty list
                // only gets a toast and stops refreshing.
                if (!ValidateHelper.isValidData(mContext, results, false)) {
                    loadedId = "";
                    if (mAdapter.getAdapterItemCount() == 0) {
                        mRecyclerView.showEmpty();
                        mixHelperAdapterHeader(results, false);
                    } else {
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    }
                    mRecyclerView.stopRefresh();
                    return;
                }
                if (isRefresh) loadedId = "";
                currentList = ModMixListStyle12JsonUtil.getMix12List(results, loadedId);
                loadedId = ModMixListStyle12JsonUtil.getLoadedId();
                // Every valid response sends a list-refresh report.
                onRefreshStatistics();
                if (isRefresh) {
                    if (haveSecondColumn && listVideoPlayer != null) {
                        listVideoPlayer.onDestroy();
                    }
                    String refreshNum = getRefreshNum(results);
                    mRecyclerView.showRefreshNum(refreshNum);
                    showRollNews(results);
                    // needAddMore is true only when live items are already shown, not for a cached
                    // page.
                    topList = mixHelperAdapterHeader(results, !isDBData && mAdapter.getAdapterItemCount() > 0);
                    // The old header items are removed from the list and the adapter before the
                    // new header count is stored; in normal mode itemList is already empty here,
                    // so this only applies to isNetEasyData refreshes.
                    if (startPosition > 0 && itemList.size() >= startPosition) {
                        for (int i = 0; i < startPosition; i++) {
                            itemList.remove(0);
                            mAdapter.removeTopData(0);
                        }
                    }
                    // An empty new header keeps the previous startPosition.
                    if (topList != null && topList.size() > 0) {
                        startPosition = topList.size();
                    }
                    addSubscribeData(results);
                }
                if (!ListUtils.isEmpty(currentList)) {
                    if (isRefresh) {
                        refreshOffset = currentList.get(0).getOffset();
                        // The raw response is cached under the request url that loadDataFromDB
                        // looks up.
                        Util.save(fdb, DBListBean.class, results, url);
                        if (isNetEasyData) {
                            // If live items other than the header exist, the last bean of the new
                            // page is marked so the adapter can show the in-list refresh button.
                            int dataSize = mAdapter.getAdapterItemCount() - ((topList != null) ? topList.size() : 0);
                            if (!isDBData && dataSize > 0) {
                                currentList.get(currentList.size() - 1).setNeedRefresh(true);
                            }
                            // startPosition is clamped so the insert stays in range: with 10 items
                            // and startPosition 2 the new page occupies indexes 2 onwards.
                            if (startPosition > itemList.size()) startPosition = itemList.size();
                            itemList.addAll(startPosition, currentList);
                            if (cityChanged) {
                                mAdapter.clearData();
                                cityChanged = false;
                            }
                            mAdapter.appendPreData(startPosition, endPosition, currentList);
                        } else {
                            // The first new id becomes since_id for later requests; positions of
                            // extra beans are shifted by the header count before appending.
                            lastLoadId = currentList.get(0).getId();
                            itemList.addAll(currentList);
                            if (cityChanged) {
                                mAdapter.clearData();
                                cityChanged = false;
                            }
                            calculateExtraDataPos();
                            mAdapter.appendData(currentList);
                        }
                        mRecyclerView.setPullLoadEnable(true);
                    } else {
                        loadmoreOffset = currentList.get(0).getOffset();
                        itemList.addAll(currentList);
                        mAdapter.appendData(currentList);
                        mRecyclerView.setPullLoadEnable(true);
                    }
                } else {
                    // An empty page gets a "no more data" toast only on load-more.
                    if (!isRefresh) showToast(ResourceUtils.getString(R.string.no_more_data));
                }
                mRecyclerView.showData(false);
                // endPosition and isDBData are updated after every successful response with valid
                // data, including empty pages.
                endPosition = startPosition;
                isDBData = false;
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // A failed request shows the failure view only when nothing is on screen.
                if (mAdapter.getAdapterItemCount() == 0) {
                    mRecyclerView.showFailure();
                } else {
                    mRecyclerView.stopRefresh();
                }
            }
        });
    }

    /**
     * 增加订阅源
     *
     * @param results
     */
    private void addSubscribeData(final String results) {
        // Parses subscription beans with the configured start position and appends them to the
        // adapter's extra data, recording how many were added.
        ArrayList<Mix12Bean> subscribeList = null;
        try {
            JSONObject object = new JSONObject(results);
            subscribeList = ModMixListStyle12JsonUtil.getSubscribeList(object, subscribeStartPosition, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!ListUtils.isEmpty(subscribeList)) {
            subscribeAddCount = subscribeList.size();
            mAdapter.appendExtraData(subscribeList);
        }
    }

    /**
     * Adds the header count to every extra bean's ad position: adPos 4 with 2 header items becomes
     * 6; with no header nothing changes.
     */
    private void calculateExtraDataPos() {
        ArrayList<Mix12Bean> adBeans = mAdapter.getExtraData();
        if (ListUtils.isEmpty(adBeans)) return;
        for (Mix12Bean bean : adBeans) {
            if (ListUtils.isEmpty(topList)) break;
            bean.setAdPos(bean.getAdPos() + topList.size());
        }
    }

    /**
     * Returns the response's "message" field, or "" when it cannot be parsed, for the refresh
     * count tip.
     */
    private String getRefreshNum(String result) {
        String refreshNum = "";
        try {

            JSONObject jsonObject = new JSONObject(result);
            refreshNum = JsonUtil.parseJsonBykey(jsonObject, "message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refreshNum;
    }

    /**
     * Builds header beans through the helper; the touch callback lets header views stop the
     * refresh layout, the RecyclerView's parent, from intercepting touches, and any failure there
     * is ignored.
     */
    private ArrayList<Mix12Bean> mixHelperAdapterHeader(String result, boolean needAddMore) {
        return mixHelper.adapterHeaderData(result, mxu_params, cityName, needAddMore, new IOnTouchListener() {
            @Override
            public void setDisallowInterceptTouchEvent(boolean flag) {
                try {
                    XRefreshRecycleView refreshRecycleView = (XRefreshRecycleView) mRecyclerView.getRecyclerview().getParent();
                    refreshRecycleView.disallowInterceptTouchEvent(flag);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the player and stops event delivery.
        super.onDestroy();
        if (listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
        }
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        int ori = mContext.getResources().getConfiguration().orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            if (listVideoPlayer != null) listVideoPlayer.onDestroy();
        } else {
            if (listVideoPlayer != null) listVideoPlayer.onStop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The list is visible only in portrait and hidden in other orientations.
        super.onConfigurationChanged(newConfig);
        if (null != listVideoPlayer && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(mRecyclerView, View.VISIBLE);
        } else {
            Util.setVisibility(mRecyclerView, View.GONE);
        }
    }


    @Override
    protected void destoryRequest() {

    }

    /**
     * Handles events in a fixed order; the first matching branch wins and the read-aloud events
     * are only checked when none of the others match.
     */
    @Override
    public void onEventMainThread(EventBean event) {
        // The new city is used for the header on the next refresh, unless the location-weather
        // mode keeps the located city.
        if (EventUtil.isEvent(event, this.sign, "fresh_cityName")) {
            if (!isShowLocationWeather) {
                cityName = event.object.toString();
            } else {
                cityName = Variable.LOCATION_CITY_NAME;
            }
        } else if (EventUtil.isEvent(event, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            // Applies one subscribe change to items with the same subscribe id; storing the
            // timestamp first stops refreshAllData from repeating the full sync.
            try {
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                Bundle bundle = (Bundle) event.object;
                String id = bundle.getString("id", "");
                boolean isSubscribe = bundle.getBoolean("isSubsbried");
                if (mAdapter != null && mAdapter.getItems() != null) {
                    int size = mAdapter.getItems().size();
                    for (int i = 0; i < size; i++) {
                        Mix12Bean bean = mAdapter.getItems().get(i);
                        if (TextUtils.equals(id, bean.getSubscribe_id())) {
                            bean.setIsSubscribe(isSubscribe ? "1" : "0");
                        }
                    }
                    mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), "notifyChange");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", event.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", event.action)) {
            refreshAllData();
            changeItemSubscribeViewState();
        } else if (EventUtil.isEvent(event, "sign", Constants.RefreshData) && getUserVisibleHint()) {
            mRecyclerView.getxRefreshRecycleView().getRecyclerview().smoothScrollToPosition(0);
            mRecyclerView.startRefreshWithAnim();
            if (columnScrollChangedListener != null) columnScrollChangedListener.setScrollY(0);
            currentY = 0;
        } else if (EventUtil.isEvent(event, Variable.InterceptSystemBackSign, "system_exit_action")) {
            // Leaves vertical full screen when the back action arrives during it.
            if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer().isVerticalFull()) {
                listVideoPlayer.getVideoPlayer().updateOrientationPortraitFull();
            }
        } else if (columnCityMode && event.action.equals("refresh_location_and_data")) {
            selectedColumnCity = (LocationCityBean) event.object;
            if (selectedColumnCity == null) {
                SharedPreferenceService.getInstance(mContext).put("sp_key_current_selected_location", "");
                return;
            }
            if (!TextUtils.equals(selectedColumnCity.getId(), "-1") && !TextUtils.equals(selectedColumnCity.getCity(),
                    Variable.LOCATION_CITY_NAME)) {
                SharedPreferenceService.getInstance(mContext).put("sp_key_current_selected_location", JSON.toJSONString(selectedColumnCity));
            } else {
                selectedColumnCity = null;
                SharedPreferenceService.getInstance(mContext).put("sp_key_current_selected_location", "");
            }
            if (!isShowLocationWeather) {
                // Without location weather the header shows the selected city, or the located city
                // when none is stored.
                cityName = selectedColumnCity != null ? selectedColumnCity.getCity() : Variable.LOCATION_CITY_NAME;
            } else {
                cityName = Variable.LOCATION_CITY_NAME;
            }
            refreshOffset = "0";
            cityChanged = true;
            mRecyclerView.getxRefreshRecycleView().getRecyclerview().scrollToPosition(0);
            mRecyclerView.startRefreshWithAnim();
        } else { // 更新新闻朗读状态
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                // Start and single-item events highlight the item being read; pause and finish
                // events clear it.
                if (EventUtil.isEvent(event, "readNewsService", "readNews_state_start") || EventUtil.isEvent(event, "readNewsService", "readNews_init_single_item")) {
                    String id = (String) event.object;
                    mAdapter.setNowReadNewsId(id);
                    mAdapter.notifyDataSetChanged();
                } else if (EventUtil.isEvent(event, "readNewsService", "readNews_state_pause") || EventUtil.isEvent(event, "readNewsService", "readNews_finish_state")) {
                    mAdapter.finishNewsRead();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * 计算当前可见的所有Item
     */
    public void calExplosure() {
        if (mRecyclerView == null) return;
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getRecyclerview().getLayoutManager();
            int lastItem = layoutManager.findLastVisibleItemPosition() - mAdapter.getStart();
            // Subtracting getStart() turns adapter positions into bean indexes; any exception is
            // ignored.
            int firstItem = layoutManager.findFirstVisibleItemPosition() - mAdapter.getStart();
            for (int i = firstItem; i <= lastItem; i++) {
                Mix12Bean it = mAdapter.getItemBean(i);
                if (null != it && !TextUtils.isEmpty(it.getChannelTag())) {
                    long times = System.currentTimeMillis() - it.getExplosureTime();//Item展示在界面上的时间.
                    if (!it.isExplosured() && times >= 500) {//展示时间不少于500ms算展示了新闻.
                        HogeNewsFeedUtil.trackNewsExposure(it.getId(), it.getChannelTag(), it.getInfoType());
                        it.setExplosured(true);
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the read-aloud binding made in initReadNews.
        NewsReadManager.unbindReadNewsService(mContext);
    }

    /**
     * Returns the value of the first column_name pair in a "&"-separated string, for example
     * "&column_name=X&y=1" gives "X"; a missing key or empty input gives "".
     */
    private String getColumnName(String param) {
        String column_name = "";
        if (!TextUtils.isEmpty(param)) {
            String[] paramItems = param.split("&");
            if (paramItems != null) {
                for (String item : paramItems) {
                    String[] finalItem = item.split("=");
                    // A value containing "=" is cut at its first "=".
                    if (finalItem != null && finalItem.length > 1 && finalItem[0].equals("column_name")) {
                        column_name = finalItem[1];
                        break;
                    }
                }
            }
        }
        return column_name;
    }

    /**
     * Level "1" gives the located city with every "市" removed unless the suffix flag is on; level
     * "2" gives MIX8_CITY_NAME when the located city contains CITY_NAME; other cases use
     * column_name from mxu_params.
     */
    private String getColumnLocationCity() {
        String city = "";
        if (TextUtils.equals(columnLocationLevel, "1")) {
            if (!ConvertUtils.toBoolean(isShowColumnLocationSuffix, false)) {
                city = Variable.LOCATION_CITY_NAME.replace("市", "");
            } else {
                city = Variable.LOCATION_CITY_NAME;
            }
        } else if (TextUtils.equals(columnLocationLevel, "2")) {//区县级位置
            if (!TextUtils.isEmpty(Variable.LOCATION_CITY_NAME) && !TextUtils.isEmpty(Variable.CITY_NAME)
                    && Variable.LOCATION_CITY_NAME.contains(Variable.CITY_NAME)) {
                city = Variable.MIX8_CITY_NAME;
            } else {
                city = getColumnName(mxu_params);
            }
        } else {
            city = getColumnName(mxu_params);
        }
        return city;
    }

    /**
     * Only for a logged-in user: marks each returned site_id as subscribed in the shared map and
     * updates the subscription row; a failed request has no handler.
     */
    private void getMySubscribe() {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN))
            return;
        Map<String, String> params = new HashMap<>();
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/har_mySubscribe", params);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String results) {
                try {
                    String json = ValidateHelper.getValidDataStyle3(mContext, results, null, false);
                    if (TextUtils.isEmpty(json))
                        return;
                    JSONArray jsonArray = new JSONArray(json);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            SubscribeActionUtil.add(JsonUtil.parseJsonBykey(jsonObject, "site_id"), true);
                        }
                        changeItemSubscribeViewState();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "getMySubscribe json was parsed fail");
                }

            }
        }, null);
    }

    public boolean canGoBack() {
        View headerView = mRecyclerView.getHeaderView();
        // Back is allowed unless the header is a slider that is not on its first page.
        return headerView == null || !(headerView instanceof SliderImageViewBase) || ((SliderImageViewBase) headerView).getCurrentPos() == 0;
    }

    private void onOpenStatistics() {
        // Sends a start event when the state is 4, -1, or 0 with the page visible; for example -1
        // goes to 3 on resume, 4 on pause and 3 again on the next resume.
        if (isOpenState == 4 || isOpenState == -1 || (getUserVisibleHint() && isOpenState == 0)) {
            isOpenState = 3;
            HashMap<String, Object> map = new HashMap<String, Object>(8);
            map.put("data_tab_name", statisticsTagName);
            HGLNewsReport.onPageStart("首页", map);
            LogUtil.e("robin onResume statisticsTagName : " + statisticsTagName + " isOpen : " + isOpenState);
        }
    }

    private void onCloseStatistics() {
        // Sends an end event after any open state (-1, 1 or 3) and sets 4, so a second pause sends
        // nothing.
        if (isOpenState == -1 || isOpenState == 1 || isOpenState == 3) {
            isOpenState = 4;
            HashMap<String, Object> map = new HashMap<String, Object>(8);
            map.put("data_tab_name", statisticsTagName);
            HGLNewsReport.onPageEnd("首页", map);
            LogUtil.e("robin onPause statisticsTagName : " + statisticsTagName + " isOpen : " + isOpenState);
        }
    }

    private void onRefreshStatistics() {
        // Sends extra report data and then a content report with fixed codes and the current
        // column id and name.
        String location = "文章列表页";
        String facid = "拉取列表的新记录";
        String keyword = "";
        String assistId = "C01";
        HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams(location, facid, keyword, assistId));
        ItemBaseBean basebean = new ItemBaseBean();
        basebean.setColumn_id(columnId);
        basebean.setColumn_name(column_name);
        String eventCode = "A0011";
        String opDesc = String.valueOf(StatsEventType.click);
        Map<String, Object> contentMap = NewsReportDataUtil.getContentDataByCode(mContext, eventCode, basebean, opDesc);
        HGLNewsReport.sendNewsReportByPlat(contentMap, "WM_statistics");
    }
}
