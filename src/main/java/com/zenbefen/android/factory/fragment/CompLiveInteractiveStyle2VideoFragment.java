/*
 * Runs a live channel screen: a video player on top and, below it, a swipeable pager of child tabs
 * (program list, chat, host chat, topic, notice) with a row of custom tab buttons. On first
 * creation it reads the tab list from module config and then starts two independent requests. The
 * channel detail response fills the channel fields and configures the player. The notice-count
 * response decides whether the notice badge shows, and only then are the pager and its buttons
 * built. The fragment keeps the player in step with lifecycle and orientation, serves as its
 * listener for full screen, share and video loading, and on a channel-change event reloads in
 * place and pushes the new id into each child tab.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.adapter.LiveInteractiveProgramType2Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.LiveBaseBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.constants.ComLiveApi;
import com.zenbefen.android.factory.live.interfaces.ComLiveInteractiveListener;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompLiveInteractiveStyle2VideoFragment extends BaseSimpleFragment implements ComLiveInteractiveListener, VideoPlayListener {
    private RelativeLayout main_layout;

    private LinearLayout live_video_tag_layout;
    /**
     * Created in getContentView and added into live_video_video_layout; onResume, onPause, onStop,
     * onDetach and onDestroy all forward to it, so it must exist before any of them run.
     */
    private VideoPlayerBase live_video_detail_video_layout;// 播放视频
    /**
     * chatFragment is the "chat" tab, built with flag false; chat2Fragment is the "impresario"
     * tab, built with flag true. Both are kept so setChildFragmentParams can hand them a new
     * channel id.
     */
    private ComLiveInteractiveStyle2ChatFragment chatFragment;
    private ComLiveInteractiveStyle2ChatFragment chat2Fragment;
    private CompLiveInteractiveStyle2NoticeFragment noticeFragment;
    private ComLiveInteractiveStyle2DetailFragment detailFragment;
    private ComLiveInteractiveStyle2ProgramFragment programFragment;
    /**
     * Tab button views, appended in columns_list order, so a button's index is both its pager
     * position and its view tag.
     */
    private ArrayList<View> rbtivelist = new ArrayList<View>();
    /**
     * Current channel id, used in the channel-detail and notice-count request URLs and replaced
     * when a "video_change_list_action" event arrives.
     */
    private String id_2;
    private List<Fragment> views;
    private FragmentPagerView mPagerView;
    private FrameLayout pager_layout;
    private LiveInteractiveProgramType2Adapter currentAdapter;

    /**
     * Default 4:3 ratio, overwritten by setData from the channel bean before it is handed to the
     * player.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;

    /**
     * nowPosition, day and isFirst are passed as they stand to the program tab; setData sets
     * isFirst to true and day to 0 when the channel differs from the stored "live_play_id".
     */
    private int nowPosition = 0;
    private int day = 0;
    private boolean isFirst;

    /**
     * Filled from the "live_data_list" argument when arguments exist, otherwise stays empty; the
     * player gets it as the related channel list.
     */
    private List<LiveBaseBean> channle_list = new ArrayList<>();// 同时直播

    private String channel_name = "";
    private String program_name = "";
    private Map<String, String> sharemap;
    private String content_url;
    private String brief;
    private LinearLayout live_video_video_layout;
    private DownloadManager downloadmanager;// 下载管理器
    private String logo;
    private String live_shareImage_isLogo;//分享给好友是否展示分享图片
    private String checkedColor;//选中栏目的背景色
    /**
     * Filled by loadTab from config; its order sets both the pager page order and the button
     * order.
     */
    private ArrayList<TagBean> columns_list = new ArrayList<>();

    /**
     * Takes the channel id directly; only the related channel list is read from the arguments
     * bundle.
     */
    @SuppressLint("ValidFragment")
    public CompLiveInteractiveStyle2VideoFragment(
            String id) {
        super();
        this.id_2 = id;
    }

    /**
     * Inflates and wires the view only on the first call; later calls reuse mContentView. The
     * screen-on flag and event-bus registration are applied on every call.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mContentView == null) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//自适应横屏
            mContentView = (RelativeLayout) mLayoutInflater.inflate(
                    R.layout.live_video_interactive2, null);
            assignViews(mContentView);
            // The player must be created after assignViews, because it is added into
            // live_video_video_layout, which assignViews looks up.
            live_video_detail_video_layout = VideoPlayer.createVideoPlayer(mContext);
            live_video_video_layout.addView(live_video_detail_video_layout);
            initBaseViews(mContentView);
            FloatViewUtil.closeFloatView(mContext);
            live_shareImage_isLogo = ConfigureUtils.getMultiValue(api_data, "live_shareImage_isLogo", "");
            // The selected-tab colour comes from the module "attrs/button_backgroundcolor", else
            // the global colour scheme, else the fixed default; changeState passes it to
            // Color.parseColor, so it must be a valid colour string.
            checkedColor = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
            // Retry on the failure layout reruns only the channel request; tabs and the notice
            // count are not reloaded.
            mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getChannelData();
                }
            });
            if (getArguments() != null) {
                channle_list = (List<LiveBaseBean>) getArguments().getSerializable("live_data_list");
            }

            // loadTab must fill columns_list before either response arrives, since getNewNotice's
            // callbacks build pages from it. The two requests run independently, so the program
            // tab gets whatever channel_name holds when the notice response comes back.
            loadTab();
            getChannelData();
            getNewNotice();
        }
        // A reused view may still sit in its previous container; Android throws
        // IllegalStateException when a view with a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Registered on every getContentView call and unregistered in onDestroy.
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    private void assignViews(View view) {
        main_layout = view.findViewById(R.id.main_layout);
        live_video_video_layout = view
                .findViewById(R.id.live_video_detail_video_layout);
        live_video_tag_layout = view
                .findViewById(R.id.live_video_tag_layout);
        pager_layout = view.findViewById(R.id.pager_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded before the status bar change; the status bar is set to dark mode on every
        // resume.
        live_video_detail_video_layout.onResume();
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        live_video_detail_video_layout.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        live_video_detail_video_layout.onPause();
    }

    /**
     * Compares the server's notice total with the count stored the last time the notice tab was
     * opened. Example: stored 3, server total 5 resets the click flag and shows the badge; a total
     * of 3 shows the badge only if the notice tab was never opened. Success and error both end in
     * initView, so the pager is built either way.
     */
    private void getNewNotice() {
        String url = ConfigureUtils.getUrl(api_data, "live_interactive_new_count") + "&topic_id=" + id_2;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                if (!Util.isEmpty(s)) {
                    try {
                        JSONObject object = new JSONObject(s);
                        // If parsing fails, LIVE_NOTICE_NUM keeps its earlier static value and the
                        // comparison below uses that.
                        ComLiveApi.LIVE_NOTICE_NUM = ConvertUtils.toInt(JsonUtil.parseJsonBykey(object, "total"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // These preference keys must match, spelling included, the keys that
                    // changeState writes.
                    int num = mSharedPreferenceService.get("LIVE_IINTERACTIVE_NOTICE_NUM", 0);
                    if (num < ComLiveApi.LIVE_NOTICE_NUM) {
                        mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK", false);
                        ComLiveApi.LIVE_NOTICE_SHOW = true;
                    } else {
                        boolean click_notice = mSharedPreferenceService.get("LIVE_IINTERACTIVE_NOTICE_CLICK", false);
                        ComLiveApi.LIVE_NOTICE_SHOW = !click_notice;
                    }
                }
                initView();

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

                initView();
            }
        });
    }


    /**
     * The action bar is hidden and transparent; the share menu with id 3 is added only when
     * "attrs/isOpenShare" converts to true.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");
        actionBar.setBackView(R.drawable.nav_back_reversed_selector);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true)) {
            actionBar.addMenu(3, R.drawable.photo_share_selector);
        }
    }


    /**
     * Id 3 is the share menu added in initActionBar. Id -2 runs back and then hides the soft
     * keyboard for the clicked view.
     */
    @Override
    public void onMenuClick(int menuId, View view) {
        switch (menuId) {
            case 3:
                goShare("");
                break;
            case -2:
                back();
                Util.hideSoftInput(view);
                break;
            default:
                break;
        }
    }

    /**
     * Splits the screen width evenly among the buttons after reserving 8dp plus 8dp per button for
     * margins. Example: with 5 tabs, toDip(8)=16 and WIDTH 1080, padding is 16+80=96 and each
     * button is (1080-96)/5 = 196 by integer division.
     */
    private void setActionBarTab() {
        int length = columns_list.size();
        int padding = Util.toDip(8) + Util.toDip(8) * length;//留给左右边距及radiobutton间距
        int item_width = (Variable.WIDTH - padding) / length;
        for (int i = 0; i < columns_list.size(); i++) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            final View btn = layoutInflater.inflate(R.layout.live_video_interactive2_radiobtn2, null);
            ImageView imageView = btn.findViewById(R.id.live_video_interactive3_rbt_img);
            TextView title = btn.findViewById(R.id.live_video_interactive3_rbt_txt);
            ImageView tab_lable = btn.findViewById(R.id.live_tab_lable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(item_width, Util.toDip(30));
            // The right margin matches the 8dp per button reserved in the padding above.
            layoutParams.setMargins(0, 0, Util.toDip(8), 0);
            btn.setLayoutParams(layoutParams);
            // The index tag is read back by the click listener to select the matching pager page.
            btn.setTag(i);
            title.setText(columns_list.get(i).getTitle());

            // A sign not listed below leaves sld null, so that button's icon gets no background.
            StateListDrawable sld = null;
            String sign = columns_list.get(i).getSign();
            if ("program".equals(sign)) {//节目单
                sld = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_program_active,
                        R.drawable.live_video_interactive3_rbt_program);
            } else if ("chat".equals(sign)) {//聊天室
                sld = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_chat_active,
                        R.drawable.live_video_interactive3_rbt_chat);
            } else if ("topic".equals(sign)) {//主题
                sld = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_theme_active,
                        R.drawable.live_video_interactive3_rbt_theme);
            } else if ("impresario".equals(sign)) {//主持人
                sld = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_manager_activce,
                        R.drawable.live_video_interactive3_rbt_manager);
            } else if ("notice".equals(sign)) {//公告
                sld = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_notice_activce,
                        R.drawable.live_video_interactive3_rbt_notice);
            }


            // The badge shows only on the notice button, and only while getNewNotice or an earlier
            // changeState left LIVE_NOTICE_SHOW true.
            if (TextUtils.equals(sign, "notice") && ComLiveApi.LIVE_NOTICE_SHOW) {
                Util.setVisibility(tab_lable, View.VISIBLE);
            } else {
                Util.setVisibility(tab_lable, View.GONE);
            }
            imageView.setBackgroundDrawable(sld);

            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mPagerView.getViewPager().setCurrentItem((int) btn.getTag());
                }
            });

            // Inserted at index i so the visual order matches columns_list and rbtivelist.
            live_video_tag_layout.addView(btn, i);
            rbtivelist.add(btn);
        }

        // Highlights the first tab; if that tab is the notice tab, this also marks the notice as
        // read.
        changeState(0);
    }

    /**
     * Passes the two drawables to ThemeUtil.getButtonSelector in the given order; callers pass the
     * "_active" drawable first.
     */
    public StateListDrawable getSelecorDrawableByRes(int resid,
                                                     int resid_selected) {
        return ThemeUtil.getButtonSelector(resid, resid_selected, true);
    }

    // 切换选中标签的样式
    private void changeState(int index) {
        // The selected button gets white text and a solid checkedColor background with 5dp
        // corners. Every other button gets grey text and a grey stroke. The icon's selected state
        // switches its selector drawable.
        for (int i = 0; i < rbtivelist.size(); i++) {

            // When the selected index is the notice tab, it stores that the notice was clicked and
            // saves the current LIVE_NOTICE_NUM. getNewNotice then re-shows the badge only when
            // the server total rises above that count. The badge view of each button is hidden as
            // the loop passes it.
            if (columns_list != null && columns_list.size() > 0 && columns_list.get(index).getSign().equals("notice")) {//notice
                mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK", true);
                ImageView gou = rbtivelist.get(i).findViewById(R.id.live_tab_lable);

                gou.setVisibility(View.GONE);
                ComLiveApi.LIVE_NOTICE_SHOW = false;

                mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK", true);//存储用户点击公告
                mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_NUM", ComLiveApi.LIVE_NOTICE_NUM);//存储用户点击公告时的公告数量
            }

            if (i == index) {
                ((TextView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_txt)).setTextColor(Color.parseColor("#ffffff"));
                ThemeUtil.setSolideBg(rbtivelist.get(i), Color.parseColor(checkedColor), Util.toDip(5));
                ((ImageView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_img)).setSelected(true);
            } else {
                ((TextView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_txt)).setTextColor(Color.parseColor("#999999"));
                ThemeUtil.setStrokeBg(rbtivelist.get(i), Color.parseColor("#999999"), Util.toDip(5));
                ((ImageView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_img)).setSelected(false);
            }
        }
    }

    /**
     * Parses comma-separated "sign=title" pairs. An entry without "=" throws on keyValue[1]; the
     * exception is swallowed, so that tab is still added but without a title. A title that exactly
     * equals the "@"-prefixed host label is stored without the "@".
     */
    private void loadTab() {
        String liveInteractiveColumnContent = ConfigureUtils.getMultiValue(module_data, "attrs/CompLiveInteractive/liveInteractiveColumnContent", "program=节目单,chat=聊天室,impresario=主持人,topic=直播主题,notice=公告");
        String[] liveInteractiveColumnContentArray = liveInteractiveColumnContent.split(",");
        for (String value : liveInteractiveColumnContentArray) {
            String[] keyValue = value.split("=");//[program,节目单][chat,聊天室]
            final TagBean bean = new TagBean();
            bean.setSign(keyValue[0]);
            try {
                String title = keyValue[1];
                if (keyValue[1].equals("@主持人")) {
                    title = title.replace("@主持人", "主持人");
                }
                bean.setTitle(title);
            } catch (Exception e) {
            }
            columns_list.add(bean);
        }

    }

    private void initView() {
        // The user may have left before the notice count came: a detached fragment has no child
        // fragment manager to build the pager with.
        if (!isAdded()) {
            return;
        }
        // Clears any earlier pager so a rebuild does not stack a second one in the container.
        pager_layout.removeAllViews();

        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
        mPagerView.setEnablePager(true);
        // The pager's own tab bar is off; the buttons in live_video_tag_layout act as tabs
        // instead.
        mPagerView.enableTabBar(false);
        // Swipes and button clicks both end here, since a button click sets the pager's current
        // item; changeState then restyles the buttons.
        mPagerView.setPageSelectListener(new OnPageSelectListener() {

            @Override
            public void onPageSelect(int position) {
                Util.hideSoftInput(mPagerView);
                changeState(position);
            }
        });

        views = new ArrayList<>();

        int length = columns_list.size();
        // One page per recognised sign, in config order; a sign not matched here adds no page.
        for (int i = 0; i < length; i++) {
            String sign = columns_list.get(i).getSign();
            if (TextUtils.equals("program", sign)) {//节目单
                programFragment = new ComLiveInteractiveStyle2ProgramFragment(
                        module_data, channel_name, id_2, nowPosition, isFirst, false, day);
                // Registers this fragment so the program tab can drive the player through this
                // fragment's ComLiveInteractiveListener methods.
                programFragment.setLiveInteractiveListener(this);
                views.add(programFragment);
            } else if (TextUtils.equals("chat", sign)) {//聊天室/主持人
                chatFragment = new ComLiveInteractiveStyle2ChatFragment(
                        module_data, id_2, false, live_video_detail_video_layout, null);
                views.add(chatFragment);
            } else if (TextUtils.equals("impresario", sign)) {//聊天室/主持人
                chat2Fragment = new ComLiveInteractiveStyle2ChatFragment(
                        module_data, id_2, true, live_video_detail_video_layout, null);
                views.add(chat2Fragment);
            } else if (TextUtils.equals("topic", sign)) {//主题
                detailFragment = new ComLiveInteractiveStyle2DetailFragment(
                        module_data, id_2);
                views.add(detailFragment);
            } else if (TextUtils.equals("notice", sign)) {//公告
                noticeFragment = new CompLiveInteractiveStyle2NoticeFragment(module_data,id_2);
                views.add(noticeFragment);
            }
        }
        // Uses the child fragment manager so the pages are tied to this fragment's lifecycle.
        mPagerView.setViews(views, getChildFragmentManager());
        pager_layout.addView(mPagerView);
        // Buttons are built after mPagerView exists, because their click listeners call into it.
        setActionBarTab();
    }


    private void getChannelData() {
        // When offline it shows a toast and returns before the progress view is shown, leaving the
        // current view as it is.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        showProgressView(false, main_layout);
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id_2 + "&ad_group=mobile";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String s) {
                if (!Util.isEmpty(s)) {
                    try {
                        List<ComLiveInteractiveChannelBean> list = LiveInteractiveJsonParse.getChannelData(s);
                        // An empty or null parse result, an exception while parsing or
                        // configuring, and an empty body all show the failure layout, whose click
                        // retries this request.
                        if (list == null || list.size() == 0) {
                            showLoadingFailureContainer(false, main_layout);
                        } else {
                            ComLiveInteractiveChannelBean bean = list.get(0);
                            // setData must run first because it fills the ratio, logo and
                            // channel_name that the player chain below uses.
                            setData(bean, s);
                            // Sets up the player from the fresh channel data and related channel
                            // list and ends in portrait layout, matching the pager shown beneath
                            // it.
                            live_video_detail_video_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                                    .showWithActionBar(actionBar)
                                    .setOnVideoPlayListener(CompLiveInteractiveStyle2VideoFragment.this)
                                    .setUploadData(true, id_2, channel_name, "", "")
                                    .displayLogo(logo)            // 设置台标
                                    .setProgramName(channel_name + " " + bean.getCur_program_name())
                                    .setRelateChannleList(id_2, channle_list)
                                    .onOrientationPortrait();     // 设置竖屏
                            showContentView(false, main_layout);
                        }

                    } catch (Exception e) {
                        showLoadingFailureContainer(false, main_layout);
                    }
                } else {
                    showLoadingFailureContainer(false, main_layout);
                }

            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // The extra toast appears only when the failure coincides with lost connectivity;
                // the failure layout is shown either way.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                showLoadingFailureContainer(false, main_layout);
            }
        });

    }

    /**
     * Copies the channel's name, current program, share map, logo, content URL and ratio into
     * fields used by the player setup, share and title.
     */
    private void setData(ComLiveInteractiveChannelBean bean, String s) {
        channel_name = bean.getName();
        program_name = bean.getCur_program_name();
        sharemap = bean.getShareMap();
        logo = bean.getLogo_square();
        content_url = bean.getContent_url();
        actionBar.setTitle(channel_name);
        ratioWidth = bean.getRatioWidth();
        ratioHeight = bean.getRatioHeight();
        // Ad data and a live, playable PlayBean with the channel's m3u8 are handed to the player
        // only when this channel differs from the id stored under "live_play_id"; otherwise the
        // player's current source is left alone.
        if (!id_2.equals(mSharedPreferenceService.get("live_play_id", ""))) {
            isFirst = true;
            PlayBean playBean = new PlayBean();
            playBean.setCanplay(true);
            playBean.setLive(true);
            playBean.setM3u8(bean.getM3u8());
            playBean.setId(bean.getId());
            live_video_detail_video_layout.initAdData(ADJsonUtil.parseAdData(s), playBean);
            day = 0;
        }
    }

    /**
     * Landscape hides the pager and switches the player to its landscape layout; portrait restores
     * both. mCanL2R is toggled in step. Other orientation values change nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            live_video_detail_video_layout.onOrientationLandscape();
            pager_layout.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            live_video_detail_video_layout.onOrientationPortrait();
            pager_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only requests landscape; the layout change follows in onConfigurationChanged.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    /**
     * Passing "1" adds "from_full_video" to the share bundle.
     */
    @Override
    public void share() {
        //全屏分享
        goShare("1");
    }


    /**
     * Builds the share title from the prefix when one is configured, else from the default wording
     * around program_name. Variable.SHARE_Default_Link, when set, fixes the link. Otherwise a
     * content_url already containing "?" gets "&_hgOutLink=live/livedetail&channel_id=" plus id
     * appended, a URL without it gets "?" plus the same, and an empty content_url falls back to
     * SHARE_URL_DEFAULT.
     */
    private void goShare(String string) {
        String share_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String share_suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");

        String title = "直播分享: " + (Util.isEmpty(program_name) ? "" : program_name) + " 正在热播";
        if (!TextUtils.isEmpty(share_prefix)) {
            title = share_prefix + " " + (Util.isEmpty(program_name) ? "" : program_name);
        }
        String content_url = TextUtils.isEmpty(Variable.SHARE_Default_Link) ? (TextUtils.isEmpty(this.content_url) ? Variable.SHARE_URL_DEFAULT : (this.content_url.contains("?") ? this.content_url + "&_hgOutLink=live/livedetail&channel_id=" + id_2 : this.content_url + "?_hgOutLink=live/livedetail&channel_id=" + id_2))
                : Variable.SHARE_Default_Link + "pages/live/index.html?id=" + id_2;

        Bundle bundle = new Bundle();
        bundle.putString("content", brief);
        // The channel logo is sent as the share picture unless "live_shareImage_isLogo" equals
        // "1".
        if (!TextUtils.equals("1", live_shareImage_isLogo)) {
            bundle.putString("pic_url", logo);
        }
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(share_suffix)) {
            bundle.putString("share_from", share_suffix);
        }
        bundle.putString("title", title);
        bundle.putString("content_url", content_url);
        if (!TextUtils.isEmpty(string)) {
            bundle.putString("from_full_video", string);
        }
        Go2Util.goShareActivity(
                mContext, sign, bundle, sharemap);
    }

    /**
     * Both overloads restart playback with the player's current ad data and the new source, a URL
     * here and a PlayBean below.
     */
    @Override
    public void loadVideoHandler(String url, String type, ArrayList<VideoRateBean> rate) {
        live_video_detail_video_layout.initAdData(
                live_video_detail_video_layout.getAdbasebean(), url);
    }

    @Override
    public void loadVideoHandler(PlayBean playBean) {
        live_video_detail_video_layout.initAdData(
                live_video_detail_video_layout.getAdbasebean(), playBean);
    }

    /**
     * Updates the fields that the share title and action bar title read, then relabels the player
     * as "channel program".
     */
    @Override
    public void setProgramText(String channel, String program) {
        this.channel_name = channel;
        this.program_name = program;
        actionBar.setTitle(channel_name);

        live_video_detail_video_layout.setProgramName(channel_name + " " + program_name);
    }

    @Override
    public void onDetach() {
        // The player is released here and again in onDestroy.
        live_video_detail_video_layout.onDestroy();
        super.onDetach();
    }


    @Override
    public void back() {
        // In landscape, back first returns to portrait; only in portrait does it leave the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void loadVideoUrl(String video_url) {
        // An empty URL is ignored, so the player keeps its current source.
        if (TextUtils.isEmpty(video_url)) return;
        live_video_detail_video_layout.setVideoUrl(video_url);
    }

    @Override
    public void comment() {

    }

    @Override
    public void finish() {

    }


    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        live_video_detail_video_layout.onDestroy();
        // Pairs with the registration made in getContentView.
        EventUtil.getInstance().unregister(this);
    }


    @Override
    public void onEventMainThread(EventBean eventBean) {
        // Handles only events whose sign equals this module's sign and whose object is non-null.
        // "refreshDrama" hands an adapter to the player. "video_change_list_action" switches to
        // another channel.
        if (eventBean.object != null && sign.equals(eventBean.sign)) {
            super.onEventMainThread(eventBean);
            if (eventBean.action.equals("refreshDrama")) {
                LiveInteractiveProgramType2Adapter adapter = (LiveInteractiveProgramType2Adapter) eventBean.object;
                live_video_detail_video_layout.setDramaAdapter(adapter);
            }
            if (eventBean.action.equals("video_change_list_action")) {
                LiveBaseBean vdb = (LiveBaseBean) eventBean.object;
                if (vdb != null) {
                    // id_2 is replaced before the branch, so it changes even when an audio-only
                    // channel opens a separate screen.
                    id_2 = vdb.getId();
                    if (TextUtils.equals("1", vdb.getAudio_only())) {
                        Map<String, String> params = new HashMap<>();
                        params.put("id", vdb.getId());
                        params.put("isAudio", vdb.getAudio_only());
                        Go2Util.goLiveInteractive(mContext, sign, params, null, vdb.getOutlink());
                    } else {
                        // A video channel reloads in place rather than starting a new screen.
                        getData();
                    }
                }

            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Saves the screen-capture permission result into globals once, only while none is stored,
        // and records that permission was granted.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK && Variable.CAPTUREINTENT == null) {
            Variable.CAPTUREINTENT = data;
            Variable.CAPTURERESULT = resultCode;
            mSharedPreferenceService.put("screenpermission", true);
        }
    }

    /**
     * Reloads channel data after a channel switch. Unlike getChannelData it shows no progress or
     * failure UI and has no error listener; failures are only printed. It finishes with
     * setVideoLayout, and then the child tabs are pointed at the new id.
     */
    private void getData() {
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id_2 + "&ad_group=mobile";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String s) {
                if (!Util.isEmpty(s)) {
                    try {
                        List<ComLiveInteractiveChannelBean> list = LiveInteractiveJsonParse.getChannelData(s);
                        if (list == null || list.size() == 0) {
                        } else {
                            ComLiveInteractiveChannelBean bean = list.get(0);
                            setData(bean, s);
                            live_video_detail_video_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                                    .showWithActionBar(actionBar)
                                    .setOnVideoPlayListener(CompLiveInteractiveStyle2VideoFragment.this)
                                    .displayLogo(logo)            // 设置台标
                                    .setProgramName(channel_name + " " + bean.getCur_program_name())
                                    .setVideoLayout();
                            setChildFragmentParams();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    /**
     * Updates only tabs that initView created; the program tab gets the same kinds of values it
     * was constructed with, including isFirst and day as setData left them.
     */
    private void setChildFragmentParams() {

        if (programFragment != null) {
            programFragment.setliveProgramParams(channel_name, id_2, nowPosition, isFirst, false, day);
        }
        if (chatFragment != null) {
            chatFragment.setLiveChatParams(id_2, false);
        }
        if (chat2Fragment != null) {
            chat2Fragment.setLiveChatParams(id_2, true);
        }
        if (detailFragment != null) {
            detailFragment.setDetailParams(id_2);
        }
        if (noticeFragment != null) {
            noticeFragment.setNoticeParams(id_2);
        }
    }

}
