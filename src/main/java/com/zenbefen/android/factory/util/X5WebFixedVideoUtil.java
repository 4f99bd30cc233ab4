/*
 * Overlays a native video player on an X5WebView, at a box the page describes in JSON. The player
 * lives either inside the web view with AbsoluteLayout params, or inside a separate FrameLayout
 * with RelativeLayout params; the choice depends on whether video_layout was set. addVideoView
 * stores the box geometry (x, y, right, ratioWidth, ratioHeight), and every return to the inline
 * portrait layout rebuilds from it. mCurrentPoint saves the web view's scroll before a full-screen
 * switch and restores it afterwards. The expected order is construct, setActionbar, addVideoView,
 * then forward configuration changes and resume, pause and destory from the host activity.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.webview.X5WebView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class X5WebFixedVideoUtil {

    private Activity mContext;
    private X5WebView mWebView;
    private FrameLayout video_layout;
    private VideoPlayerBase mVideoViewLayout;
    /**
     * The player's back and full-screen requests arrive here. Landscape changes only request an
     * orientation, and the layout is rebuilt later in onConfigurationChangedAction.
     */
    protected VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void finish() {

        }

        @Override
        public void comment() {

        }

        @Override
        public void share() {

        }

        @Override
        public void back() {
            // In landscape, back returns to portrait and keeps the play position. In portrait, it
            // destroys the player and nulls the field, so the next addVideoView creates a fresh
            // one.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
            } else {
                mVideoViewLayout.onDestroy();
                mVideoViewLayout = null;
            }
        }

        @Override
        public void fullScreen() {
            // The scroll is saved before jumping to the top, so portrait can restore it. The
            // landscape request then triggers a configuration change.
            mCurrentPoint = mWebView.getScrollY();
            mWebView.setScrollY(0);
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void loadVideoUrl(String url) {
            // The PlayBean still carries the stored videoUrl and title, not the url argument.
            mVideoViewLayout.setUploadData(false, url, "", "", "").setPlayBean(getPlayBean());
        }
    };
    private String videoUrl, videoTitle, is_svideo, is_audio, logo;
    private BaseActionBar actionBar;
    private boolean actionbarVisibility;
    private String sign, containerSign;

    public X5WebFixedVideoUtil(Activity context, X5WebView webView) {
        mContext = context;
        mWebView = webView;
    }

    /**
     * A non-empty containerSign replaces sign, and that is the channel used for the events posted
     * on rotation. The action bar's visibility is captured now so it can be restored after full
     * screen. Call this before addVideoView, because video_layout decides where the player is
     * attached.
     */
    public void setActionbar(BaseActionBar actionBar, String sign, String containerSign, FrameLayout video_layout) {
        this.actionBar = actionBar;
        this.sign = sign;
        this.containerSign = containerSign;
        if (!TextUtils.isEmpty(containerSign)) {
            this.sign = containerSign;
        }
        this.video_layout = video_layout;
        if (actionBar != null) {
            actionbarVisibility = actionBar.getVisibility() == View.VISIBLE;
        } else {
            actionbarVisibility = false;
        }
    }

    /**
     * Overrides the captured visibility that later restores use.
     */
    public void showActionbar(boolean actionbarVisibility) {
        this.actionbarVisibility = actionbarVisibility;
    }

    private PlayBean getPlayBean() {
        PlayBean playBean = new PlayBean();
        playBean.setM3u8(videoUrl);
        playBean.setTitle(videoTitle);
        // Vertical is true only when is_svideo is exactly "1".
        playBean.setVertical(TextUtils.equals("1", is_svideo));
        return playBean;
    }

    /**
     * Geometry in pixels from addVideoView, reused by every portrait restore. mCurrentPoint is the
     * saved web-view scroll.
     */
    private int x, y, ratioWidth, ratioHeight, right, mCurrentPoint;

    /***
     * 动态添加 视频布局
     */
    public void addVideoView(String str) {
        // Missing JSON keys read as 0 or "". The box width is the screen width minus the left and
        // right insets, and the height is width times aspect_ratio. Example: WIDTH 1080 px, left
        // and right 10 dp at density 3, and aspect_ratio "0.5625" give x=30, right=30,
        // ratioWidth=1020 and ratioHeight=573 (from 573.75). The params use one extra pixel each
        // way, giving 1021x574. Any exception while configuring the player is printed and the rest
        // of the setup is skipped.
        initVideoView();
        try {

            JSONObject jsonObject = new JSONObject(str);
            videoUrl = jsonObject.optString("url");
            videoTitle = jsonObject.optString("title");
            x = SizeUtils.dp2px(jsonObject.optInt("left"));
            y = SizeUtils.dp2px(jsonObject.optInt("top"));
            right = SizeUtils.dp2px(jsonObject.optInt("right"));
            ratioWidth = Variable.WIDTH - x - SizeUtils.dp2px(jsonObject.optInt("right"));
            ratioHeight = (int) (ratioWidth * (ConvertUtils.toFloat(jsonObject.optString("aspect_ratio"))));
            is_svideo = jsonObject.optString("is_svideo");
            is_audio = jsonObject.optString("is_audio");
            logo = jsonObject.optString("image_url");
            try {

                mVideoViewLayout.setVideoLayoutBaseData("web", null, ratioWidth, ratioHeight, ratioWidth).
                        setOnVideoPlayListener(videoPlayListener).
                        setIs_audio(is_audio).
                        setAutoRoate(true).
                        onOrientationPortrait();

                if (mVideoViewLayout.getAudioLogo() != null)
                    ImageLoaderUtil.loadingImg(mContext, logo, mVideoViewLayout.getAudioLogo());
                mVideoViewLayout.hideCloseBackBtn();

                AbsoluteLayout.LayoutParams params = null;
                if (video_layout == null) {
                    params = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
                    mVideoViewLayout.setLayoutParams(params);
                    // Removing before adding keeps a reused player from being added twice, which
                    // Android rejects for a view that already has a parent.
                    mWebView.removeView(mVideoViewLayout);
                    mWebView.addView(mVideoViewLayout);
                } else if (video_layout != null) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1);
                    lp.leftMargin = x;
                    lp.rightMargin = right;
                    lp.topMargin = y;
                    video_layout.setLayoutParams(lp);
                    // The container is emptied first so only this player is shown, and it is
                    // resized to the stored box.
                    video_layout.removeAllViews();
                    video_layout.addView(mVideoViewLayout);
                    video_layout.setVisibility(View.VISIBLE);
                }
                mVideoViewLayout.setUploadData(false, videoUrl, "", "", "").setPlayBean(getPlayBean());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An existing player is only made visible again. Otherwise a new one is created and wired to
     * both listeners; if creation returns null, the field stays null.
     */
    protected void initVideoView() {
        if (null != mVideoViewLayout) {
            Util.setVisibility(mVideoViewLayout, View.VISIBLE);
            return;
        }
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
        if (null == mVideoViewLayout) {
            return;
        }
        mVideoViewLayout.setOnVideoPlayListener(videoPlayListener);
        mVideoViewLayout.setVideoVerticalFullListener(verticalFullListener);
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                // When playback ends in landscape full screen, portrait is requested. When it ends
                // in vertical full screen, the player collapses back to portrait.
                if (mVideoViewLayout.isFull()) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (mVideoViewLayout.isVerticalFull()) {
                    mVideoViewLayout.updateOrientationPortraitFull();
                }
            }
        });
    }

    /**
     * * 播放器监听将全屏的监听接口
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void verticalFull(boolean isFull) {
            // back() may already have nulled the player, so the callback ignores calls after that.
            if (mVideoViewLayout == null) {
                return;
            }
            if (isFull) {
                updateVericalFull();
            } else {
                updatePortraitVideo();
            }
        }
    };

    /**
     * Full-window portrait uses the screen height minus VIRTUAL_HEIGHT. With a container, the web
     * view is hidden. Inside the web view, the player sits at 0,0 and the page scrolls to the top
     * so it fills the visible area. The scroll is saved first.
     */
    private void updateVericalFull() {
        mCurrentPoint = mWebView.getScrollY();
        Util.setVisibility(actionBar, View.GONE);
        if (null != video_layout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Variable.WIDTH,
                    Variable.HEIGHT - Variable.VIRTUAL_HEIGHT);
            video_layout.setLayoutParams(layoutParams);
            mWebView.setVisibility(View.GONE);
        } else {
            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(Variable.WIDTH,
                    Variable.HEIGHT - Variable.VIRTUAL_HEIGHT, 0, 0);
            mVideoViewLayout.setLayoutParams(layoutParams);
            mWebView.setScrollY(0);
        }
        mVideoViewLayout.onOrientationPortraitFull();
        mVideoViewLayout.hideCloseBackBtn();
    }

    /**
     * Rebuilds the inline box from the stored geometry, restores the remembered action-bar state
     * and puts the page back at mCurrentPoint.
     */
    public void updatePortraitVideo() {

        if (null != video_layout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1);
            lp.leftMargin = x;
            lp.rightMargin = right;
            lp.topMargin = y;
            video_layout.setLayoutParams(lp);
            mWebView.setVisibility(View.VISIBLE);
            Util.setVisibility(actionBar, actionbarVisibility ? View.VISIBLE : View.GONE);
        } else {
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
            Util.setVisibility(actionBar, actionbarVisibility ? View.VISIBLE : View.GONE);
            mVideoViewLayout.setLayoutParams(params);
        }

        mWebView.setScrollY(mCurrentPoint);
        mVideoViewLayout.showVideoCloseBtn();
        mVideoViewLayout.onOrientationPortrait();
    }

    /**
     * HEIGHT and WIDTH are swapped for landscape, so the player covers the rotated screen. In the
     * container case, the scroll is not saved here and relies on the value fullScreen saved. The
     * actionBar argument, not the field from setActionbar, is the bar hidden and restored. Events
     * go to the main-tab channel, skipped when isMoreModule(sign), and always to the sign channel:
     * 2 on landscape and 1 on portrait.
     */
    public void onConfigurationChangedAction(HogeActionBar actionBar, Configuration newConfig) {
        if (mVideoViewLayout == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (null != video_layout) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.HEIGHT,
                        Variable.WIDTH);
                video_layout.setLayoutParams(lp);
                mWebView.setVisibility(View.GONE);
            } else {
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(Variable.HEIGHT,
                        Variable.WIDTH, 0, 0);
                mVideoViewLayout.setLayoutParams(params);
                mCurrentPoint = mWebView.getScrollY();
                mWebView.setScrollY(0);
            }
            mVideoViewLayout.showVideoBackBtn();
            mVideoViewLayout.onOrientationLandscape();
            Util.setVisibility(actionBar, View.GONE);
            if (!ConfigureUtils.isMoreModule(sign))
                EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
            EventUtil.getInstance().post(sign, "video_play_action", 2);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (null != video_layout) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1);
                lp.leftMargin = x;
                lp.rightMargin = right;
                lp.topMargin = y;
                video_layout.setLayoutParams(lp);
                mWebView.setVisibility(View.VISIBLE);
            } else {
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ratioWidth + 1,
                        ratioHeight + 1, x, y);
                mVideoViewLayout.setLayoutParams(params);
            }
            mWebView.setScrollY(mCurrentPoint);
            mVideoViewLayout.hideCloseBackBtn();
            mVideoViewLayout.onOrientationPortrait();
            if (!ConfigureUtils.isMoreModule(sign))
                EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
            EventUtil.getInstance().post(sign, "video_play_action", 1);
            Util.setVisibility(actionBar, actionbarVisibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Playback resumes only if the player is visible. If the activity is finishing, the player is
     * also detached from whichever parent holds it and destroyed.
     */
    public void resume() {
        if (mVideoViewLayout != null && mVideoViewLayout.getVisibility() == View.VISIBLE) {
            mVideoViewLayout.onResume();
        }
        if (mContext.isFinishing() && mVideoViewLayout != null) {
            if (null != video_layout) {
                video_layout.removeAllViews();
                video_layout.setVisibility(View.GONE);
            } else {
                mWebView.removeView(mVideoViewLayout);
            }
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }

    /**
     * Same as resume, but pauses; this catches a finishing activity one step earlier.
     */
    public void pause() {
        if (mVideoViewLayout != null && mVideoViewLayout.getVisibility() == View.VISIBLE) {
            mVideoViewLayout.onPause();
        }
        if (mContext.isFinishing() && mVideoViewLayout != null) {
            if (null != video_layout) {
                video_layout.removeAllViews();
                video_layout.setVisibility(View.GONE);
            } else {
                mWebView.removeView(mVideoViewLayout);
            }
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }

    /**
     * Tears down without checks. A second call does nothing because the field is then null.
     */
    public void destory() {
        if (mVideoViewLayout != null) {
            if (null != video_layout) {
                video_layout.removeAllViews();
                video_layout.setVisibility(View.GONE);
            } else {
                mWebView.removeView(mVideoViewLayout);
            }
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }
}
