/*
 * Shows one live TV channel: a video player on top and a child fragment with the program list
 * below it. On the first content-view build it requests the channel detail. The response resizes
 * the player to the channel's aspect ratio and hands it the live stream and ad data. It also fills
 * the fields used for sharing and starts periodic live statistics on a scheduled executor. The
 * lifecycle callbacks stop and restart that executor and the player. Rotation hides or shows the
 * program list, and "refreshDrama" events pass an adapter to the player.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.adapter.ModMixMediaStyle3LiveProgramAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixMediaUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Acts as its own MixMediaListener, VideoPlayListener and OnCompletionListener, so the player and
 * the program-list fragment both call back into this instance.
 */
public class ModMixMediaStyle3LiveDetailVideoFragment extends BaseSimpleFragment implements MixMediaListener, VideoPlayListener, OnCompletionListener {
    private Map<String, String> sharemap;
    private String content_url;
    private String logo;
    private String brief;

    private RelativeLayout video_container;
    protected ModMixMediaStyle3LiveProgramFragment mLive2ProgramFragment;
    protected RelativeLayout program_layout;
    protected VideoPlayerBase mVideoPlayer;
    private CloudStatisticsShareBean statisticsShareBean;
    private MixMediaChannelBean bean;

    /**
     * Default 4:3 aspect used to lay out the player until the channel response replaces it with
     * the channel's own ratio.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;
    /**
     * Periodic live-statistics task owned by this fragment; it is released before being replaced
     * and again in onStop.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * nowPosition, day and isFirst are passed by value to the program fragment's constructor in
     * initView, so later changes here do not reach it.
     */
    private int nowPosition = 0;
    private int day = 0;
    private boolean isFirst = true;
    /**
     * Channel id, used in the detail request URL, the share link, the player's upload data and the
     * program fragment.
     */
    protected String id_2;
    private String channel_name = "";
    private String program_name = "";
    /**
     * onStop sets this to -1, and onStart reads it to decide whether statistics must be restarted.
     */
    private int videoState = 0;//视频播放状态 -1为stop,0为播放
    private String live_shareImage_isLogo;

