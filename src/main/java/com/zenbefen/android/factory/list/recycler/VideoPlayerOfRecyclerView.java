/*
 * Keeps one player at a time in a container floating over a list and keeps it lined up with its
 * item. startMoveFloatContainer(area, true) measures the item's screen offset and stores it as
 * mOriginalHeight; afterwards the scroll, header-move and smart-refresh listeners set mMoveDeltaY
 * and call it with false, so the translation becomes base plus delta. Orientation changes swap
 * between the item-sized layout and a full-screen one and post video_play_action on the screen's
 * sign. onDestroy is the single tear-down path: it saves the reached position by url in seekMap,
 * so playing the same url again resumes there, and empties the container.
 */
package com.zenbefen.android.factory.list.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a list item's video in a container floating over the list. The container is laid over the
 * tapped item, follows the list while it scrolls or is pulled, and the player is torn down when
 * its item leaves the screen, when it is closed or when a played video has ended.
 */
public class VideoPlayerOfRecyclerView implements IVideoPlayerOfRecyclerView {

    /**
     * Context the player was created with; full-screen switches and returns only change
     * orientation when it is an Activity.
     */
    private Context mContext;
    /**
     * Null before initVideoView and after onDestroy; most methods check it, and onDestroy clears
     * it first so a tear-down runs once.
     */
    private VideoPlayerBase mVideoPlayer;
    /**
     * Set by setParams; its translation places the player over the item.
     */
    private ViewGroup mVideoFloatContainer;
    /**
     * Used by the scroll listener to find the visible positions.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Recoloured black for vertical full screen and back to the configured colour in portrait.
     */
    private SystemBarTintManager tintManager;
    private OnDestoryListener destoryListener;
    /**
     * initVideoView passes whatever sign holds at that moment, so an earlier setPlayInfo call
     * decides it for the player.
     */
    private String sign;
    /**
     * Url of the current item; the key under which its position is saved to and cleared from
     * seekMap.
     */
    private String playUrl;

    /**
     * Item picture size from initVideoView; restored by updatePortraitVideo after full screen.
     */
    private int videoWidth, videoHeight;
    /**
     * -1 when nothing plays; compared with visible positions less the adapter's start, so
     * bean.getPosition() must be counted the same way.
     */
    private int mCurrentActiveVideoItem = -1;
    /**
     * Pending vertical shift from the base, set by the listeners before
     * startMoveFloatContainer(null, false).
     */
    private float mMoveDeltaY;
    private float mCurrentY;
    /**
     * Header offset seen at the previous onHeaderMove, so only the change is applied.
     */
    private int mLastHeaderOffset;
    /**
     * Base translationY that deltas are added to: first the measured item offset, later the
     * resting place after each scroll or header move.
     */
    private float mOriginalHeight;
    /**
     * Last portrait translationY, restored when leaving full screen.
     */
    private float turnTranslationY;
    /**
     * Horizontal offset that lays the container over the item; restored when leaving full screen.
     */
    private int mCurrentPlayAreaX;
    /**
     * Set when playback completes; stops the position from being saved and makes a return to
     * portrait tear the player down.
     */
    private boolean isPlayComplete;
    private boolean refreshIsDestory;

    private Map<String, Long> seekMap = new HashMap<>();//按视频地址记录初始化seek时间

    public void setOnDestoryListener(OnDestoryListener destoryListener) {
        this.destoryListener = destoryListener;
    }

    /**
     * true: a refresh of the list tears the player down.
     */
    public void setRefreshIsDestory(boolean refreshIsDestory) {
        this.refreshIsDestory = refreshIsDestory;
    }

    public void clearSeekMap() {
        seekMap.clear();
    }

