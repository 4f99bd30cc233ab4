/*
 * Keeps one VR video player floating over a RecyclerView row and keeps it lined up with that row
 * as the list moves. initVideoView builds the player, setParams puts it into the float container,
 * and startMoveFloatContainer(view, true) pins the container over the played row by translation.
 * After that, list scrolls and header or footer pulls arrive through the listener fields and shift
 * the container relative to its resting translation. The player is torn down when the active item
 * leaves the visible range, on back, or when a header refresh finishes, and orientation changes
 * switch the container between a fixed-size row layout and a full landscape layout.
 */
package com.zenbefen.android.factory.list.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.list.ViewAnimator;
import com.zenbefen.android.factory.player.VideoPlayListener;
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
import com.zenbefen.android.factory.vr.VRVideoViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class VRPlayerOfRecyclerView implements IVideoPlayerOfRecyclerView {

    /**
     * showAll holds the last close-button request, so a return to portrait can apply it again.
     */
    private boolean isPlayComplete,showAll;
    /**
     * The row-mode size given to initVideoView, restored on every return to portrait.
     */
    private int videoHeight,videoWidth;

    /**
     * Stays -1 until setPlayInfo(ListVideoBean, ...) stores a position; while it is -1 the scroll
     * listener never destroys the player for leaving the screen.
     */
    private int mCurrentActiveVideoItem = -1;
    private ViewGroup mVideoFloatContainer;
    /**
     * Offset since the resting base, from scroll totals or header and footer pulls.
     */
    private float mMoveDeltaY;
    private float mCurrentY;
    /**
     * The resting base translationY: set when a row is pinned and refreshed from the live
     * translation whenever scrolling goes idle.
     */
    private float mOriginalHeight;
    /**
     * The translationY that updatePortraitVideo puts back after landscape.
     */
    private float turnTranslationY;
    private VRVideoViewLayout mVideoPlayer;
    private int mCurrentPlayAreaX;
    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    private View mCurrentPlayArea;
    /**
     * Screen y of the pinned row at the time it was pinned.
     */
    private int scrolledY;
    private String sign;
    private SystemBarTintManager tintManager;

    private OnDestoryListener destoryListener;
    public void setOnDestoryListener(OnDestoryListener destoryListener){
        this.destoryListener = destoryListener;
    }

    @Override
    public void initVideoView(Context context, Map<String, String> map, int width, int height) {

        this.mContext = context;

        this.videoHeight = height;
        this.videoWidth = width;

        mVideoPlayer = new VRVideoViewLayout(context,1);
        mVideoPlayer.setFixSize(width, height);
        mVideoPlayer.setVideoLayoutBaseData(4,3)
                .setOnVideoPlayListener(videoPlayListener);
        // 初始化为竖屏
        mVideoPlayer.onOrientationPortrait();
    }

    public boolean isPlaying() {
        if(mVideoPlayer != null)
            return mVideoPlayer.isPlaying();
        else
            return false;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public VideoPlayerOfRecyclerView.IListScrollListener getScrollListener() {
        return null;
    }

    @Override
    public VideoPlayerBase getVideoPlayer() {
        return null;
    }

    public void showCloseBackBtn(boolean showAll) {
        this.showAll = showAll;
        if(showAll){
            mVideoPlayer.showVideoCloseBtn();
        }
    }

    public void hideCloseBackBtn() {
        mVideoPlayer.hideVideoCloseBtn();
    }

    @Override
    public void startMoveFloatContainer(View currentArea, boolean b) {
        // While hidden nothing moves, and with b true no new base is captured either.
        if(mVideoFloatContainer.getVisibility() != View.VISIBLE){
            return;
        }
        float delta;
        if (b) {
            ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
            int[] lastAreaLocation = new int[2];
            int[] floatContainerLocation = new int[2];

            mCurrentPlayArea = currentArea;
            mCurrentPlayArea.getLocationOnScreen(lastAreaLocation);
            mVideoFloatContainer.getLocationOnScreen(floatContainerLocation);

            delta = lastAreaLocation[1] - floatContainerLocation[1];
            mOriginalHeight = delta;
            // Resets the counter used by startMoveFloatContainer(int), so its offsets count from
            // this new base.
            totalDy = 0;
            scrolledY = lastAreaLocation[1];
            mCurrentPlayAreaX = lastAreaLocation[0];

            ViewAnimator.putOn(mVideoFloatContainer).translationX(mCurrentPlayAreaX);

        } else {
            delta = mMoveDeltaY;
        }
        // In the pin case, delta already measures from the container, so no base is added.
        mCurrentY = delta + (b ? 0 : mOriginalHeight);
        turnTranslationY = mCurrentY;
        ViewAnimator.putOn(mVideoFloatContainer).translationY(mCurrentY);
    }

    private int totalDy;
    public void startMoveFloatContainer(int dy) {
        // This counter accumulates since the last new base offset and is never reset here,
        // unlike the scroll listener's own totalDy. The visibility check comes after the
        // accumulation, so scrolls while hidden are still counted.
        totalDy += dy;
        mMoveDeltaY = - totalDy;
        if(mVideoFloatContainer.getVisibility() != View.VISIBLE){
            return;
        }
        // Example: base 400 and calls with dy 30 then 20 give totalDy 50 and translationY 350.
        turnTranslationY = mMoveDeltaY + mOriginalHeight;
        ViewAnimator.putOn(mVideoFloatContainer).translationY(turnTranslationY);
    }

    public int getScrolledY() {
        return scrolledY;
    }


    /**
     * Returns the distance moved since the base, as a positive number when the list scrolled down.
     */
    public int getMovedY() {
        return (int) (-mMoveDeltaY);
    }

    @Override
    public void moveFloatContainer(int moved) {
        mCurrentY += moved;
        ViewAnimator.putOn(mVideoFloatContainer).translationY(mCurrentY);
    }

    @Override
    public void onResume() {
        if(mVideoPlayer != null)
            mVideoPlayer.onResume();
    }

    @Override
    public void onPause() {
        if(mVideoPlayer != null)
            mVideoPlayer.onPause();
    }

    public void release() {
        if(mVideoPlayer != null)
            mVideoPlayer.release();
    }

    @Override
    public void onDestroy() {
        if(mVideoPlayer != null){
            if(destoryListener!=null)
                destoryListener.destory();
            ((Activity)mContext). setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoPlayer.onDestroy();
            mVideoPlayer = null;
            if(mVideoFloatContainer != null){
                mVideoFloatContainer.removeAllViews();
            }
        }
    }

    @Override
    public void setParams(ViewGroup mVideoFloatContainer, LinearLayoutManager layoutManager) {
        this.mVideoFloatContainer = mVideoFloatContainer;
        this.mLayoutManager = layoutManager;
        mVideoFloatContainer.addView(mVideoPlayer);
    }

    @Override
    public void setFragmentParent(SystemBarTintManager tintManager, View mTopBarView) {
        // Kept only to recolor the status bar when the layout returns to portrait.
        this.tintManager = tintManager;
    }

    @Override
    public void setPlayInfo(ListVideoBean bean, String sign) {
        this.sign = sign;
        PlayBean playBean = new PlayBean();
        playBean.setId(bean.getId());
        playBean.setM3u8(bean.getUrl());
        playBean.setTitle(bean.getTitle());

        if(seekMap.get(bean.getUrl()) != null)
            playBean.setSeekTime(seekMap.get(bean.getUrl()));

        mVideoPlayer.setPlayBean(playBean);
        mCurrentActiveVideoItem = bean.getPosition();
    }

    private Map<String,Long> seekMap = new HashMap<>();//按视频地址记录初始化seek时间

    /**
     * Unlike the ListVideoBean overload, it neither looks up a seek time nor changes
     * mCurrentActiveVideoItem.
     */
    public void setPlayInfo(PlayBean bean, String sign) {
        this.sign = sign;
        PlayBean playBean = new PlayBean();
        playBean.setId(bean.getId());
        playBean.setM3u8(bean.getUrl());
        playBean.setTitle(bean.getTitle());
        mVideoPlayer.setPlayBean(playBean);
    }

    @Override
    public IListScrollListener getVRScrollListener() {
        return scrollListener;
    }

    public RecyclerHeaderMoveListener getHeaderMoveListener() {
        return headerMoveListener;
    }

    public SmartRecycleMoveListener getSmartRecycleMoveListener() {
        return smartRecycleMoveListener;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            portraitDestory();
        }else {
            updateLandScapeVideo();
        }
    }

    /**
     * 恢复竖屏布局，播放完成时销毁播放器
     */
    public void portraitDestory() {
        updatePortraitVideo();
        if(isPlayComplete){
            onDestroy();
            isPlayComplete = false;
        }
    }

    /**
     * 切换到横屏布局
     */
    public void updateLandScapeVideo() {
        // The layout params object is changed in place; no setLayoutParams call follows here.
        ViewGroup.LayoutParams layoutParams = mVideoFloatContainer.getLayoutParams();
        if(!ConfigureUtils.isMoreModule(sign)){
            // Posts 2 on these channels for landscape; updatePortraitVideo posts 1.
            EventUtil.getInstance().post("hide_main_tab_sign","hide_main_tab_action",2);
        }
        EventUtil.getInstance().post(sign,"video_play_action",2);
        // Variable.WIDTH goes to the height and Variable.HEIGHT to the width.
        layoutParams.height = Variable.WIDTH;
        layoutParams.width = Variable.HEIGHT;

        hideCloseBackBtn();
        mVideoPlayer.onOrientationLandscape();
        // Both translations are cleared so the container starts at its own origin instead of over
        // the row.
        ViewAnimator.putOn(mVideoFloatContainer).translationX(0);
        ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
    }

    /**
     * 切换到竖屏布局
     */
    public void updatePortraitVideo() {
        ViewGroup.LayoutParams layoutParams = mVideoFloatContainer.getLayoutParams();
        if(!ConfigureUtils.isMoreModule(sign)){
            EventUtil.getInstance().post("hide_main_tab_sign","hide_main_tab_action",1);
        }
        EventUtil.getInstance().post(sign,"video_play_action",1);
        // The status-bar tint is applied only on API 21 and later.
        if(Build.VERSION.SDK_INT >= 21){
            SystemBarTintUtil.setSystemBarTintManagerColor(tintManager, ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/statusbar_color","#000000"));
        }
        showCloseBackBtn(showAll);

        layoutParams.height = videoHeight;
        layoutParams.width = videoWidth;
        mVideoPlayer.onOrientationPortrait();
        // Puts the container back over the row at the x it was pinned at and the last translation
        // from scrolling.
        ViewAnimator.putOn(mVideoFloatContainer).translationX(mCurrentPlayAreaX);
        ViewAnimator.putOn(mVideoFloatContainer).translationY(turnTranslationY);
    }

    private VideoPlayListener videoPlayListener = new VideoPlayListener() {
        // Back tears the player down; every other callback here is left empty.
        @Override
        public void back() {
            onDestroy();
        }

        @Override
        public void share() {}

        @Override
        public void comment() {}

        @Override
        public void loadVideoUrl(String videoUrl) {}

        @Override
        public void finish() {}

        @Override
        public void fullScreen(){}
    };

    private IListScrollListener scrollListener = new IListScrollListener() {
        // The scroll total for the current gesture, kept apart from the outer totalDy.
        int totalDy;
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // At rest, the live translation becomes the new base and the total restarts, so the
            // next scroll is measured from where the container now sits.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mOriginalHeight = mVideoFloatContainer.getTranslationY();
                totalDy = 0;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            totalDy += dy;
            mMoveDeltaY = - totalDy;
            // Moves the container before the visibility check below, so it may move once more just
            // before the player is destroyed.
            startMoveFloatContainer(null, false);
            // The adapter's getStart value, when it has one, is subtracted below so visible
            // positions match bean positions.
            int start = 0;
            if(recyclerView.getAdapter() instanceof BaseSimpleRecycleAdapter)
                start = ((BaseSimpleRecycleAdapter)recyclerView.getAdapter()).getStart();
            else if(recyclerView.getAdapter() instanceof BaseSimpleSmartRecyclerAdapter)
                start = ((BaseSimpleSmartRecyclerAdapter)recyclerView.getAdapter()).getStart();

            int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
            // Example: start 2 and visible adapter positions 5 to 9 become 3 to 7; an active item
            // at 8 is out of range and the player is destroyed.
            if(start > 0){
                firstVisibleItemPosition -= start;
                lastVisibleItemPosition -= start;
            }
            if((mCurrentActiveVideoItem < firstVisibleItemPosition || mCurrentActiveVideoItem > lastVisibleItemPosition) && mCurrentActiveVideoItem != -1){
                onDestroy();
            }

        }
    };

    public interface IListScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    private RecyclerHeaderMoveListener headerMoveListener = new RecyclerHeaderMoveListener() {
        @Override
        public void onHeaderMove(double percent, int offset, int maxHeaderHeight) {
            // The current header offset is used as the delta on top of the last resting
            // translation.
            mMoveDeltaY = offset;
            startMoveFloatContainer(null, false);
        }

        @Override
        public void onStateFinish() {
            onDestroy();
        }
    };

    private SmartRecycleMoveListener smartRecycleMoveListener = new SmartRecycleMoveListener() {

        @Override
        public void onHeaderMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
            // The header offset replaces the delta, not adding to it, so each callback sets the
            // translation to base plus offset.
            mMoveDeltaY = offset;
            startMoveFloatContainer(null, false);
        }

        @Override
        public void onFooterMoving(boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
            LogUtil.i("offset:"+offset);
            // Negated so that pulling the footer moves the container up, the opposite way from a
            // header pull.
            mMoveDeltaY = -offset;
            startMoveFloatContainer(null, false);
        }

        @Override
        public void onFinish(RefreshLayout refreshLayout, boolean success) {

        }
    };
}