    private RelativeLayout root_layout;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them; with this
     * one id_2 stays null.
     */
    public ModMixMediaStyle3LiveDetailVideoFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public ModMixMediaStyle3LiveDetailVideoFragment(String id_2) {
        super();
        this.id_2 = id_2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventUtil broadcasts so that onEventMainThread receives them.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The view tree, player and channel request are built only once and the cached view is
        // reused on later calls.
        if (mContentView == null) {
            ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mContentView = inflater.inflate(R.layout.mixmedia3_video_main_layout, null);
            root_layout = mContentView.findViewById(R.id.root_layout);
            video_container = mContentView.findViewById(R.id.video_container);
            program_layout = mContentView.findViewById(R.id.program_layout);
            // The success callback uses mVideoPlayer, which initView creates, so this call relies
            // on the response arriving after initView has run.
            getChannelData();
           
            initView();
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned for re-adding.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

     

    @Override
    protected void initActionBar() {
        actionBar.setBackView(R.drawable.nav_back_reversed_selector);
        actionBar.hideDivider();
       

       
        actionBar.setTitleColor(0xFFFFFFFF);
        
        actionBar.setBackgroundColor(Color.TRANSPARENT);

        // The share icon is added only when the module's attrs/isOpenShare value converts to true;
        // its menu id 3 matches the share case in onMenuClick.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true)) {
            int mLeft = SizeUtils.dp2px(12);
            ImageView mRightImg = new ImageView(mContext);
            mRightImg.setPadding(mLeft, mLeft, mLeft, mLeft);
            ThemeUtil.setImageResource(mRightImg, R.drawable.mixmedia_share_icon);

            actionBar.addMenu(3, mRightImg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoPlayer != null) {
            mVideoPlayer.onResume();
        }
        
        // If the floating-window player service is running, it is stopped 100 ms later on the main
        // handler while this player resumes.
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            Util.getHandler(ModMixMediaStyle3LiveDetailVideoFragment.this.mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            }, 100);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Statistics restart only after a prior onStop and once channel data has loaded, because
        // statisticsShareBean comes from the channel response.
        if (videoState == -1 && bean != null) {
            onStatisticsAction();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mVideoPlayer.onStop();
        // Marks the player as stopped, ends the periodic statistics and reports the disconnect
        // with the current playback position.
        videoState = -1;
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
        ModMixMediaUtil.sendStatisticsLiveDisconnet(mContext, statisticsShareBean,mVideoPlayer.getCurrentPosition());
    }

    private void onStatisticsAction() {
        // Releasing the old executor first keeps at most one periodic statistics task running for
        // this fragment.
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
        }
        mScheduledExecutorService = ModMixMediaUtil.onLiveStatisticsAction(mContext, statisticsShareBean);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            mVideoPlayer.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoPlayer.onDestroy();
        // Sends the exit-play report after the player is destroyed.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getExitPlayParams());
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        // Menu id -2 routes to back(), and 3 is the share icon added in initActionBar.
        switch (menuId) {
            case -2:
                back();
                break;
            case 3:
                share();
                break;
            default:
                break;
        }
    }

    private void initView() {
        // createVideoPlayer may return null; then no player is added, but the program fragment
        // below is still created.
        mVideoPlayer = VideoPlayer.createVideoPlayer(mContext);

        if (mVideoPlayer != null) {
            // First layout uses the default 4:3 ratio and Variable.WIDTH, enables auto-rotation
            // and starts in portrait.
            mVideoPlayer.showWithActionBar(actionBar).setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                    .setOnVideoPlayListener(this).setAutoRoate(true).onOrientationPortrait();
            mVideoPlayer.setOnCompletionListener(this);
            if (needToHideTopView()) {
                mVideoPlayer.hideTopView();
            }
            video_container.addView(mVideoPlayer);
        }
        // Receives channel_name as it is at this moment, which is the empty initial value unless a
        // response has already set it.
        mLive2ProgramFragment = new ModMixMediaStyle3LiveProgramFragment(module_data, channel_name, id_2, day, nowPosition, isFirst, false);
        mLive2ProgramFragment.setLiveInteractiveListener(this);
        getChildFragmentManager().beginTransaction().add(R.id.program_layout, mLive2ProgramFragment).commit();
    }

    private void getChannelData() {
        // Offline, the request is skipped and only a toast is shown, so the player receives no
        // stream.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        // The parameters are appended with "&", so the configured channel_detail URL must already
        // carry a query; for id_2 "12" this adds "&channel_id=12&ad_group=mobile".
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id_2+"&ad_group=mobile"; //媒立方的接口

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An empty response leaves the screen unchanged.
                    if (Util.isEmpty(response)) {
                        return;
                    }
                    List<MixMediaChannelBean> beanList = MixMediaJsonParse.getChannelData(response);
                    if (beanList != null && beanList.size() > 0) {

                        // Only the first channel in the parsed list is used.
                        bean = MixMediaJsonParse.getChannelData(response).get(0);
                        channel_name = bean.getName();
                        program_name = bean.getCur_program_name();
                        sharemap = bean.getShareMap();
                        logo = bean.getLogo_square();
                        content_url = bean.getContent_url();
                        actionBar.setTitle(channel_name);

                        // The channel's own ratio replaces the 4:3 default, and the player is laid
                        // out again at Variable.WIDTH with the logo and the "channel program"
                        // label.
                        ratioWidth = bean.getRatioWidth();
                        ratioHeight = bean.getRatioHeight();
                        mVideoPlayer.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                                .setUploadData(true, id_2, channel_name, "", "")
                                .displayLogo(logo)
                                .setProgramName(channel_name + " " + bean.getCur_program_name())
                                .onOrientationPortrait();
                        mVideoPlayer.setOnCompletionListener(ModMixMediaStyle3LiveDetailVideoFragment.this);
                        if (needToHideTopView()) {
                            mVideoPlayer.hideTopView();
                        }
                        isFirst = true;

                        // The stream is described as a live, playable item with the channel's m3u8
                        // and id; the ad data is parsed from the same response.
                        PlayBean playBean = new PlayBean();
                        playBean.setCanplay(true);
                        playBean.setLive(true);
                        playBean.setM3u8(bean.getM3u8());
                        playBean.setId(bean.getId());
                        mVideoPlayer.initAdData(ADJsonUtil.parseAdData(response), playBean);

                        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getChannelLiveParams(bean.getId(), bean.getName(), "60"));

                        // A freshly loaded channel resets the program day to 0.
                        day = 0;

                        // The statistics bean is derived from the channel before
                        // onStatisticsAction, which replaces any running task.
                        statisticsShareBean = ModMixMediaUtil.getLiveCloudBean(bean);
                        onStatisticsAction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The error toast appears only when the device is offline; other request errors
                // are silent.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeConfiguration(newConfig);
    }

    /**
     * 横竖屏变换
     */
    protected void changeConfiguration(Configuration configuration) {
        // Landscape hides the program list and clears mCanL2R, while portrait restores both. Other
        // orientation values change nothing.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            program_layout.setVisibility(View.GONE);
            mVideoPlayer.onOrientationLandscape();
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            program_layout.setVisibility(View.VISIBLE);
            mVideoPlayer.onOrientationPortrait();
        }
    }