    /**
     * Replaces mVideoPlayer without destroying one already held; call onDestroy before starting
     * another item.
     */
    @Override
    public void initVideoView(Context context, Map<String, String> map, int width, int height) {
        this.mContext = context;
        this.videoWidth = width;
        this.videoHeight = height;
        // Reset so the new video's position can be saved again.
        isPlayComplete = false;
        mVideoPlayer = VideoPlayer.createVideoPlayer(context);
        mVideoPlayer.setVideoLayoutBaseData(sign, map, width, height, width)
                .setOnVideoPlayListener(videoPlayListener);
        mVideoPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                isPlayComplete = true;
                // A finished video would otherwise resume at its end next time, so its saved
                // position is dropped.
                if (playUrl != null) {
                    seekMap.remove(playUrl);
                }
            }
        });
        // 初始化为竖屏
        mVideoPlayer.onOrientationPortrait();
    }

    @Override
    public void setParams(ViewGroup mVideoFloatContainer, LinearLayoutManager layoutManager) {
        this.mVideoFloatContainer = mVideoFloatContainer;
        this.mLayoutManager = layoutManager;
        // Params may be null before the container is attached; the size is then left to the
        // layout.
        ViewGroup.LayoutParams params = mVideoFloatContainer.getLayoutParams();
        if (params != null) {
            params.width = videoWidth;
            params.height = videoHeight;
            mVideoFloatContainer.setLayoutParams(params);
        }
        // Emptied first so the container never holds an earlier player next to the new one.
        mVideoFloatContainer.removeAllViews();
        mVideoFloatContainer.addView(mVideoPlayer);
        mVideoFloatContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setFragmentParent(SystemBarTintManager tintManager, View mTopBarView) {
        this.tintManager = tintManager;
    }

    @Override
    public void setPlayInfo(ListVideoBean bean, String sign) {
        this.sign = sign;
        PlayBean playBean = new PlayBean();
        playBean.setId(bean.getId());
        playBean.setM3u8(bean.getUrl());
        playBean.setTitle(bean.getTitle());
        playBean.setVertical(bean.isVertical());
        // a video played before starts where it was left
        if (seekMap.get(bean.getUrl()) != null) {
            playBean.setSeekTime(seekMap.get(bean.getUrl()));
        }
        // onDestroy saves the reached position under this url.
        playUrl = bean.getUrl();
        mVideoPlayer.setPlayBean(playBean);
        // the position lets the scroll listener tell when this item leaves the screen
        mCurrentActiveVideoItem = bean.getPosition();
    }

    public void setVideoTitle(String title) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setProgramName(title);
        }
    }

    public boolean isPlaying() {
        return mVideoPlayer != null && mVideoPlayer.isPlaying();
    }

    @Override
    public VideoPlayerBase getVideoPlayer() {
        return mVideoPlayer;
    }

    @Override
    public IListScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * This player has no VR view; see VRPlayerOfRecyclerView.
     */
    @Override
    public Object getVRScrollListener() {
        return null;
    }

    public RecyclerHeaderMoveListener getHeaderMoveListener() {
        return headerMoveListener;
    }

    public SmartRecycleMoveListener getSmartRecycleMoveListener() {
        return smartRecycleMoveListener;
    }

    @Override
    public void showLoading() {
        if (mVideoFloatContainer != null) {
            mVideoFloatContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startMoveFloatContainer(View currentArea, boolean b) {
        // Nothing moves while the container is hidden or not yet set.
        if (mVideoFloatContainer == null || mVideoFloatContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        float delta;
        if (b) {
            // Translation is cleared before measuring, so the measured difference is the whole
            // offset from the container's layout place.
            mVideoFloatContainer.setTranslationY(0);
            int[] lastAreaLocation = new int[2];
            int[] floatContainerLocation = new int[2];
            currentArea.getLocationOnScreen(lastAreaLocation);
            mVideoFloatContainer.getLocationOnScreen(floatContainerLocation);
            // offset that lays the container over the item
            delta = lastAreaLocation[1] - floatContainerLocation[1];
            mOriginalHeight = delta;
            // The current X translation is added back, since getLocationOnScreen already includes
            // it.
            mCurrentPlayAreaX = lastAreaLocation[0] - floatContainerLocation[0] + (int) mVideoFloatContainer.getTranslationX();
            mVideoFloatContainer.setTranslationX(mCurrentPlayAreaX);
        } else {
            delta = mMoveDeltaY;
        }
        // With b the measured offset is used as it is; otherwise the delta is added to the base,
        // e.g. base 300 and a 40 pixel scroll (totalDy 40, mMoveDeltaY -40) give 260.
        mCurrentY = delta + (b ? 0 : mOriginalHeight);
        // Remembered so leaving full screen can put the container back here.
        turnTranslationY = mCurrentY;
        mVideoFloatContainer.setTranslationY(mCurrentY);
    }

    @Override
    public void moveFloatContainer(int moved) {
        if (mVideoFloatContainer == null) {
            return;
        }
        // Relative and leaves the base alone: at 260, moved -20 gives 240, but the next
        // startMoveFloatContainer(null, false) still starts from mOriginalHeight.
        mCurrentY += moved;
        turnTranslationY = mCurrentY;
        mVideoFloatContainer.setTranslationY(mCurrentY);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (mVideoPlayer == null || mVideoFloatContainer == null) {
            return;
        }
        // Any orientation other than portrait is handled as landscape.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitDestory();
        } else {
            updateLandScapeVideo();
        }
    }

    /**
     * 恢复竖屏布局，播放完成时销毁播放器
     */
    private void portraitDestory() {
        updatePortraitVideo();
        // A video that ended in landscape is torn down only after the portrait layout is back.
        if (isPlayComplete) {
            onDestroy();
            // Cleared after onDestroy, which reads it to skip saving the position.
            isPlayComplete = false;
        }
    }

    /**
     * 切换到横屏布局
     */
    public void updateLandScapeVideo() {
        // Needs player and container set; onConfigurationChanged checks both before calling.
        ViewGroup.LayoutParams layoutParams = mVideoFloatContainer.getLayoutParams();
        postVideoAction(2);
        // the stored screen size is the portrait one, so width and height swap
        layoutParams.height = Variable.WIDTH;
        layoutParams.width = Variable.HEIGHT;
        mVideoFloatContainer.setLayoutParams(layoutParams);
        mVideoPlayer.onOrientationLandscape();
        // The container starts at its layout place in full screen; turnTranslationY still holds
        // the portrait place.
        mVideoFloatContainer.setTranslationX(0);
        mVideoFloatContainer.setTranslationY(0);
    }

    /**
     * 竖屏全屏：播放器铺满竖屏，宿主隐藏列表
     */
    public void updateVericalFull() {
        if (mVideoPlayer == null || mVideoFloatContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mVideoFloatContainer.getLayoutParams();
        postVideoAction(2);
        // Status bar colouring is done only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            SystemBarTintUtil.setSystemBarTintManagerColor(tintManager, Color.BLACK);
        }
        layoutParams.width = Variable.WIDTH;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mVideoFloatContainer.setLayoutParams(layoutParams);
        mVideoPlayer.onOrientationPortraitFull();
        mVideoFloatContainer.setTranslationX(0);
        mVideoFloatContainer.setTranslationY(0);
    }

    /**
     * 切换到竖屏布局
     */
    public void updatePortraitVideo() {
        if (mVideoPlayer == null || mVideoFloatContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mVideoFloatContainer.getLayoutParams();
        postVideoAction(1);
        if (Build.VERSION.SDK_INT >= 21) {
            // Status bar goes back to the configured colour, #000000 when none is configured.
            SystemBarTintUtil.setSystemBarTintManagerColor(tintManager, ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/statusbar_color", "#000000"));
        }
        layoutParams.height = videoHeight;
        layoutParams.width = videoWidth;
        mVideoFloatContainer.setLayoutParams(layoutParams);
        mVideoPlayer.onOrientationPortrait();
        // Puts the container back over the item where it was before full screen.
        mVideoFloatContainer.setTranslationX(mCurrentPlayAreaX);
        mVideoFloatContainer.setTranslationY(turnTranslationY);
    }

    /**
     * 1: back to the list layout, 2: the player fills the screen (the main tabs hide).
     */
    private void postVideoAction(int state) {
        // The main tab event goes out only when the screen is not a more module; video_play_action
        // always goes to this screen's sign.
        if (!ConfigureUtils.isMoreModule(sign)) {
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", state);
        }
        EventUtil.getInstance().post(sign, "video_play_action", state);
    }

    @Override
    public void onResume() {
        if (mVideoPlayer != null) {
            mVideoPlayer.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mVideoPlayer != null) {
            mVideoPlayer.onPause();
        }
    }

    @Override
    public void onStop() {
        if (mVideoPlayer != null) {
            mVideoPlayer.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // the player is dropped first, so a second call (also from the callbacks below) does nothing
        if (mVideoPlayer == null) {
            return;
        }
        // A local copy lets the rest use the player after the field is cleared.
        VideoPlayerBase player = mVideoPlayer;
        mVideoPlayer = null;
        // -1 keeps the scroll listener from tearing down again.
        mCurrentActiveVideoItem = -1;
        // Saved only for unfinished videos that have progressed; left at 42000, the next
        // setPlayInfo for this url seeks to 42000.
        if (!isPlayComplete && !TextUtils.isEmpty(playUrl) && player.getCurrentPosition() > 0) {
            seekMap.put(playUrl, (long) player.getCurrentPosition());
        }
        if (destoryListener != null) {
            destoryListener.destory();
        }
        // Leaving from full screen returns to portrait and posts state 1, the list layout.
        if (player.isFull() || player.isVerticalFull()) {
            if (mContext instanceof Activity) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            postVideoAction(1);
            if (player.isVerticalFull()) {
                // lets the host show its list again
                player.updateOrientationPortraitFull();
            }
        }
        // Destroyed last, after its position and full-screen state were read.
        player.onDestroy();
        if (mVideoFloatContainer != null) {
            mVideoFloatContainer.removeAllViews();
        }
    }

    /**
     * back leaves landscape full screen first and tears down on the next back; fullScreen asks the
     * activity for landscape, and the host passes that change to onConfigurationChanged.
     */
    private VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void back() {
            // Only landscape full screen is left by rotating; otherwise, vertical full screen
            // included, back tears the player down.
            if (mVideoPlayer != null && mVideoPlayer.isFull() && mContext instanceof Activity) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                onDestroy();
            }
        }

        @Override
        public void loadVideoUrl(String url) {
            // Empty urls are ignored.
            if (mVideoPlayer != null && !TextUtils.isEmpty(url)) {
                mVideoPlayer.setVideoUrl(url);
            }
        }

        @Override
        public void fullScreen() {
            if (mContext instanceof Activity) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        // Sharing and comments do nothing from a list player.
        @Override
        public void share() {
        }

        @Override
        public void comment() {
        }

        @Override
        public void finish() {
            // an ended video in the list layout goes away; in full screen it goes on return
            if (mVideoPlayer != null && !mVideoPlayer.isFull() && !mVideoPlayer.isVerticalFull()) {
                onDestroy();
                // Reset after onDestroy, which read it to skip saving the position.
                isPlayComplete = false;
            }
        }
    };

    /**
     * Moves the container along with the list and tears the player down when its item scrolls out
     * of view.
     */
    private IListScrollListener scrollListener = new IListScrollListener() {
        // Pixels scrolled since the list last came to rest.
        int totalDy;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mVideoFloatContainer != null) {
                // the resting position becomes the base for the next scroll
                mOriginalHeight = mVideoFloatContainer.getTranslationY();
                // Reset together with the new base, so the next scroll's delta starts at 0.
                totalDy = 0;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mVideoPlayer == null || mLayoutManager == null) {
                return;
            }
            totalDy += dy;
            // Sign flipped: content scrolled up by dy moves the container up by the same amount.
            mMoveDeltaY = -totalDy;
            startMoveFloatContainer(null, false);
            // Header rows of the two known adapters are subtracted so positions count data items
            // only; other adapters use 0.
            int start = 0;
            if (recyclerView.getAdapter() instanceof BaseSimpleRecycleAdapter)
                start = ((BaseSimpleRecycleAdapter) recyclerView.getAdapter()).getStart();
            else if (recyclerView.getAdapter() instanceof BaseSimpleSmartRecyclerAdapter)
                start = ((BaseSimpleSmartRecyclerAdapter) recyclerView.getAdapter()).getStart();

            // With start 1 and rows 3-8 visible, items 2-7 count as visible, so a playing item 1
            // is torn down.
            int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition() - start;
            int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition() - start;
            // torn down once its item has left the visible range
            if (mCurrentActiveVideoItem != -1 && (mCurrentActiveVideoItem < firstVisibleItemPosition
                    || mCurrentActiveVideoItem > lastVisibleItemPosition)) {
                onDestroy();
            }
        }
    };

    /**
     * Scroll callbacks the host forwards from its RecyclerView.
     */
    public interface IListScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * offset is the header's total pull, so only its change since the last call is applied.
     */
    private RecyclerHeaderMoveListener headerMoveListener = new RecyclerHeaderMoveListener() {
        @Override
        public void onHeaderMove(double percent, int offset, int maxHeaderHeight) {
            if (mVideoFloatContainer == null) {
                return;
            }
            // The current place becomes the base, so each call adds one step: offsets 30 then 50
            // move the container 20 further down.
            mOriginalHeight = mVideoFloatContainer.getTranslationY();
            mMoveDeltaY = offset - mLastHeaderOffset;
            mLastHeaderOffset = offset;
            startMoveFloatContainer(null, false);
        }

        @Override
        public void onStateFinish() {
            // Torn down after a refresh only when setRefreshIsDestory(true) was called.
            if (refreshIsDestory) {
                onDestroy();
            }
        }
    };

    /**
     * Offsets are added to the base as they are, unlike headerMoveListener, which applies only the
     * change between calls.
     */
    private SmartRecycleMoveListener smartRecycleMoveListener = new SmartRecycleMoveListener() {
        @Override
        public void onHeaderMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
            // Base 300 and header offset 80 place the container at 380.
            mMoveDeltaY = offset;
            startMoveFloatContainer(null, false);
        }

        @Override
        public void onFooterMoving(boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
            // a footer pull moves the content up
            mMoveDeltaY = -offset;
            startMoveFloatContainer(null, false);
        }

        @Override
        public void onFinish(RefreshLayout refreshLayout, boolean success) {
            if (refreshIsDestory) {
                onDestroy();
            }
        }
    };
}
