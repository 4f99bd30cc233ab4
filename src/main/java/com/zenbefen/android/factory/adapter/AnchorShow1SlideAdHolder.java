/*
 * Shows a strip of ad banners as an endless horizontal pager with a dot indicator and automatic
 * advance. setData hides all three views for a missing or empty list. Otherwise it builds one dot
 * per item, attaches a snap helper that moves the dot after each fling, and sets an adapter whose
 * count is Integer.MAX_VALUE, starting at a multiple of the list size. LoopHandler holds the
 * holder only weakly, moves it one page forward every five seconds and then reposts itself. The
 * snap helper, the handler and the indicator all share currentPosition and dataSize, and the dot
 * index is always currentPosition modulo dataSize.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 类说明 ：直播间顶部滑动广告viewHolder
 */
class AnchorShow1SlideAdHolder extends AnchorShowBaseViewHolder {
    private static final String TAG = "AnchorShow1SlideAdHolder";
    private static final int SELECTED_INDICATOR_BG = R.drawable.anchorshow1_slide_ad_indicator_selected;
    private static final int UNSELECTED_INDICATOR_BG = R.drawable.anchorshow1_slide_ad_indicator_unselected;
    private Context mContext;
    private RecyclerView recyclerView;
    private LinearLayout llSlideAdIndicator;
    /**
     * The handler is created once per holder, so a rebind reuses it, and sendLoopMsg can replace
     * its pending message.
     */
    private LoopHandler loopHandler;
    /**
     * currentPosition is a raw adapter position that only grows as pages advance. dataSize is
     * positive after any non-empty setData, which the modulo calls rely on.
     */
    private int currentPosition, dataSize;

    public AnchorShow1SlideAdHolder(Context mContext, String sign, ViewGroup root) {
        super(mContext, sign, LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_slide_ad_list, root, false));
        this.mContext = mContext;
        loopHandler = new LoopHandler(AnchorShow1SlideAdHolder.this);
    }

    @Override
    public void setData(AnchorShowBean bean) {
        // A null bean, null children or an empty child list hide the container, the list and the
        // indicator alike.
        if (bean == null || bean.getChilds() == null || bean.getChilds().size() == 0) {
            Util.setVisibility(retrieveView(R.id.rl_anchorshow1_slide_ad_container), View.GONE);
            Util.setVisibility(retrieveView(R.id.rv_anchorshow1_slide_ad), View.GONE);
            Util.setVisibility(retrieveView(R.id.ll_anchorshow1_slide_ad_indicator), View.GONE);
            return;
        }
        ArrayList<AnchorShowBean> list = bean.getChilds();
        Util.setVisibility(retrieveView(R.id.rl_anchorshow1_slide_ad_container), View.VISIBLE);
        Util.setVisibility(retrieveView(R.id.rv_anchorshow1_slide_ad), View.VISIBLE);
        Util.setVisibility(retrieveView(R.id.ll_anchorshow1_slide_ad_indicator), View.VISIBLE);
        // dataSize is set before the indicator and snap helper are created because both take
        // currentPosition % dataSize.
        dataSize = list.size();
        recyclerView = (RecyclerView) retrieveView(R.id.rv_anchorshow1_slide_ad);
        llSlideAdIndicator = (LinearLayout) retrieveView(R.id.ll_anchorshow1_slide_ad_indicator);
        //创建Indicator
        createIndicator(llSlideAdIndicator, dataSize);

        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // Storing the fling target here lets the next automatic advance continue from the
                // page the user reached.
                currentPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                LogUtil.i(TAG, "when findTargetSnapPosition callback, currentPosition is " + currentPosition);
                // With dataSize 3, a target of 32 selects dot 2.
                changeIndicatorState(llSlideAdIndicator, currentPosition % dataSize);
                return currentPosition;
            }
        };
        // 先清除已有的 OnFlingListener，否则重复 attach 时 PagerSnapHelper 会抛出异常
        recyclerView.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        // The layout manager is made horizontal, so pages run side by side and the snap helper
        // settles on one at a time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        AnchorShow1SlideAdItemAdapter adapter = new AnchorShow1SlideAdItemAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.appendData(list);
        //从较大的位置开始，使列表可以向两个方向循环滑动
        currentPosition = dataSize * 10;
        recyclerView.scrollToPosition(currentPosition);
        changeIndicatorState(llSlideAdIndicator, currentPosition % dataSize);

        // The loop starts last, so recyclerView, llSlideAdIndicator and dataSize are all set
        // before the first tick reads them.
        sendLoopMsg();
    }

    private void sendLoopMsg() {
        if (loopHandler != null) {
            // The interval is 5000 ms, and handleMessage posts the next message, so the loop never
            // ends once started.
            // A rebind restarts the one loop instead of adding another.
            loopHandler.removeMessages(0);
            loopHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    /**
     * 创建指示器控件
     *
     * @param parent 指示器控件的父布局
     * @param count  指示中点的数目（即设置项的数目）
     */
    private void createIndicator(LinearLayout parent, int count) {
        if (parent == null) return;
        parent.removeAllViews();
        // Each dot is 5dp square with 4dp on both sides. Only the first starts selected, which
        // matches a start position that is a multiple of count.
        for (int i = 0; i < count; i++) {
            CircleImageView v = new CircleImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(5), Util.dip2px(5));
            params.leftMargin = Util.dip2px(4);
            params.rightMargin = Util.dip2px(4);
            v.setLayoutParams(params);
            v.setImageResource(i == 0 ? SELECTED_INDICATOR_BG : UNSELECTED_INDICATOR_BG);
            parent.addView(v);
        }
    }

    /**
     * 改变指示点的状态
     *
     * @param parent     指示器控件的父布局
     * @param checkIndex 当前checked的index
     */
    private void changeIndicatorState(LinearLayout parent, int checkIndex) {
        if (parent == null) return;
        // Walks every dot and selects only the one at checkIndex, so exactly one dot shows
        // selected whenever checkIndex is within the count.
        for (int m = 0; m < parent.getChildCount(); m++) {
            int resId;
            if (m != checkIndex) {
                resId = UNSELECTED_INDICATOR_BG;
            } else {
                resId = SELECTED_INDICATOR_BG;
            }
            View item = parent.getChildAt(checkIndex);
            if (item instanceof CircleImageView) {
                CircleImageView iv = (CircleImageView) parent.getChildAt(m);
                iv.setImageResource(resId);
            }
        }
    }

    /**
     * Handler's no-argument constructor binds it to the looper of the thread that built the
     * holder, and handleMessage runs on that thread.
     */
    static class LoopHandler extends Handler {
        /**
         * The weak reference keeps pending delayed messages from holding the holder and its views
         * alive.
         */
        WeakReference<AnchorShow1SlideAdHolder> holderWeakReference;

        private LoopHandler(AnchorShow1SlideAdHolder holder) {
            this.holderWeakReference = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            // The slide comes before the repost. Once the holder has been collected, both steps
            // are skipped and the loop stops.
            slideToNext();
            if (holderWeakReference.get() != null) {
                holderWeakReference.get().sendLoopMsg();
            }
        }

        private void slideToNext() {
            if (holderWeakReference.get() != null) {
                AnchorShow1SlideAdHolder holder = holderWeakReference.get();
                // With dataSize 4, position 41 follows 40 and selects dot 1;
                // smoothScrollToPosition animates to it.
                holder.currentPosition = holder.currentPosition + 1;
                holder.recyclerView.smoothScrollToPosition(holder.currentPosition);
                holder.changeIndicatorState(holder.llSlideAdIndicator, holder.currentPosition % holder.dataSize);
            }
        }
    }
}
