/*
 * Drives an article detail screen: a WebView renders an HTML template filled with the article
 * JSON, and native audio and VR video players are laid over it at positions the page reports.
 * onCreate reads launch data and module config, lets the subclass build its views in initView,
 * wires the JS bridge, then asks the presenter for the detail, so setView must already have
 * created mNewsDetailPresenter by then. The presenter answers through showSuccessPage and
 * loadWebData, and onPageFinished starts image loading and restores audio. Page scripts call back
 * through NewsDetailJsInterface, which posts its view work to the UI thread. The placement fields
 * x, y, ratioWidth and ratioHeight are shared by the audio view, the video view and both scroll
 * handlers.
 */
package com.zenbefen.android.factory;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.animation.transfer.ActivityTransferUtil;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.callbacks.IBaiduSpeechListener;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.callbacks.ILikeQuickCommentListener;
import com.zenbefen.android.factory.callbacks.INewsDetailCallBack;
import com.zenbefen.android.factory.callbacks.INewsDetailJSCallback;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.presenter.NewsDetailH5MarkUtil;
import com.zenbefen.android.factory.presenter.NewsDetailPresenter;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailBDReadUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailBridgeUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.BrightnessPopWindow;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.NewsDetailFloatPlayerHelper;
import com.zenbefen.android.factory.util.NewsRequestUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.X5FontPopWindow;
import com.zenbefen.android.factory.util.X5FontPopWindowStyle2;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.NotchScreenUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.WebViewUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.factory.views.NewAudioViewLayout;
import com.zenbefen.android.factory.views.NewAudioViewStyle1Layout;
import com.zenbefen.android.factory.views.NewAudioViewStyle2Layout;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.ObservableX5WebView;
import com.zenbefen.android.factory.views.jswebview.HogeBridgeWebViewClient;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;
import com.zenbefen.android.factory.vr.VRVideoViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NewsVRDetailSimpleBaseActivity extends BaseSimpleActivity implements INewsDetailView,
        ObservableX5WebView.OnScrollChangedListener {
    protected boolean newsDetailStyle11HaveFloatWindow;
    /**
     * Set by showSuccessPage from the presenter's network flag; when true, loadWebData updates the
     * already loaded page through JavaScript instead of rebuilding and reloading the template.
     */
    protected boolean isNet;
    protected boolean isOnlyReadContent;//是否只是阅读模式
    private boolean isShowFloatingBtn;//是否显示悬浮播放按钮
    private boolean newsRemoveClickNum;//是否删除点击量
    /**
     * When true, both share paths pass goShareActivity a bitmap of the WebView's visible area
     * built by getBitmapForVisibleRegion.
     */
    protected boolean hasNewsScreenshot;//顶部可见部分截图
    protected boolean showCopyLink;
    protected boolean newsHasReport;
    private static final String TAG = "NewsDetailSimpleBaseActivity";
    /**
     * Not assigned in this class; when a subclass supplies it, onScrollChanged moves the audio
     * player into it while the audio position is off screen and back into the WebView when it
     * returns.
     */
    protected AbsoluteLayout audioContainer;
    /**
     * Article id from the bundle or the launch intent; it is appended to the detail URL and used
     * for comments, favorites, sharing, credit and the saved audio mark.
     */
    protected String id;

    protected ImageView moreImg;

    /**
     * Holds the HTML template text returned by getHtmlUrl(getTemplate()); loadWebData replaces its
     * placeholders and loads the result as data, so the text is rewritten in place on each
     * non-network load.
     */
    protected String htmlUrl;
    protected AdBaseBean adBaseBean;

    /**
     * Null until showSuccessPage gets a non-null detail, which is why the menu, comment and
     * like-count paths check it before use.
     */
    protected NewsDetailBean bean;
    protected NewsDetailBottomBaseView detailBottomView;//底部View

    /**
     * Replaces {appDIYSystem} in the template and is also the base URL given to
     * loadDataWithBaseURL, so relative paths in the template resolve against this asset folder.
     */
    protected String LOCAL_PATH = "file:///android_asset/newstemplate";
    protected boolean isNightStyle;
    protected boolean isShowFont = true;
    /**
     * Font level; getFontSize maps 0 to 3 onto CSS class names and any other value to an empty
     * string.
     */
    protected int fontSize;

    /**
     * Finds template placeholders such as {##content##}; group 1 is the text between the ## marks,
     * limited to word characters, slash and dot, and matched lazily so two placeholders on one
     * line stay separate.
     */
    protected Pattern pattern = Pattern.compile("\\{##([\\w/.]+?)##\\}");
    /**
     * Navigation bar height when the bar is shown (otherwise 0) plus the status bar height,
     * computed once in onCreate.
     */
    private int navbarHeight = 0;
    protected Handler handler = new Handler();
    /**
     * Delay in milliseconds before addAudioView shows the seekbar: openAudioUrl sets 3000 and the
     * audio restore in onPageFinished sets 300.
     */
    private long seekbar_show = 0;
    /**
     * Volatile because it is written from posted runnables; audioCheckRunnable sends REFRESH_AUDIO
     * only while it is true, refreshAudio clears it once AudioService stops playing, and
     * addAudioView sets it again after 5 s.
     */
    private volatile boolean isRefresh = true;
    /**
     * Saved audio mark; onPageFinished rebuilds the audio view only when this is non-empty.
     */
    private String postion = null;
    protected String platformType;

    private String sign_draft;
    protected String moduleSignForApi;
    protected String statiticsPreAction;
    protected ItemBaseBean itemBaseBean;
    protected Map<String, String> detail_api_data;
    protected int readNewsStyle;

    /**
     * Set when a share flow starts, either through the bridge share callback or the share_jifen
     * event; the next onResume requests share credit once and clears it.
     */
    private boolean goShare;
    protected int newsAudioStyle;

    private String daftKeywordsSearch;
    private String showZan;
    private String daftDigg;
    protected boolean shareFollowIsComment; //0：正常显示分享选项  1：跟评论统一标识
    protected boolean solveNewsErrorCode;
    /**
     * When true, the comment_action_comment event skips the publish statistics.
     */
    private boolean isGoCommentList = false; // 是否点击的评论列表标识
    /**
     * Seconds since the epoch when the detail was shown; onDestroy sends a reading duration only
     * when this is above 0.
     */
    private long pageShownTime = 0L;
    protected List<String> allShowImgList = new ArrayList<>();
    /**
     * Praise count as a string; onSupportActionHandle raises it by one over the larger of itself
     * and the locally stored count.
     */
    private String currentSupportNum = "0";
    /**
     * Whether the local praise database marks this article as praised; setLikeQuickComment does
     * nothing but the hook call while it is true.
     */
    protected boolean praiseStatus;
    private String pushId;// 定向推送id

    protected NewsDetailBridgeUtil mBridgeUtil;
    /**
     * Handed to the font and brightness pop-ups and to the favorite helpers so their results come
     * back here: font size goes to the WebView, favorite state to onFavorAction and night mode to
     * setChangeNightMode.
     */
    protected INewsDetailCallBack newsDetailCallBack = new INewsDetailCallBack() {

        @Override
        public void setFontSize(int defaultSize) {
            fontSize = defaultSize;
            mNewsDetailSimpleUtil.setAdjustFontSize(mWebView, defaultSize);
        }

        @Override
        public void setFavor(boolean IsStore) {
            onFavorAction(IsStore);
        }

        @Override
        public void setSupport(boolean IsSupport) {
            // The IsSupport flag is not used; onSupportActionHandle reads the praise state from
            // the local database itself.
            onSupportActionHandle();
        }

        @Override
        public void changeStyle(boolean isNightStyle, boolean isNeedSwitch) {
            setChangeNightMode(isNightStyle, isNeedSwitch);

        }
    };
    protected SimpleBridgeWebView mWebView;
    protected NewsDetailBDReadUtil mNewsDetailDBReadUtil;
    private static final int REFRESH_AUDIO = 1;    //音频
    protected AudioSharedPreference audioSharedPreference = null;
    protected String responseData;
    /**
     * Created in setView; onCreate's getDetailData and the page-finish handler use it, so setView
     * has to run during initView.
     */
    protected NewsDetailPresenter mNewsDetailPresenter;
    private String moduleId;
    private String hgOutlink;
    /**
     * Read in getBundleData to pick the outlink and module id, so a subclass must set it before
     * onCreate reaches that call.
     */
    protected boolean ofVod;
    protected VRVideoViewLayout mVideoViewLayout;

    /**
     * Layout resource that onCreate inflates and sets as the content view.
     */
    protected abstract int getResId();

    /**
     * Called by onCreate before the bridge is built; it must create mWebView and detailBottomView,
     * which onCreate uses straight after.
     */
    protected abstract void initView();

    /**
     * Template key passed to getHtmlUrl to get the HTML text held in htmlUrl.
     */
    protected abstract String getTemplate();

    /**
     * Passed to the read-aloud helper on MENU_READ and on speech events.
     */
    public ImageView img;

    protected NewsDetailSimpleUtil mNewsDetailSimpleUtil;

    /**
     * Runs on the main looper, so refreshAudio is called on the UI thread when checkAudioClick
     * posts its messages.
     */
    private Handler newDetailHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_AUDIO:
                    refreshAudio();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after the callback.
            return false;
        }
    });
    protected VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void back() {
            // A floating player is closed and released; in landscape only portrait orientation is
            // requested and the player stays; otherwise the inline player is destroyed and every
            // child of the WebView is removed, which also drops an audio view placed there.
            if (floatShown()) {
                floatingPlayerClose();
                if (mVideoViewLayout != null) {
                    mVideoViewLayout.onDestroy();
                }
                mWebView.removeAllViews();
                mVideoViewLayout = null;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                mVideoViewLayout.onDestroy();
                mWebView.removeAllViews();
                mVideoViewLayout = null;
            }
        }

        @Override
        public void loadVideoUrl(String videoUrl) {
        }

        @Override
        public void fullScreen() {
        }

        @Override
        public void share() {
        }

        @Override
        public void comment() {
        }

        @Override
        public void finish() {
        }
    };
    /**
     * Created lazily by initAudioView; onPause (when finishing) and onDestroy unregister its
     * receiver and null it.
     */
    private NewAudioViewLayout mAudioViewLayout;
    private Map<String, Boolean> isSuccessLoadImageMap;
    /**
     * Exposed to page scripts under the name "news" by setView.
     */
    private NewsDetailJsInterface jsInterface;
    protected final static int MENU_RIGHT = 11;
    private final static int MENU_READ = 51;
    private NewsDetailFloatPlayerHelper floatingPlayViewHelper;
    /**
     * Saved by setNavigationBar(true) before going full screen and put back by
     * setNavigationBar(false).
     */
    private int defaultSystemUI, defaultDisplayCutoutMode;
    private boolean floatingPlayerShown = false;
    /**
     * Last overlay placement in WebView pixels; addVideoView and addAudioView both overwrite
     * these, so the scroll handlers and floatingPlayerRestore work with whichever media was placed
     * last.
     */
    private int x, y, ratioWidth, ratioHeight;
    private View mContentView;
    private BrightnessPopWindow BrightPop;
    private ArrayList items;
    /**
     * Audio metadata stored by openAudioUrl and applied by addAudioView when the page reports the
     * audio position.
     */
    private String audio_title, audio_url, audio_duration, audio_state;
    private int audio_progess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; setContentView then attaches it with the below-bar flag.
        mContentView = mLayoutInflater.inflate(getResId(), null);
        setContentView(mContentView, isBelowBar());
        // Background colour comes from module config, trying listBackground, then
        // globalBackground, then white.
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#ffffff"));
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil(mActivity, sign);
        // Initial font level from preferences; no callback is passed here, while onPageFinished
        // calls again with newsDetailCallBack.
        fontSize = mNewsDetailSimpleUtil.getTextSize(mSharedPreferenceService, null);
        Log.i("hudebo", "进入页面:" + System.currentTimeMillis());
        getBundleData();
        initModuleData();
        initView();
        // Uses the activity's WebView when initView created one, otherwise a temporary WebView,
        // only to read its user agent.
        WebView webview = mWebView == null ? new WebView(mContext) : mWebView;// 获取WebView的User-Agent
        initWebviewUserAgent(webview);
        Variable.webviewDefaultAgent = new WebView(mContext).getSettings().getUserAgentString();
        // Built after initView because it needs mWebView; the detail API map is set before
        // registerHandler is called.
        mBridgeUtil = new NewsDetailBridgeUtil(this, mWebView, sign, fdb, platformType);
        mBridgeUtil.setDetailApi(detail_api_data);
        mBridgeUtil.registerHandler();

        initReadNewsService();


        // Likes from the page go through setLikeQuickComment(true), which skips the local goPraise
        // call and the newsZanStatus script.
        mBridgeUtil.setQuickCommentListener(new ILikeQuickCommentListener() {
            @Override
            public void onLike() {
                setLikeQuickComment(true);

                NewsDetailSimpleUtil.sendStatisticsEventToYichun(bean, "sw_like","");

            }
        });
        mBridgeUtil.setiShareCallBack(new NewsDetailSimpleUtil.IShareCallBack() {
            @Override
            public void next() {
                goShare = true;
            }
        });

        // Registered for events handled in onEventMainThread; onDestroy unregisters.
        EventUtil.getInstance().register(this);

        htmlUrl = mNewsDetailSimpleUtil.getHtmlUrl(getTemplate());
        mNewsDetailSimpleUtil.setParams(hgOutlink, moduleId, statiticsPreAction);

        mNewsDetailSimpleUtil.setItemBaseBean(itemBaseBean);
        // Example: a shown 126 px navigation bar and a 72 px status bar give 198.
        navbarHeight = (ScreenUtil.isNavigationBarShow(mActivity) ? ScreenUtil.getNavigationBarHeight(mContext) : 0) + ScreenUtil.getStatusBarHeight(mActivity);

        // Night mode is kept in the local database as a DBDetailBean under myStyleUrl with data
        // "1"; the news_change_nightmode event writes it.
        DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, "myStyleUrl");
        if (detailBean != null && detailBean.getData().equals("1")) {
            isNightStyle = true;
            detailBottomView.changeStyle(isNightStyle);
            actionBar.setBackgroundResource(R.drawable.night_bg_color);
            actionBar.setTitleColor(0xff999999);
            mRequestLayout.setBackgroundResource(R.drawable.night_bg_color);
            mLoadingFailureLayout.setBackgroundResource(R.drawable.night_bg_color);
            ((ViewGroup) (mWebView.getParent())).setBackgroundColor(0xff333333);
        }
        Log.i("hudebo", "开始请求:" + System.currentTimeMillis());
        // Needs mNewsDetailPresenter, which setView creates.
        getDetailData();
        // Created last; floatingPlayerClose, which onDestroy calls, uses this helper.
        floatingPlayViewHelper = new NewsDetailFloatPlayerHelper(this);

    }

    /**
     * Does nothing when readNewsStyle is 0; otherwise creates the read-aloud helper and routes the
     * bridge's speech start, pause and resume to it.
     */
    protected void initReadNewsService() {
        if (readNewsStyle == 0) {
            return;
        }
        mNewsDetailDBReadUtil = new NewsDetailBDReadUtil(mContext);
        mNewsDetailDBReadUtil.initReadNewsService(sign, readNewsStyle);

        mBridgeUtil.setSpeechListener(new IBaiduSpeechListener() {
            @Override
            public void start() {
                mNewsDetailDBReadUtil.setReadContentWithoutFloat(bean);
            }

            @Override
            public void pause() {
                mNewsDetailDBReadUtil.pause();
            }

            @Override
            public void resume() {
                mNewsDetailDBReadUtil.resume();
            }
        });
    }

    /**
     * With a bundle, sign_draft is taken from it and stored in preferences; without one, the id
     * comes from the intent and sign_draft is read back from preferences.
     */
    protected void getBundleData() {
        if (bundle != null) {
            id = bundle.getString("id");
            items = bundle.getParcelableArrayList("list");
            platformType = bundle.getString("platformType");
            sign_draft = bundle.getString("sign_of_draft");
            mSharedPreferenceService.put("sign_draft", sign_draft);
            moduleSignForApi = bundle.getString("moduleSignForApi");
            statiticsPreAction = bundle.getString("Statitics_Action_Name");
            itemBaseBean = (ItemBaseBean) bundle.getSerializable("itemBaseBean");
            // Defaults to an empty string; onPageFinished puts it on the bean before the enter
            // statistics.
            pushId = bundle.getString("data_content_push_id", "");
        } else {
            id = getIntent().getStringExtra("id");
            sign_draft = mSharedPreferenceService.get("sign_draft", "");
        }
        // ofVod chooses the video outlink and module id, otherwise the news ones; setParams
        // receives both in onCreate.
        if (ofVod) {
            hgOutlink = "vod/VideoDetail";
            moduleId = "video";
        } else {
            hgOutlink = "news/NewsDetail";
            moduleId = "news";
        }
    }

    protected void initModuleData() {
        // detail_api_data stays null when there is no moduleSignForApi or no module data, and
        // getDetailData then falls back to the global API map.
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> detailModuleData = ConfigureUtils.getModuleData(moduleSignForApi);
            detail_api_data = detailModuleData != null ? ConfigureUtils.toMap(detailModuleData.get("api")) : null;
        }
        daftKeywordsSearch = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/daftKeywordsSearch", "");
        showZan = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.draftPraise, "0");
        daftDigg = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/daftDigg", "0");
        readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "2"));
        readNewsStyle = 0;
        // True only when the configured value is exactly "1".
        shareFollowIsComment = TextUtils.equals("1", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.shareFollowIsComment, "0"));
        newsAudioStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.newsAudioStyle, "0"));
        solveNewsErrorCode = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.SolveNewsErrorCode, "0"));
        isOnlyReadContent = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.isOnlyReadContent, "0"));
        newsDetailStyle11HaveFloatWindow = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.newsDetailStyle11HaveFloatWindow, "0"));
        isShowFloatingBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.isShowWidgetPlayBtn, "0"));
        newsRemoveClickNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.newsRemoveClickNum, "0"));
        hasNewsScreenshot = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.hasNewsScreenshot, "0"));
        showCopyLink = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.showCopyLink, "0"));
        newsHasReport = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.newsHasReport, "0"));
        // True only when the configured value is exactly "1"; the default "1" shows the font
        // option.
        isShowFont = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs//openTextFont", "1").equals("1");
    }

    @Override
    protected void initActionBarColor() {
        // In night mode the action bar gets the night background and a grey title; otherwise the
        // base colours apply.
        if (isNightStyle) {
            actionBar.setBackgroundResource(R.drawable.night_bg_color);
            actionBar.setTitleColor(0xff999999);
        } else {
            super.initActionBarColor();
        }
    }

    protected void addRightMenu() {
        addShareMenu(false);
    }

    /**
     * Adds the "more" button when forced or when sharing is not tied to comments: a 45 dp wide,
     * full-height frame with a 10 dp right margin and the icon centred, registered as MENU_RIGHT.
     */
    protected void addShareMenu(boolean is_choose_share) {
        if (is_choose_share || !shareFollowIsComment) {
            moreImg = new ImageView(mContext);
            ThemeUtil.setImageResource(moreImg, R.drawable.content_6_more_2x);
            FrameLayout fl = new FrameLayout(mContext);
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fp.gravity = Gravity.CENTER;
            fl.addView(moreImg, fp);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(Util.toDip(45), ViewGroup.LayoutParams.MATCH_PARENT);
            ll.rightMargin = Util.toDip(10);
            fl.setLayoutParams(ll);
            actionBar.addMenu(MENU_RIGHT, fl, false);
        }

    }

    @Override
    public void onMenuClick(int id, View view) {
        switch (id) {
            case MENU_RIGHT:
                onRightMenuAction();
                break;
            case MENU_READ:
                // mNewsDetailDBReadUtil exists only when initReadNewsService created it, so this
                // entry needs readNewsStyle other than 0.
                mNewsDetailDBReadUtil.setReadContent(img, bean, this.id, getFragmentManager());
                break;
            default:
                super.onMenuClick(id, view);
                break;
        }
    }

    protected void onRightMenuAction() {
        // Before the detail loads there is nothing to share, so neither statistics nor the share
        // screen are started.
        if (bean == null) {
            return;
        }
        // A "vod" module id selects the video-page labels; any other value selects the
        // article-page labels.
        HashMap<String, Object> extra = NewsReportExtraUtil.getTRSExtraParams(TextUtils.equals(bean.getModule_id(), "vod") ? "视频详情页" : "普通稿件详情页", "点击更多标识", "", "C01");
        HGLNewsReport.setExtraDatas(extra);
        HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "300027", mNewsDetailSimpleUtil.getCloudStatiticsBean(bean), String.valueOf(StatsEventType.share)), "TRS_statistics");
        if (hasNewsScreenshot) {
            mNewsDetailSimpleUtil.goShareActivity(sign, bean, id, false, getShareBundle(), getBitmapForVisibleRegion(mWebView));
        } else {
            mNewsDetailSimpleUtil.goShareActivity(sign, bean, id, false, getShareBundle());
        }

    }

    /**
     * Turns on the drawing cache only long enough to build a bitmap from it; returns null when
     * there is no WebView or no cache.
     */
    public static Bitmap getBitmapForVisibleRegion(WebView webView) {
        Bitmap bitmap = null;
        if (webView != null) {
            webView.setDrawingCacheEnabled(true);
            if (webView.getDrawingCache() != null) {
                bitmap = Bitmap.createBitmap(webView.getDrawingCache());
            }
            webView.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    protected void setView() {
        // Sets up the page bridge, WebView settings, presenter, page client and bottom bar
        // listener; onCreate needs the presenter, so this has to run from initView.
        jsInterface = new NewsDetailJsInterface();
        // Transparent background lets the parent's colour, which the night-mode code sets, show
        // through the page.
        mWebView.setBackgroundColor(0); // 背景色
        mWebView.getBackground().setAlpha(0);
        WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSavePassword(false);

        // Pages loaded from file URLs may not read other files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        mWebView.addJavascriptInterface(jsInterface, "news");
        try {
            // The scroll listener only exists on ObservableX5WebView, and any Exception or Error
            // while attaching it is ignored.
            if (mWebView instanceof ObservableX5WebView) {
                ((ObservableX5WebView) mWebView).setOnScrollChangedListener(this);
            }
        } catch (Exception | Error e) {
        }

        mNewsDetailPresenter = new NewsDetailPresenter(this, this);

        // Maps an original image URL to true once loadimgSuccess reports it; the image-open
        // handlers use it to choose between opening the viewer and reloading.
        isSuccessLoadImageMap = new HashMap<>();
        mWebView.setBridgeWebViewClient(new HogeBridgeWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs when the template has rendered: shows the page, starts image loading,
                // reapplies the font through the callback, sends enter statistics, reapplies night
                // style, sets share visibility, then calls onPageFinish.
                showContentView(true, mWebView);
                mWebView.setVisibility(View.VISIBLE);
                Log.i("hudebo", "页面渲染完成:" + System.currentTimeMillis());
                mNewsDetailPresenter.startLoadImg();
                fontSize = mNewsDetailSimpleUtil.getTextSize(mSharedPreferenceService, newsDetailCallBack);
                bean.setPushId(pushId);
                mNewsDetailSimpleUtil.onStatisticsEnterAction(bean, String.valueOf(StatsEventType.click));
                if (isNightStyle) {
                    mNewsDetailSimpleUtil.setNightStyle(mWebView, isNightStyle);
                    mNewsDetailSimpleUtil.setNightMode(isNightStyle);
                }
                if (shareFollowIsComment) {
                    // The bean's isComment value is written into the script call as it is.
                    mWebView.loadUrl("javascript:setShareVisibility(" + bean.getIsComment() + ")");
                }
                onPageFinish();
                if (mAudioViewLayout != null) {
                    // After 500 ms a saved audio mark is restored: "playing" or "play" reads the
                    // saved progress and shows the player as playing, "pause" shows it paused, and
                    // any other state leaves it absent.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(postion)) {
                                seekbar_show = 300;
                                audio_state = audioSharedPreference.getString(NewAudioViewLayout.AUDIO_STATE, "");
                                if (TextUtils.equals(audio_state, "playing") || TextUtils.equals(audio_state, "play")) {
                                    audio_progess = audioSharedPreference.getInt(NewAudioViewLayout.AUDIO_PROGRESS, 0);
                                    addAudioView(postion);
                                    mAudioViewLayout.setState("playing");
                                } else if (TextUtils.equals(audio_state, "pause")) {
                                    addAudioView(postion);
                                    mAudioViewLayout.setState("pause");
                                }
                            }
                        }
                    }, 500);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isReload) {
                return true;
            }
        });

        detailBottomView.setModuleData(module_data);
        detailBottomView.setCallBackListener(new MixBottomLayoutListener() {

            @Override
            public void onSupportAction() {
                // When the draftPraiseNeedLogin config is true (default "1") and there is no user
                // token, the user is sent to login and the praise is not recorded.
                if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/draftPraiseNeedLogin", "1")) && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, this.getClass().getName(), null);
                    return;
                }
                onSupportActionHandle();
            }

            @Override
            public void onShareAction() {
                if (hasNewsScreenshot) {
                    mNewsDetailSimpleUtil.goShareActivity(sign, bean, id, false, getBottomShareBundle(), getBitmapForVisibleRegion(mWebView));
                } else {
                    mNewsDetailSimpleUtil.goShareActivity(sign, bean, id, false, getBottomShareBundle());
                }

            }

            @Override
            public void onFaverAction() {
                mNewsDetailSimpleUtil.onStoreAction(fdb, bean, id, newsDetailCallBack);
            }

            @Override
            public void onCommentAction() {
                // true opens the comment input; goCommentList below passes false to open the list,
                // and each reports its own click.
                mNewsDetailSimpleUtil.goCommentActivity(sign, bean, id, moduleSignForApi, true);
                onCommentClick();
            }

            @Override
            public void goCommentList() {
                mNewsDetailSimpleUtil.goCommentActivity(sign, bean, id, moduleSignForApi, false);
                onCommentListClick();
            }

            @Override
            public void onBackAction() {
                goBack();
            }

            @Override
            public void onDanmuAction(boolean is_show) {
            }

            @Override
            public void onDownloadPicAction() {
            }

            @Override
            public void onLikeQuickCommentAction() {
                // Same login gate as onSupportAction before the like-and-comment action.
                if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/draftPraiseNeedLogin", "1")) && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, this.getClass().getName(), null);
                    return;
                }
                setLikeQuickComment(false);

            }


        });


    }

    /**
     * is_share is true for likes from the page bridge and false from the bottom bar. Only when not
     * yet praised: a logged-in user with quick-comment text posts it, the bottom-bar path also
     * records the praise and refreshes the page, and onSupport is told. The hook always runs, then
     * praiseStatus is reread from the database.
     */
    protected void setLikeQuickComment(boolean is_share) {

        String content = mNewsDetailSimpleUtil.getQuickCommentContext();
        if (!praiseStatus) {
            if (!Util.isEmpty(Variable.SETTING_USER_TOKEN) && !TextUtils.isEmpty(content)) {
                mNewsDetailSimpleUtil.goQuickComment(bean, id, content,platformType);
            }
            if (!is_share)
            {
                mNewsDetailSimpleUtil.goPraise(bean);
                mWebView.loadUrl("javascript:newsZanStatus()");
            }
            onSupport(true, false, "");
        }
        onLikeQuickCommentActn(content, praiseStatus);

        praiseStatus = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
    }

    /**
     * Hook for subclasses to update the praise display; isFirst is true only from
     * setDefaultLikeCount.
     */
    protected void onSupport(Boolean isPraise, Boolean isFirst, String num) {
    }

    /**
     * Hook for subclasses; newsDetailCallBack.setFavor forwards the favorite state here.
     */
    protected void onFavorAction(boolean isNeedChangeIcon) {

    }

    /**
     * Hook for subclasses, called on every like-and-comment action with the praise state from
     * before the action.
     */
    protected void onLikeQuickCommentActn(String content, boolean praiseStatus) {

    }

    /**
     * Does nothing if the article is already praised locally. Otherwise the new count is one above
     * the larger of the stored and current counts, is saved through onPraiseAction and is shown
     * via onSupport; credit is requested even when no statistics bean is built.
     */
    protected void onSupportActionHandle() {
        boolean clicked = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
        if(!clicked)
        {
            DBPraiseBean dbPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
            String currentPraiseNum = null;
            if (dbPraiseBean != null) {
                currentPraiseNum = dbPraiseBean.getPraiseNum();
            }
            CloudStatisticsShareBean shareBean = new NewsDetailSimpleUtil(NewsVRDetailSimpleBaseActivity.this, sign).getCloudStatiticsBean(bean);
            if (shareBean != null) {
                if (!TextUtils.isEmpty(currentPraiseNum)) {
                    // Example: stored "12" and current "10" give max 12 plus 1, so "13"; with
                    // nothing stored, "10" becomes "11".
                    currentSupportNum = ConvertUtils.toString(Math.max(ConvertUtils.toInt(currentPraiseNum), ConvertUtils.toInt(currentSupportNum)) + 1);
                } else {
                    currentSupportNum = ConvertUtils.toString(ConvertUtils.toInt(currentSupportNum) + 1);
                }
                shareBean.setPraise_num(currentSupportNum);
                CommomLocalPraiseUtil.onPraiseAction(mContext, fdb, shareBean);
                onSupport(true, false, "" + currentSupportNum);
            }
            CCMemberCreditUtil.creditOprationWithParam("praise", id, null);
        }

    }

    protected void onCommentClick() {
        if (bean != null) {
            // Clears the comment-list flag so a later successful comment event is reported.
            isGoCommentList = false;
            HashMap<String, Object> extra = NewsReportExtraUtil.getTRSExtraParams(TextUtils.equals(bean.getModule_id(), "vod") ? "视频详情页" : "普通稿件详情页", "点击评论框", "", "");
            HGLNewsReport.setExtraDatas(extra);
            HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "300028", mNewsDetailSimpleUtil.getCloudStatiticsBean(bean), String.valueOf(StatsEventType.comment)), "TRS_statistics");
        }
    }

    protected void onCommentListClick() {
        // Set even when the bean is missing, so comment events after this skip the publish
        // statistics.
        isGoCommentList = true;
        if (bean != null) {
            HashMap<String, Object> extra = NewsReportExtraUtil.getTRSExtraParams(TextUtils.equals(bean.getModule_id(), "vod") ? "视频详情页" : "普通稿件详情页", "点击评论标识", "", "");
            HGLNewsReport.setExtraDatas(extra);
            HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "300013", mNewsDetailSimpleUtil.getCloudStatiticsBean(bean), String.valueOf(StatsEventType.comment)), "TRS_statistics");
        }
    }

    /**
     * Options for the top-menu share screen; only showFont depends on config.
     */
    protected Bundle getShareBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", true);
        bundle.putBoolean("showCollection", true);
        bundle.putBoolean("showBrightness", true);
        bundle.putBoolean("showNightMode", true);
        bundle.putBoolean("showFont", isShowFont);
        bundle.putBoolean("showNewReport", true);
        bundle.putBoolean("showFuncMenu", true);
        return bundle;
    }

    /**
     * Null in this class; subclasses return options for the bottom-bar share.
     */
    protected Bundle getBottomShareBundle() {
        return null;
    }

    /**
     * isNeedChangeIcon is the requested night state; nothing happens if it already matches.
     * isNeedSwitch decides whether the page style is switched as well, while the saved mode,
     * bottom bar, action bar and background colours always follow.
     */
    protected void setChangeNightMode(boolean isNeedChangeIcon, boolean isNeedSwitch) {
        if (isNightStyle == isNeedChangeIcon) {
            return;
        }
        isNightStyle = isNeedChangeIcon;
        if (isNeedSwitch) {
            mNewsDetailSimpleUtil.setNightStyle(mWebView, isNeedChangeIcon);
        }
        mNewsDetailSimpleUtil.setNightMode(isNeedChangeIcon);
        detailBottomView.changeStyle(isNeedChangeIcon);
        initActionBarColor();
        if (isNeedChangeIcon) {
            mRequestLayout.setBackgroundResource(R.drawable.night_bg_color);
            mLoadingFailureLayout.setBackgroundResource(R.drawable.night_bg_color);
            ((ViewGroup) (mWebView.getParent())).setBackgroundColor(0xff999999);
        } else {
            mRequestLayout.setBackgroundColor(0xfff9f9f9);
            mLoadingFailureLayout.setBackgroundColor(0xfff9f9f9);
            ((ViewGroup) (mWebView.getParent())).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    protected void getDetailData() {
        // Three cases: module detail_url when detail_api_data is set; otherwise
        // publish/detail_url_plus for platformType "plus", else publish/detail_url. Each gets
        // "&id=" plus the id, so the configured URL must already have a query string.
        String detailApi = detail_api_data != null ? ConfigureUtils.getUrl(detail_api_data, "detail_url") + "&id=" + this.id : "plus".equals(platformType) ? ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url_plus") + "&id=" + this.id : ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + this.id;
        mNewsDetailPresenter.getDetailData(detailApi);

    }


    protected void checkComment() {
        // Before the detail arrives there is no bean, so the count request waits for
        // showSuccessPage, which calls this again.
        if (bean == null) {
            return;
        }
        String commentCountApi = NewsDetailApiUtil.getCommentCountUrl(detail_api_data, platformType);
        mNewsDetailPresenter.getCommentCount(commentCountApi, bean, id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HGLNewsReport.onPageStart("稿件详情页");
        checkComment();
        String checkid;
        // Favorite state is checked by the item's info id when present, otherwise by the article
        // id.
        if (itemBaseBean != null && !TextUtils.isEmpty(itemBaseBean.getInfoId())) {
            checkid = itemBaseBean.getInfoId();
        } else {
            checkid = id;
        }
        mNewsDetailSimpleUtil.checkFavorite(checkid, fdb, newsDetailCallBack);
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onResume();
        }
        if (mBridgeUtil != null && mBridgeUtil.getWebViewLifeCycle() != null) {
            mBridgeUtil.getWebViewLifeCycle().onResume();
        }
        // Credit for a share started earlier is requested once on return, then the flag is
        // cleared.
        if (goShare) {
            CCMemberCreditUtil.creditOprationWithParam("share", id, null);
            goShare = false;
        }
    }

    @Override
    public void showSuccessPage(JSONObject Jobject, NewsDetailBean mNewsDetailBean, boolean network) {
        try {
            isNet = network;
            // Keywords are blanked unless keyword search is configured as "1".
            if(!"1".equals(daftKeywordsSearch)) {
                Jobject.put("keywords", "");
            }

            // The shown praise count is the larger of the server and local values: server 5 and
            // local 8 give 8, written back to both the JSON and the bean.
            int oldPraise = ConvertUtils.toInt(Jobject.optString("praise_num"));
            DBPraiseBean dbPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), mNewsDetailBean.getId(), mNewsDetailBean.getModule_id());
            if (dbPraiseBean != null) {
                String currentPraiseNum = dbPraiseBean.getPraiseNum();
                oldPraise = Math.max(oldPraise, ConvertUtils.toInt(currentPraiseNum));
            }
            Jobject.put("praise_num", oldPraise);
            mNewsDetailBean.setPraiseCount(String.valueOf(oldPraise));
            if(newsRemoveClickNum){
                Jobject.remove("click_num");
            }
            // The adjusted JSON is cached as responseData, which loadWebData inserts into the
            // page; an exception in this block keeps any earlier value.
            responseData = Jobject.toString();
            JSONObject adObj = Jobject.optJSONObject("ad");
            if (adObj != null) {
                adBaseBean = ADJsonUtil.getAdBean(adObj);
            }
        } catch (Exception e) {
        }
        if (mNewsDetailBean == null) {
            return;
        }
        pageShownTime = System.currentTimeMillis() / 1000;
        bean = mNewsDetailBean;
        addRightMenu();
        checkComment();
        // Any isComment other than "0" shows the bottom bar and forces the share menu; "0" turns
        // off praise and digg for the bridge before setCommomParams receives them.
        if (!TextUtils.equals("0", bean.getIsComment())) {
            Util.setVisibility(detailBottomView, View.VISIBLE);
            addShareMenu(true);
        } else {
            showZan = "0";
            daftDigg = "0";
            addShareMenu(false);
        }

        mBridgeUtil.setCommomParams(bean, this.id, showZan, daftDigg, moduleSignForApi);
        // The click count returned by the request is written into the page through setClickNum.
        NewsRequestUtil.onClickAction(bean, new ICommonRequestListenter() {
            @Override
            public void next(String click) {
                mWebView.loadUrl("javascript:setClickNum(" + click + ")");
            }
        });
        setActionTitle(mNewsDetailBean);
        // Uses xhzy_id when present, otherwise content_id; true marks entry, and onDestroy sends
        // false.
        mNewsDetailSimpleUtil.recordEvent(!Util.isEmpty(bean.getXhzy_id()) ? bean.getXhzy_id() : bean.getContent_id(), true);
        mNewsDetailSimpleUtil.getQuickCommentList(bean);
        setDefaultLikeCount();
    }

    /**
     * Takes the larger of the stored and bean praise counts, "0" when both are empty; onSupport
     * runs in finally with isFirst true even when parsing fails, then the page is asked to refresh
     * its praise state.
     */
    protected void setDefaultLikeCount() {
        if (bean == null) {
            return;
        }
        praiseStatus = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());


        try {
            String count = bean.getPraiseCount();
            String currentPraiseNum = null;
            DBPraiseBean dbPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
            if (dbPraiseBean != null && !TextUtils.isEmpty(dbPraiseBean.getPraiseNum())) {
                currentPraiseNum = dbPraiseBean.getPraiseNum();
            }
            if (!TextUtils.isEmpty(currentPraiseNum)) {
                count = ConvertUtils.toString(Math.max(ConvertUtils.toInt(currentPraiseNum), ConvertUtils.toInt(count)));
            }
            if (TextUtils.isEmpty(count)) {
                currentSupportNum = "0";
            } else {
                currentSupportNum = String.valueOf(count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onSupport(false, true, currentSupportNum);
        }
        mWebView.loadUrl("javascript:newsZanStatus()");

    }

    protected void setActionTitle(NewsDetailBean bean) {
        // An empty column name leaves the current title.
        if (!TextUtils.isEmpty(bean.getColumn_name())) {
            actionBar.setTitle(bean.getColumn_name());
        }
    }

    @Override
    public void showFailurePage() {
        showLoadingFailureContainer(false, mWebView);
    }

    @Override
    public void setCommentCount(int count) {
        // A zero count is ignored, so the bottom bar keeps its previous text.
        if (count == 0) {
            return;
        }
        detailBottomView.setCommentNum(count + "");
    }

    @Override
    public void loadWebData(final String webDataAfterParse) {
        try {
            // Network data updates the page already shown: the detail is wrapped as {"detail":...}
            // and the content is quoted with JSONObject.quote so it is a valid script string.
            if (isNet) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String responseData = "{\"detail\":" + NewsVRDetailSimpleBaseActivity.this.responseData + "}";
                        mWebView.loadUrl("javascript:updateNewsdetail(" + responseData + ")");
                        mWebView.loadUrl("javascript:updateContent(" + JSONObject.quote(webDataAfterParse) + ")");
                        mNewsDetailPresenter.startLoadImg();
                        mNewsDetailSimpleUtil.setAdjustFontSize(mWebView, fontSize);
                    }
                });

                return;
            }
            long starttime = System.currentTimeMillis();
            htmlUrl = htmlUrl.replace("{appDIYSystem}", LOCAL_PATH);

            // Example: WIDTH 1080 and DESITY 3 give 1080 / 3 / 750 * 100 = 48.0.
            htmlUrl = htmlUrl.replace("{appFontSize}", String.valueOf((float) Variable.WIDTH / Variable.DESITY / 750 * 100));
            htmlUrl = htmlUrl.replace("{##fontSize##}", getFontSize());
            try {
                // Puts the parsed content into the detail JSON, using the first element when the
                // response is an array, so {##newdetail##} carries the processed text.
                if (solveNewsErrorCode) {
                    JSONObject jObject;
                    if (responseData.startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(responseData);
                        jObject = jsonArray.getJSONObject(0);
                    } else {
                        jObject = new JSONObject(responseData);
                    }
                    if (jObject.has("content")) {
                        jObject.put("content", webDataAfterParse);
                    }
                    responseData = jObject.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The matcher runs over the text as it was before the loop, and String.replace swaps
            // every copy of a placeholder, so repeats only repeat the same replacement; names
            // other than newdetail and content stay in the page.
            Matcher matcher = pattern.matcher(htmlUrl);
            while (matcher.find()) {
                if (TextUtils.equals("newdetail", matcher.group(1))) {
                    htmlUrl = htmlUrl.replace("{##newdetail##}", "{\"detail\":" + responseData + "}");
                } else if (TextUtils.equals("content", matcher.group(1))) {
                    htmlUrl = htmlUrl.replace("{##content##}", webDataAfterParse);
                }
            }
            if (isNightStyle) {
                // Only a bare <body> tag gets the night class; a body tag with attributes is not
                // changed.
                htmlUrl = htmlUrl.replace("<body>", "<body class=\"nightStyle\">");
                mNewsDetailSimpleUtil.setNightMode(isNightStyle);
            }
            htmlUrl = WebViewUtil.autoAdaptWithViewport(htmlUrl);
            // The WebView load is posted to the UI thread, so this method may be called from any
            // thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mWebView.loadDataWithBaseURL(LOCAL_PATH, htmlUrl, "text/html", "UTF-8", "");

                }
            });
            Log.i("hudebo", "请求完:" + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: level 2 gives "bigfont", which replaces {##fontSize##} in the template.
     */
    public String getFontSize() {
        switch (fontSize) {
            case 0:
                return "smallfont";
            case 1:
                return "midfont";
            case 2:
                return "bigfont";
            case 3:
                return "mostfont";

            default:
                return "";
        }
    }

    @Override
    public void showAllImg(List<String> showImgList) {
        // An empty or null list keeps the previous image list.
        if (!ListUtils.isEmpty(showImgList)) {
            allShowImgList.clear();
            allShowImgList.addAll(showImgList);
        }
    }

    @Override
    public void loadimgSuccess(String originalUrl, String url) {
        // The URL is quoted for the script, and the original URL is marked loaded so taps open the
        // viewer.
        mWebView.loadUrl("javascript:showPic(" + JSONObject.quote(url) + ")");
        isSuccessLoadImageMap.put(originalUrl, true);
    }

    @Override
    public void loadimgFailed(String originalUrl, String url) {
        // The map is not touched, so a later tap reloads this image.
        mWebView.loadUrl("javascript:showReloadPic(" + JSONObject.quote(url) + ")");
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // The first matching event wins; collect only acts when the event object equals this
        // article's id.
        if (EventUtil.isEvent(event, sign, "share_action_collect") && TextUtils.equals(id, (CharSequence) event.object)) {
            mNewsDetailSimpleUtil.onStoreAction(fdb, bean, id, newsDetailCallBack);
        } else if (EventUtil.isEvent(event, sign, "share_action_change_font")) {
            new X5FontPopWindow(mContext, newsDetailCallBack).show(fontSize);
        } else if (EventUtil.isEvent(event, sign, "share_action_change_font_style2")) {
            new X5FontPopWindowStyle2(mContext, newsDetailCallBack).show(fontSize);
        } else if (EventUtil.isEvent(event, sign, "news_font_size")) {
            // The new level is saved under myFontUrl in preferences and in the local database
            // before the page is resized.
            int fontSize = (Integer) event.object;
            mSharedPreferenceService.put("myFontUrl", fontSize);
            Util.save(fdb, DBDetailBean.class, "" + fontSize, "myFontUrl");
            mNewsDetailSimpleUtil.setAdjustFontSize(mWebView, fontSize);
        } else if (EventUtil.isEvent(event, sign, "news_change_nightmode")) {
            boolean isNightMode = (Boolean) event.object;
            int newValue = isNightMode ? 1 : 0;

            // The mode is saved in the database and preferences before it is applied, with the
            // page style switched as well.
            Util.save(Util.getFinalDb(), DBDetailBean.class, isNightMode ? "1" : "0", "myStyleUrl");
            mSharedPreferenceService.put("myStyleUrl", newValue);
            setChangeNightMode(isNightMode, true);
        } else if (EventUtil.isEvent(event, sign, mContext.toString())) {
            BrightPop = new BrightnessPopWindow(mContext, newsDetailCallBack);
            BrightPop.show();
        } else if (EventUtil.isEvent(event, sign, "comment_action_comment")) {//评论
            // The page reloads comments for any comment event; statistics follow only for
            // "success" or "WAIT_FOR_VERIFYING_COMMENT" when the user did not come from the
            // comment list.
            mWebView.loadUrl("javascript:getNewComment()");
            if (!(event.object instanceof String)) {
                return;
            }
            String action = (String) event.object;
            if (TextUtils.isEmpty(action) || (!TextUtils.equals(action, "success") && !TextUtils.equals(action, "WAIT_FOR_VERIFYING_COMMENT"))) {
                return;
            }
            if (isGoCommentList) {
                return;
            }
            NewsDetailSimpleUtil.sendStatisticsEventToYichun(bean, "sw_comment","");

            if (bean != null) {
                HashMap<String, Object> extra = NewsReportExtraUtil.getTRSExtraParams(TextUtils.equals(bean.getModule_id(), "vod") ? "视频详情页" : "普通稿件详情页", "发布评论成功", TextUtils.equals(bean.getModule_id(), "vod") ? "视频" : "稿件", "C01");
                HGLNewsReport.setExtraDatas(extra);
                HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "A0023", mNewsDetailSimpleUtil.getCloudStatiticsBean(bean), String.valueOf(StatsEventType.comment)), "TRS_statistics");
            }

        } else {
            // Other events reach the read-aloud helper only when it exists, and share_jifen marks
            // a pending share credit.
            if (readNewsStyle != 0) {
                speechPlayFinish(event);
            }
            if (EventUtil.isEvent(event, "share_jifen", "share_jifen")) {
                goShare = true;
            }
        }
    }

    protected void speechPlayFinish(EventBean event) {
        mNewsDetailDBReadUtil.onEventMainThreadAction(event, img, id);
    }

    protected void initVideoView() {
        // The player is created once and reused until it is destroyed and nulled.
        if (mVideoViewLayout != null) {
            return;
        }
        mVideoViewLayout = new VRVideoViewLayout(mContext, 1);
        if(mVideoViewLayout == null){
            return;
        }
        mVideoViewLayout.setOnVideoPlayListener(videoPlayListener);
    }

    public void addVideoView(String m3u8, String positionInfo, String materialId) {
        if (floatShown()) {
            floatingPlayerClose();
        }
        initVideoView();
        // positionInfo holds at least four comma-separated numbers: x, y, width, height in page
        // units, scaled by DESITY, with the scroll offset added to y so it is a position in the
        // content.
        String[] videoMarkArray = positionInfo.split(",");
        x = (int) (ConvertUtils.toFloat(videoMarkArray[0]) * Variable.DESITY);
        // Example: "10, 200, 355, 200" with DESITY 3 and scrollY 600 gives x 30, y 1200, width
        // 1065, height 600.
        y = (int) (ConvertUtils.toFloat(videoMarkArray[1].trim()) * Variable.DESITY + mWebView.getScrollY());
        ratioWidth = (int) (ConvertUtils.toFloat(videoMarkArray[2]) * Variable.DESITY);
        ratioHeight = (int) (ConvertUtils.toFloat(videoMarkArray[3]) * Variable.DESITY);
        LogUtil.e("宽高：" + ratioWidth + " " + ratioHeight);
        try {
            mVideoViewLayout.setVideoLayoutBaseData(ratioWidth, ratioHeight)
                    .setOnVideoPlayListener(videoPlayListener)
                    .onOrientationPortrait();
            // One extra pixel in each direction around the scaled size.
            AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ratioWidth + 1,
                    ratioHeight + 1, x, y);
            mVideoViewLayout.setVideoLayout();
            mVideoViewLayout.showVideoCloseBtn();
            // The view must be detached from any earlier parent before it can be added to the
            // WebView.
            if (mVideoViewLayout.getParent() != null) {
                ((ViewGroup) mVideoViewLayout.getParent()).removeView(mVideoViewLayout);
            }
            mWebView.addView(mVideoViewLayout, lp);
            PlayBean playBean = getPlayBean(m3u8, materialId);
            mVideoViewLayout.setPlayBean(playBean);
        } catch (Exception e) {
        }
    }

    private void initWebviewUserAgent(WebView webView) {
        if (webView == null) {
            return;
        }
        //必须使用webview的实例
        Variable.webviewDefaultAgent = webView.getSettings().getUserAgentString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and goes through goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void initAudioView() {
        if (mAudioViewLayout != null) {
            return;
        }
        audioSharedPreference = AudioSharedPreference.getInstance(mContext);
        // Style 1 uses NewAudioViewStyle2Layout; any other style uses NewAudioViewStyle1Layout.
        if (newsAudioStyle == 1) {
            mAudioViewLayout = new NewAudioViewStyle2Layout(mContext, mSharedPreferenceService, id);
        } else {
            mAudioViewLayout = new NewAudioViewStyle1Layout(mContext, mSharedPreferenceService, id);
        }
        try {
            // A failure to register the receiver is logged and setup continues.
            mAudioViewLayout.registerReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAudioViewLayout.initProgress();
    }

    protected void addAudioView(String Mark) {
        if (mAudioViewLayout == null) {
            initAudioView();
        }
        mAudioViewLayout.setUrl(audio_url);
        mAudioViewLayout.setName(audio_title);
        mAudioViewLayout.setTime(audio_duration);

        // Same four-number mark as addVideoView; here y is scaled and cast first, then the scroll
        // offset is added.
        String[] AudioMark = Mark.split(",");

        x = (int) (ConvertUtils.toFloat(AudioMark[0]) * Variable.DESITY);
        y = (int) (ConvertUtils.toFloat(AudioMark[1].trim()) * Variable.DESITY) + mWebView.getScrollY();
        ratioWidth = (int) (ConvertUtils.toFloat(AudioMark[2]) * Variable.DESITY);
        ratioHeight = (int) (ConvertUtils.toFloat(AudioMark[3]) * Variable.DESITY);

        // Every child of the WebView is removed first, which also removes an inline video.
        if (mWebView.getChildCount() > 0) {
            mWebView.removeAllViews();
        }

        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight, x, y);

        mAudioViewLayout.setParams(ratioHeight + 1);
        mAudioViewLayout.setLayoutParams(lp);
        if (mAudioViewLayout.getParent() != null) {
            ((ViewGroup) mAudioViewLayout.getParent()).removeView(mAudioViewLayout);
        }
        mWebView.addView(mAudioViewLayout);
        mAudioViewLayout.invalidate();
        // play is posted so it runs after the view has been added.
        handler.post(new Runnable() {

            @Override
            public void run() {
                mAudioViewLayout.play();
            }
        });

        try {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mAudioViewLayout != null) {
                        mAudioViewLayout.showSeekbar();
                    }
                }
            }, seekbar_show);
        } catch (Exception e) {
        }

        // After 5 s the flag is reset and the 1 s audio state polling starts.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isRefresh = true;
                checkAudioClick();
            }
        }, 5 * 1000);
    }

    /**
     * Each call restarts a single 1 s repeating task, which is removed in onDestroy; it only
     * stops posting while isRefresh is false.
     */
    public void checkAudioClick() {
        newDetailHandler.removeCallbacks(audioCheckRunnable);
        newDetailHandler.postDelayed(audioCheckRunnable, 1000);
    }

    /**
     * Reposts itself every second whatever isRefresh is; the flag only controls whether a
     * REFRESH_AUDIO message is sent.
     */
    private final Runnable audioCheckRunnable = new Runnable() {

        @Override
        public void run() {
            if (isRefresh) {
                audio_state = audioSharedPreference.getString(NewAudioViewLayout.AUDIO_STATE, "");
                Message msg = Message.obtain();
                msg.what = REFRESH_AUDIO;
                newDetailHandler.sendMessage(msg);
            }
            newDetailHandler.postDelayed(this, 1000);
        }
    };

    public void refreshAudio() {
        // Once AudioService reports not playing and an audio view exists, further refresh messages
        // stop until addAudioView sets isRefresh again.
        if (!AudioService.playing) {
            if (mAudioViewLayout != null) {
                isRefresh = false;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigurationChangedAction(newConfig);

    }

    protected void onConfigurationChangedAction(Configuration newConfig) {
        // Without a video player nothing happens, including the bridge's configuration callback.
        if (mVideoViewLayout == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            landscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait();
        }
        if (mBridgeUtil != null && mBridgeUtil.getWebViewLifeCycle() != null) {
            mBridgeUtil.getWebViewLifeCycle().onConfigurationChanged(actionBar, newConfig);
        }
    }

    @Override
    public void onScrollChanged(int l, int t) {
        // The floating video check runs first, then the audio view is moved; the audio part needs
        // a placed view, a container and positive x and y.
        floatingPlayerScroll(l, t);
        if (mAudioViewLayout != null && audioContainer != null && x > 0 && y > 0) {
            // With y 1200, height 150, HEIGHT 1920 and density 3 (50 dp = 150, 70 dp = 210), the
            // audio stays inline while l is between -360 and 1350.
            if (l <= ratioHeight + y && y <= l + Variable.HEIGHT - Util.dip2px(50) - Util.dip2px(70)) {//音频在可视区域内

                // Moving back inline happens only when the container holds something, and restores
                // the saved position and size.
                if (audioContainer.getChildCount() != 0) {
                    AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mAudioViewLayout.getLayoutParams();
                    audioContainer.removeAllViews();
                    audioContainer.setVisibility(View.INVISIBLE);
                    lp.x = x;
                    lp.y = y;
                    lp.width = ratioWidth;
                    lp.height = ratioHeight;
                    mAudioViewLayout.resetBg();
                    mWebView.addView(mAudioViewLayout, lp);
                }

            } else {
                // Pinning happens once: at the container's top-left across the full screen width,
                // after detaching from the WebView.
                if (audioContainer.getChildCount() == 0) {

                    AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mAudioViewLayout.getLayoutParams();
                    lp.y = 0;
                    lp.width = Variable.WIDTH;
                    lp.x = 0;
                    audioContainer.setVisibility(View.VISIBLE);
                    audioContainer.removeAllViews();
                    mWebView.removeView(mAudioViewLayout);
                    if (mAudioViewLayout.getParent() != null) {
                        ((ViewGroup) mAudioViewLayout.getParent()).removeAllViews();
                    }
                    mAudioViewLayout.setBg();
                    audioContainer.addView(mAudioViewLayout, lp);
                }
            }
        }
    }

    /**
     * Orientation comes from the material entry: "is_svideo" equal to "1" means vertical;
     * otherwise an aspect "w:h" of two numbers is vertical when w < h, so "9:16" is vertical. A
     * JSON error is logged and the basic bean is returned.
     */
    private PlayBean getPlayBean(String url, String materialId) {
        PlayBean bean = new PlayBean();
        bean.setM3u8(url);
        // Copies id, column and title from the loaded article, so the detail must be present.
        bean.setId(this.bean.getId());
        bean.setColumnName(this.bean.getColumn_name());
        bean.setTitle(this.bean.getTitle());
        if (!TextUtils.isEmpty(materialId)) {
            try {
                JSONObject jsonObject = new JSONObject(this.bean.getContent_material_list());
                JSONObject materialObject = jsonObject.optJSONObject(materialId);
                if (materialObject != null) {
                    if (!TextUtils.isEmpty(materialObject.optString("is_svideo"))) {
                        bean.setVertical(TextUtils.equals("1", materialObject.optString("is_svideo")));
                    } else {
                        String aspect = materialObject.optString("aspect");
                        if (!TextUtils.isEmpty(aspect)) {
                            String[] scale = aspect.split(":");

                            if (scale != null && scale.length >= 2) {
                                if (Util.isNumeric(scale[0]) && Util.isNumeric(scale[1])) {
                                    bean.setVertical(ConvertUtils.toInt(scale[0]) < ConvertUtils.toInt(scale[1]));
                                }
                            }
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }


    @Override
    protected void onPause() {
        super.onPause();

        HashMap<String, Object> extra = NewsReportExtraUtil.getTRSExtraParams("稿件详情页", "", "", "C01");
        extra.put("data_content_id", id);
        HGLNewsReport.onPageEnd("稿件详情页", extra);
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onPause();
        }
        if (mBridgeUtil != null && mBridgeUtil.getWebViewLifeCycle() != null) {
            mBridgeUtil.getWebViewLifeCycle().onPause();
        }
        // When finishing, the audio receiver, bridge lifecycle and video player are released here
        // instead of waiting for onDestroy.
        if (isFinishing()) {
            if (mAudioViewLayout != null) {
                mAudioViewLayout.unregisterReceiver(false);
                mAudioViewLayout = null;
            }
            if (mBridgeUtil != null && mBridgeUtil.getWebViewLifeCycle() != null) {
                mBridgeUtil.getWebViewLifeCycle().onDestroy();
            }
            if (mVideoViewLayout != null) {
                mVideoViewLayout.onDestroy();
                mVideoViewLayout = null;
            }

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted runnables and the audio polling are cleared first so none of them touch views
        // destroyed below.
        handler.removeCallbacksAndMessages(null);
        newDetailHandler.removeCallbacksAndMessages(null);
        floatingPlayerClose();
        if (bean != null) {
            mNewsDetailSimpleUtil.recordEvent(!Util.isEmpty(bean.getXhzy_id()) ? bean.getXhzy_id() : bean.getContent_id(), false);
        }
        if (mBridgeUtil != null && mBridgeUtil.getWebViewLifeCycle() != null) {
            mBridgeUtil.getWebViewLifeCycle().onDestroy();
        }
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
        if (mAudioViewLayout != null) {
            mAudioViewLayout.unregisterReceiver(false);
            mAudioViewLayout = null;
        }
        // Overlays are removed before the WebView is destroyed, then the page root is cleared.
        if (mWebView.getChildCount() > 0) {
            mWebView.removeAllViews();
        }

        if (mNewsDetailDBReadUtil != null) {
            mNewsDetailDBReadUtil.unbindReadNewsService();
        }
        mWebView.destroy();
        pageRoot.removeAllViews();
        EventUtil.getInstance().unregister(this);

        // Example: shown at 1000 s and destroyed at 1090 s reports 90.
        if (pageShownTime > 0) {
            long duration = (System.currentTimeMillis() / 1000) - pageShownTime;
            mNewsDetailSimpleUtil.onDurationStatisticByPlatForm("ZTTJ_statistics", bean, duration);
        }
        HGLNewsReport.sendNewsReportByPlat(NewsReportExtraUtil.getNewYiChunUserInfoParams(
                "visit", System.currentTimeMillis() / 1000 + "", Variable.SETTING_USER_ID, Variable.DEVICE_TOKEN, Variable.APP_VERSION_NAME, "leave", "文稿详情", "", "", "", ""
        ), "YiChun_statistics");
        mNewsDetailSimpleUtil.onStatisticsExitAction(bean, String.valueOf(StatsEventType.click), pageShownTime);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityTransferUtil.finishActivity(this, ActivityTransferUtil.FINISH_SLIDE_RIGHT);
    }

    private boolean floatShown() {
        return floatingPlayerShown;
    }

    private void floatingPlayerShow() {
        // Needs the floating button config and does nothing if already shown; the restore callback
        // scrolls back to the saved y only when the player was actually reattached.
        if (!isShowFloatingBtn) {
            return;
        }
        if (floatingPlayerShown) {
            return;
        }
        floatingPlayViewHelper.show(mVideoViewLayout, ratioWidth, ratioHeight, new NewsDetailFloatPlayerHelper.CalBack() {
            @Override
            public void close() {
                floatingPlayerClose();
            }

            @Override
            public void restore() {
                if (floatingPlayerRestore()) {//恢复成功，滚动到视频区域
                    mWebView.scrollTo(0, y);
                }
            }
        });
        floatingPlayerShown = true;
    }

    private void floatingPlayerClose() {
        // Closing the float also releases the player, so the video stops and mVideoViewLayout
        // becomes null.
        floatingPlayViewHelper.hide();
        floatingPlayerShown = false;
        releaseVideoPlayer();
    }

    private boolean floatingPlayerRestore() {
        floatingPlayViewHelper.hide();
        floatingPlayerShown = false;
        // Returns false when the player is already in the WebView; otherwise it is detached and
        // added back at the saved placement, with one extra pixel as in addVideoView.
        if (mVideoViewLayout.getParent() != null) {
            if (mVideoViewLayout.getParent() == mWebView) {
                return false;
            }
            ((ViewGroup) mVideoViewLayout.getParent()).removeView(mVideoViewLayout);
        }
        try {
            AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
            mWebView.addView(mVideoViewLayout, lp);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Pauses, detaches and destroys the player, then nulls the field so initVideoView builds a new
     * one.
     */
    protected void releaseVideoPlayer() {
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onPause();
            if (mVideoViewLayout.getParent() != null) {
                ((ViewGroup) mVideoViewLayout.getParent()).removeView(mVideoViewLayout);
            }
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }

    protected void floatingPlayerScroll(int l, int t) {
        // Needs a placed, playing player, the floating config and a non-landscape requested
        // orientation.
        if (mVideoViewLayout == null || x == 0 || y == 0) {//未准备好
            return;
        }
        if (!isShowFloatingBtn) {
            return;
        }
        if (!mVideoViewLayout.isPlaying()) {//未正常播放
            return;
        }
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//在横屏
            return;
        }
        // Example: y 1200, height 600 and l 2000 give distance -800, at or below -600, so the
        // player floats; l 1000 gives 200, inside, so it goes back inline.
        int distance = y - l;
        if (distance > -ratioHeight
                && distance < Variable.HEIGHT - actionBar.getActionBarHeight()) {//视频在可视区域内
            floatingPlayerRestore();
        } else {
            floatingPlayerShow();
        }
    }

    private void portrait() {
        mVideoViewLayout.onOrientationPortrait();
        // System UI flags are restored before the player goes back into the WebView.
        setNavigationBar(false);
        floatingPlayerRestore();
    }

    private void landscape() {
        mVideoViewLayout.onOrientationLandscape();
        landscapeVideoConfig();
    }

    private void landscapeVideoConfig() {
        // Full-screen flags are set, then the player is moved into android.R.id.content to fill
        // the window, unless it is already there.
        setNavigationBar(true);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        ViewGroup viewGroup = (ViewGroup) mActivity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        if (viewGroup instanceof FrameLayout) {
            if (mVideoViewLayout.getParent() == viewGroup) {

            } else {
                ((ViewGroup) mVideoViewLayout.getParent()).removeView(mVideoViewLayout);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                viewGroup.addView(mVideoViewLayout, params);
            }
        }
    }

    private void setNavigationBar(boolean fullScreen) {
        Window window = mActivity.getWindow();
        View decorView = window.getDecorView();
        WindowManager.LayoutParams params = window.getAttributes();
        if (!fullScreen) {
            decorView.setSystemUiVisibility(defaultSystemUI);
            if (NotchScreenUtil.hasNotch(mActivity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.getAttributes().layoutInDisplayCutoutMode = defaultDisplayCutoutMode;
            }
        } else {
            // The current system UI flags and, on notched Android P+ devices, the cutout mode are
            // saved so portrait can put them back; short-edge mode lets the video use the cutout
            // area.
            defaultSystemUI = decorView.getSystemUiVisibility();
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (NotchScreenUtil.hasNotch(mActivity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                defaultDisplayCutoutMode = params.layoutInDisplayCutoutMode;
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
        window.setAttributes(params);
    }

    /**
     * Methods called by page scripts under the name "news"; they do not run on the UI thread, so
     * each one that touches views posts its work with runOnUiThread.
     */
    public class NewsDetailJsInterface implements INewsDetailJSCallback {
        @JavascriptInterface
        @Override
        public void openImageUrl(final String originalUrl, final int imageIndex) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A loaded image opens the viewer with every known image and the tapped index;
                    // otherwise the page shows a reload state and the image is requested again.
                    if (isSuccessLoadImageMap.get(originalUrl) != null && isSuccessLoadImageMap.get(originalUrl)) {

                        if (!ListUtils.isEmpty(allShowImgList)) {
                            int size = allShowImgList.size();
                            String[] imgs = allShowImgList.toArray(new String[size]);
                            mNewsDetailSimpleUtil.openImageUrl(originalUrl, imgs, imageIndex);
                        }

                    } else {
                        mWebView.loadUrl(NewsDetailH5MarkUtil.getJSOfReloadImg(originalUrl));
                        mNewsDetailPresenter.startLoadImg(originalUrl);
                    }
                }
            });

        }

        @JavascriptInterface
        @Override
        public void openImageUrls(final String originalUrl, final String index) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Boolean.TRUE.equals treats a missing entry as not loaded.
                    if (Boolean.TRUE.equals(isSuccessLoadImageMap.get(originalUrl))) {
                        mNewsDetailSimpleUtil.openImageUrls(bean.getContent_material_list(), index);
                    } else {
                        mWebView.loadUrl(NewsDetailH5MarkUtil.getJSOfReloadImg(originalUrl));
                        mNewsDetailPresenter.startLoadImg(originalUrl);
                    }
                }
            });

        }

        @JavascriptInterface
        @Override
        public void openAudioUrl(final String url, final String index,
                                 final String title, final String duration) {
            // Stores the audio details on the calling thread, then asks the page, through a
            // NewsDetailH5MarkUtil script, for the audio element's position.
            seekbar_show = 3000;
            audio_url = url;
            audio_title = title;
            audio_duration = duration;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mWebView.loadUrl(NewsDetailH5MarkUtil.getJSOfAudioPosition(index, url));
                }
            });

        }


        @JavascriptInterface
        @Override
        public void openVideoUrl(final String moduleId, final String index, final String url) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Asks the page, through a NewsDetailH5MarkUtil script, for the video
                    // element's position.
                    mWebView.loadUrl(NewsDetailH5MarkUtil.getJSOfVideoPosition(index, url, moduleId));
                }
            });

        }

        @JavascriptInterface
        public void submitVote(String id) {
            // Opens the vote detail directly from the calling thread, with no UI-thread post.
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            Go2Util.goTo(mContext, Go2Util.join("vote", "ModVoteStyle1Detail", null), "", "", bundle);
        }

        @JavascriptInterface
        public void multivotesubmit(String id) {
            Bundle bundle = new Bundle();
            // Same vote detail, with isShow false and isActive "0".
            bundle.putBoolean("isShow", false);
            bundle.putString("isActive", "0");
            bundle.putString("id", id);
            Go2Util.goTo(mContext, Go2Util.join("vote", "ModVoteStyle1Detail", null), "", "", bundle);
        }

        @Override
        public void getPosition(final String url, final String Mark) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Places a video with no material id, so getPlayBean does not look up its
                    // orientation.
                    addVideoView(url, Mark, "");
                }
            });

        }


        @JavascriptInterface
        @Override
        public void getPosition(final String Mark, final String Audio, final String id) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The material id lets getPlayBean work out the video's orientation.
                    addVideoView(Audio, Mark, id);
                }
            });

        }


        /**
         * 获取音频的位置信息
         */
        @JavascriptInterface
        @Override
        public void getAudioPosition(final String mark, final String url) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // An empty URL is ignored; otherwise the audio view is placed and its mark
                    // saved under the article id.
                    if (!TextUtils.isEmpty(url)) {
                        addAudioView(mark);
                        if (id != null) {
                            audioSharedPreference.putString(id, mark);
                        }
                    }
                }
            });

        }

        //广告点链接跳转接口
        @JavascriptInterface
        @Override
        public void goToLink(String url) {
            // Ad statistics are sent only when the URL equals the custom ad's outlink; any
            // non-empty URL is then opened.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            CustomAdBean customAdBean = bean.getCustomAd();
            if (customAdBean != null) {
                String adUrl = customAdBean.getAd_outlink();
                if (TextUtils.equals(url, adUrl)) {
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getAdContentParams(mContext, customAdBean.getAd_id(), customAdBean.getAd_content_fromid(), customAdBean.getAd_pos_id(), customAdBean.getAd_name(), customAdBean.getAd_publish_time(), customAdBean.getAd_title()));
                    NewsDetailSimpleUtil.sendStatisticsEventToYichun(bean, "sw_clickads","");

                }
            }
            Go2Util.goTo(mContext, "", url, "", null);
        }
    }
}