    @Override
    public void loadVideoUrl(String url) {
        // An empty URL is ignored, so the current stream keeps playing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mVideoPlayer.setVideoUrl(url);
    }

    @Override
    public void onComplement() {
    }

    @Override
    public void fullScreen() {
        ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void comment() {

    }

    @Override
    public void share() {
        String live_shareCopy_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String live_shareCopy_suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
        // Default title wraps program_name between two string resources. A non-empty prefix
        // replaces it, so prefix "Watch" with program "News" gives "Watch News".
        String mShareTitle = ResourceUtils.getString(R.string.mix_media_3_share_live) + program_name + ResourceUtils.getString(R.string.mix_media_3_share_hot_now);

        if(!TextUtils.isEmpty(live_shareCopy_prefix)){
            mShareTitle = live_shareCopy_prefix + " " + program_name;
        }
        Bundle bundle = new Bundle();
        String url = "";
        // A configured default share link takes precedence and yields link +
        // "pages/live/index.html?id=" + id_2.
        if(!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            url = Variable.SHARE_Default_Link+"pages/live/index.html?id="+id_2;
        }else if (content_url != null) {
            // content_url is set only by a successful channel response, so before that the link
            // stays empty.
            boolean hasParameter = content_url.contains("?");
            // The join character depends on an existing query. For example, "a?b=1" becomes
            // "a?b=1&_hgOutLink=live/livedetail&channel_id=7", while "a" becomes
            // "a?_hgOutLink=live/livedetail&channel_id=7".
            url = hasParameter ? content_url + "&_hgOutLink=live/livedetail&channel_id=" + id_2 : content_url + "?_hgOutLink=live/livedetail&channel_id=" + id_2;
        }
        bundle.putString("content", brief);
        // The logo is sent as pic_url unless live_shareImage_isLogo equals "1".
        if (!TextUtils.equals("1",live_shareImage_isLogo)){
            bundle.putString("pic_url",logo);
        }
        bundle.putString("module", "common");
        // share_from is put only when the suffix is non-empty.
        if(!TextUtils.isEmpty(live_shareCopy_suffix)){
            bundle.putString("share_from", live_shareCopy_suffix);
        }
        bundle.putString("title", mShareTitle);
        bundle.putString("content_url", url);
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    @Override
    public void finish() {

    }

    @Override
    public void loadVideoHandler(String url, ArrayList<VideoRateBean> videoRateList) {
        // Restarts playback with the new URL while reusing the ad data the player already holds.
        mVideoPlayer.initAdData(mVideoPlayer.getAdbasebean(), url);
    }

    @Override
    public void loadVideoHandler(PlayBean playBean, ArrayList<VideoRateBean> videoRateList) {
        // Same as the URL variant, but passes a PlayBean so the player gets the full stream
        // description.
        mVideoPlayer.initAdData(mVideoPlayer.getAdbasebean(), playBean);
    }
    /**
     * Hook for subclasses; returning true hides the player's top view both at creation and after
     * the channel loads.
     */
    protected boolean needToHideTopView() {
        return false;
    }
    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    /**
     * Updates the names used by the share title and by the player's "channel program" label.
     */
    @Override
    public void setProgramText(String channelName, String programName) {
        channel_name = channelName;
        program_name = programName;
        mVideoPlayer.setProgramName(channel_name + " "+programName);
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    public void onDetach() {
        // The player is destroyed before the fragment detaches.
        mVideoPlayer.onDestroy();
        super.onDetach();
        
        try {
            // Clears the support Fragment's private mChildFragmentManager field by reflection. If
            // the field is absent or inaccessible in the linked library, detaching fails with a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void back() {
        // In landscape, back first rotates to portrait, so leaving the screen takes a second back
        // press from portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            goBack();
        }
    }

    @Override
    protected boolean notchAuto() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen-capture grant is stored only when it succeeds and none is stored yet. The
        // intent and result code go into static Variable fields, and the "screenpermission" flag
        // is persisted.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION) {
            if (resultCode == Activity.RESULT_OK && Variable.CAPTUREINTENT == null) {//保存屏幕录制权限
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
    }
    
    @Override
    public void onEventMainThread(EventBean eventBean) {
        // Only events for this module's sign with action "refreshDrama" and a non-null object are
        // handled or passed to super. The object must be a ModMixMediaStyle3LiveProgramAdapter, or
        // the cast throws.
        if (eventBean.object != null && sign.equals(eventBean.sign) && eventBean.action.equals("refreshDrama")) {
            super.onEventMainThread(eventBean);
            ModMixMediaStyle3LiveProgramAdapter adapter = (ModMixMediaStyle3LiveProgramAdapter) eventBean.object;
            mVideoPlayer.setDramaAdapter(adapter);
        }
    }
}
