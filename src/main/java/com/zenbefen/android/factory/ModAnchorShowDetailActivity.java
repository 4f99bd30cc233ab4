/*
 * Shows one live room full screen. On create it asks the server for the room named by the "id" in
 * the bundle and parses the reply into detailBean. It then starts one HgAliPlayer on the surface
 * with the bean's stream URL and puts a host or user menu fragment on the second page of a pager
 * above the video. Activity lifecycle calls pause, resume and release that player. The menu
 * fragment gets this activity as its AnchorStateChange callback, so it can reach the player and
 * toggle the menu through the same show flag that taps on the video use.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.aliplayer.base.HgAliLivePusher;
import com.zenbefen.android.factory.aliplayer.base.HgAliPlayer;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerError;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerInfo;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayListener;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayerCallback;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.detail.AnchorDetailEmptyFragment;
import com.zenbefen.android.factory.detail.AnchorDetailMenuHostFragment;
import com.zenbefen.android.factory.detail.AnchorDetailMenuUserFragment;
import com.zenbefen.android.factory.detail.callback.AnchorFuc;
import com.zenbefen.android.factory.detail.callback.AnchorStateChange;
import com.zenbefen.android.factory.detail.views.SimplePagerAdapter;
import com.zenbefen.android.factory.detail.views.SimpleViewPager;
import com.zenbefen.android.factory.engine.AnchorShowLiveEngine;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModAnchorShowDetailActivity extends BaseSimpleActivity implements AnchorStateChange, View.OnClickListener {
    private static final String TAG = "ModAnchorShowDetail";
    /**
     * Whether the menu pager is shown and swipeable; it starts true and is flipped by taps on the
     * root, the video container and the pager itself.
     */
    private boolean show = true;
    protected String id_2;//anchor id
    protected AnchorShowBean detailBean;

    protected View root;
    protected ImageView backView;

    protected View videoContainerRoot;
    protected View logoRoot;
    protected ImageView noStreamBg, logoIv;
    /**
     * Created on the first successful detail response; until then it is null and every player call
     * below is skipped.
     */
    private HgAliPlayer videoPlayer;
    protected SurfaceView surfaceView;
    private HgAliLivePusher hgAliLivePusher;
    protected View loadingView;

    protected SimplePagerAdapter pagerAdapter;
    protected SimpleViewPager viewPager;
    private AnchorFuc child;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The page draws under a transparent status bar, so the base action bar is both flagged
        // hidden and set GONE.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        actionBar.hideDivider();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bundle is filled by the base onCreate, so this read must come after super.onCreate; the
        // id is appended to the detail request.
        id_2 = bundle.getString("id");
        // Keeps the screen from dimming while the stream plays; the window background is dropped
        // so the window paints nothing of its own under the layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.anchor_detail);

        if (tintManager != null) {
            //设置顶部为透明色
            tintManager.setStatusBarTintColor(mContext.getResources().getColor(R.color.transparent));
        }
        // Views must be bound before the request, whose response uses the surface and pager, and
        // before setListener, which uses backView.
        initView();
        getDetailData(false);
        setListener();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only if the player exists and is playing; before the first response this does
        // nothing.
        playerPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Does nothing while videoPlayer is null; playback is first started by showVideoData, not
        // here.
        playerPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the stream with the screen; nothing is released if no detail response ever
        // arrived.
        playerDestroy();
    }

    private void playerDestroy() {
        if (videoPlayer != null) {
            videoPlayer.releasePlay();
        }
    }

    private void initView() {
        root = findViewById(R.id.root);
        backView = findViewById(R.id.x_back_iv);
        surfaceView = findViewById(R.id.x_player_surface);
        videoContainerRoot = findViewById(R.id.x_root);
        loadingView = findViewById(R.id.x_waiting_layout);
        logoRoot = findViewById(R.id.x_logo_layout);
        logoIv = findViewById(R.id.x_logo_pic);
        noStreamBg = findViewById(R.id.x_detail_bg);

        viewPager = findViewById(R.id.x_viewpager);

        videoContainerRoot.setOnClickListener(this);

        int statusBarHeight = ScreenUtil.getStatusBarHeight((Activity) mContext);
        // Content sits under the transparent status bar, so the pager is pushed down by its height
        // plus 10dp; with a 72px bar at density 3 that is 72 + 30 = 102px of top padding.
        viewPager.setPadding(0, statusBarHeight + SizeUtils.dp2px(10), 0, 0);


        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backView.getLayoutParams();
        // The back button gets the same status bar offset, without the extra 10dp.
        params.setMargins(0, statusBarHeight, 0, 0);  //对应的四个参数分别是(left,top,right,bottom).
        findViewById(R.id.x_test_btn).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                showToast("测试弹出框");
            }
        });


        // A tap on the root flips show, hiding a visible menu or showing a hidden one, like the
        // video container click handled in onClick.
        root.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                changeMenuState(!show);
            }
        });

    }

    private void setListener() {
        backView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goBack();
            }
        });
    }

    /**
     * Loads the room of the "id" it was opened with; the player is then started in audience mode.
     */
    private void getDetailData(boolean isWebSocketData) {
        // The URL is the configured getActivityDetail address with "&id=" and the anchor id
        // appended, e.g. id 25 adds "&id=25". A null parse result leaves the screen empty, and
        // with no error listener a failed request shows nothing.
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "getActivityDetail") + "&id=" + id_2, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                detailBean = AnchorShowJsonUtil.getAnchorShowDetail(response);
                if (detailBean != null) showVideoData(true);
            }
        }, null);
    }

    /**
     * Each successful response comes here: the player is made only the first time, is then told to
     * play the bean's play_stream_url, and the menu pager is rebuilt for the same bean. Stream and
     * play errors are only logged.
     */
    private void showVideoData(boolean isWebsocketData) {
        String playUrl = detailBean.getPlay_stream_url();
        if (videoPlayer == null) {
            initPlayer(isWebsocketData);
        }
        if (videoPlayer != null)
            videoPlayer.onStartPlay(playUrl, new HgAliPlayerCallback() {
                @Override
                public void onError(HgAliPlayerError code) {
                    Util.logt(TAG, code.getMessage());
                }

                @Override
                public void onStreamError(HgAliPlayerError code) {
                    Util.logt(TAG, code.getMessage());
                }

                @Override
                public void onPlayStart() {
                }
            });
        // Needs detailBean, which the caller has already checked for null.
        changeMenuViewPager();
    }

    /**
     * The player's audience flag comes from isWebsocketData in showVideoData; the audience hears
     * the live, so the player is not muted.
     */
    private void initPlayer(boolean isAudience) {
        videoPlayer = AnchorShowLiveEngine.getLivePlayer(mContext, surfaceView, false);
        // getScaleMode is converted to an int with 0 as the default; a non-zero value such as "2"
        // picks mode 1 (fill), while "0" or anything that converts to 0 picks mode 0 (fit).
        if (detailBean != null && ConvertUtils.toInt(detailBean.getScaleMode(), 0) != 0) {
            // 填充模式设置为铺满
            videoPlayer.setScaleMode(1);
        } else {
            // 填充模式设置为适应
            videoPlayer.setScaleMode(0);
        }
        // Play, pause and stop are only logged with the info title, or an empty title when info is
        // null; errors, completion and progress are ignored here.
        videoPlayer.setPlayListener(new HgAliPlayListener() {
            @Override
            public void onError(HgAliPlayerError code) {

            }

            @Override
            public void onCompletion(HgAliPlayerInfo info) {

            }

            @Override
            public void onPlay(HgAliPlayerInfo info) {
                Util.logt(TAG, "onPlay:" + (info != null ? info.getTitle() : ""));
            }

            @Override
            public void onPause(HgAliPlayerInfo info) {
                Util.logt(TAG, "onPause:" + (info != null ? info.getTitle() : ""));

            }

            @Override
            public void onStop(HgAliPlayerInfo info) {
                Util.logt(TAG, "onStop:" + (info != null ? info.getTitle() : ""));

            }

            @Override
            public void onUpdateProgress(HgAliPlayerInfo info) {

            }
        });
    }

    private void changeMenuViewPager() {
        // is_anchor 1 selects the host menu fragment; any other value, 0 included, selects the
        // user menu fragment.
        int is_anchor = detailBean.getIs_anchor();
        AnchorFuc aFuc;
        if (is_anchor == 1)
            aFuc = new AnchorDetailMenuHostFragment();
        else
            aFuc = new AnchorDetailMenuUserFragment();
        child = aFuc;
        // The fragment gets the module sign, the whole detail bean and this activity as its
        // callback, so it can call getPlayer, playerPause or changeMenuState back here.
        Bundle bunele = new Bundle();
        bunele.putString("sign", sign);
        bunele.putSerializable(Constants.DATA, detailBean);
        ((Fragment) aFuc).setArguments(bunele);
        child.addCallBack(this);
        // Later responses only swap the menu page into the existing adapter; the first one builds
        // it with an empty page at index 0 and the menu at index 1, so paging back to 0 clears the
        // menu off the video.
        if (pagerAdapter != null) {
            pagerAdapter.update(aFuc);
        } else {
            ArrayList<Object> fms = new ArrayList<>();
            fms.add(new AnchorDetailEmptyFragment());
            fms.add((Fragment) aFuc);
            pagerAdapter = new SimplePagerAdapter(getSupportFragmentManager(), fms);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // Flips show and scrolling only; visibility is left alone, unlike
                    // changeMenuState.
                    show = !show;
                    viewPager.setEnableScroll(show);
                }
            });

        }
        //滑动到第二页
        viewPager.setCurrentItem(1);
    }

    @Override
    public void refresh(boolean isWebSocket) {

    }

    @Override
    public void startPush() {


    }

    @Override
    public void stopPush(boolean isWebSocketTime) {
    }

    @Override
    public void onClick(View view) {
        // Taps on the video container flip the menu, the same as taps on the root.
        changeMenuState(!show);
    }

    @Override
    public HgAliPlayer getPlayer() {
        // Null until the first detail response creates the player, so callers must check.
        return videoPlayer;
    }

    @Override
    public HgAliLivePusher getLivePusher() {
        return hgAliLivePusher;
    }

    @Override
    public void playerPause() {
        // Checks isPlaying so a pause is sent only to a running player; playerPlay mirrors this
        // with onResumePlay.
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying())
                videoPlayer.onPausePlay();
        }
    }

    @Override
    public void playerPlay() {
        if (videoPlayer != null) {
            // Resumes a player that onPause paused.
            if (!videoPlayer.isPlaying())
                videoPlayer.onResumePlay();
        }
    }

    @Override
    public void changeMenuState(boolean isShow) {
        // Keeps show, swipe enablement and pager visibility in step: true shows the menu and
        // allows swiping, false hides it with GONE and stops swiping.
        this.show = isShow;
        viewPager.setEnableScroll(isShow);
        if (isShow)
            viewPager.setVisibility(View.VISIBLE);
        else
            viewPager.setVisibility(View.GONE);
    }

}
