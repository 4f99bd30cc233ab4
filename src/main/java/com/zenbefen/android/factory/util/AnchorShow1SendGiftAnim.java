/*
 * Shows incoming gifts as animated banners in two on-screen slots, A and B, and queues the rest.
 * addGift merges a repeat of the queue head from the same sender and goods id, enqueues the gift
 * and calls start. start takes one pending gift and either adds its count to a slot already
 * showing the current user's same gift or puts it into a free slot, B before A. startAnim fills
 * the banner and loads its images, then anim_num chains the entrance, image and count animations
 * on the main-thread handler, holds the banner and dismisses it. Each slot's listener then clears
 * that slot and calls start again, so the queue drains one gift per finished banner.
 */
package com.zenbefen.android.factory.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowGiftContentBean;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.AnchorShow1DetailBottomView;
import com.zenbefen.android.factory.view.AnchorShow1TxMagicTextView;
import com.zenbefen.android.inter.LoadingImageListener;

import java.io.Serializable;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 送礼物动画，支持多条
 */

public class AnchorShow1SendGiftAnim {
    /**
     * Milliseconds a banner stays fully shown after its count last changed, before the dismiss
     * animation starts.
     */
    private long ANIM_HOLD_DURATION = 2000;
    private Context mContext;
    /**
     * FIFO of gifts waiting for a free slot; addGift may rewrite its head, and start takes one
     * gift per call.
     */
    private Queue<GiftQueue> mQueue;
    /**
     * Every delayed step of the banner sequence is posted here, so view changes and slot updates
     * after the first step run on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    private View view_anim_a, view_anim_b;
    private GiftAnim mGiftAnimA, mGiftAnimB;
    GiftView mGiftViewA, mGiftViewB;
    /**
     * Gift currently shown in each slot, where null means the slot is free; start sets these and
     * the slot listeners clear them.
     */
    private GiftQueue mGiftQueueA, mGiftQueueB;
    /**
     * Shared scale pop for count bumps on both slots. GiftAnim's constructor assigns it, so after
     * construction it holds the instance made for slot B.
     */
    private NumAnim giftNumAnim;
    private View view_root;
    /**
     * isSend and detail_bottom_view are overwritten by each addGift call, so the latest call's
     * values also apply to banners that are already scheduled.
     */
    boolean isSend;
    private AnchorShow1DetailBottomView detail_bottom_view;

    public AnchorShow1SendGiftAnim(Context mContext, View view) {
        this.mContext = mContext;
        this.mQueue = new LinkedBlockingQueue<>();

        // Both slot layouts must be present under the given root. Their views are looked up once
        // and reused for every gift, and each slot gets its own GiftAnim, so the two banners do
        // not share Animation objects.
        view_anim_a = view.findViewById(R.id.view_gift_anim_a);
        mGiftAnimA = new GiftAnim(mContext);
        mGiftViewA = new GiftView(view_anim_a);

        view_anim_b = view.findViewById(R.id.view_gift_anim_b);
        mGiftAnimB = new GiftAnim(mContext);
        mGiftViewB = new GiftView(view_anim_b);
    }

    /**
     * Only the queue head is compared. It is polled, and when its goods id and sender id both
     * match the new gift it absorbs that gift: the count goes up by one when isSend is true,
     * otherwise it takes num. Either way the head goes back at the tail. For example, with a head
     * count of 3 and a matching gift, isSend gives 4, while num 7 without isSend gives 7. A
     * non-matching head is re-added before the new gift, so queue [X, Y] plus Z becomes [Y, X, Z].
     */
    public void addGift(boolean isSend, AnchorShow1DetailBottomView detail_bottom_view, AnchorShowGiftContentBean cBean, final int num) {
        this.isSend = isSend;
        this.detail_bottom_view = detail_bottom_view;
        GiftQueue giftQueue = new GiftQueue(cBean, num);
        if (mQueue != null && mQueue.size() > 0) {
            GiftQueue holdLastQueue = mQueue.poll();
            if (TextUtils.equals(holdLastQueue.mAnchorShowGiftContentBean.getGoods_id(), giftQueue.mAnchorShowGiftContentBean.getGoods_id()) &&
                    TextUtils.equals(holdLastQueue.mAnchorShowGiftContentBean.getSend_user_id(), giftQueue.mAnchorShowGiftContentBean.getSend_user_id())) {
                if (isSend) {
                    holdLastQueue.num++;
                } else {
                    holdLastQueue.num = num;
                }
                mQueue.add(holdLastQueue);
            } else {
                mQueue.add(holdLastQueue);
                mQueue.add(giftQueue);
            }
        } else {
            mQueue.add(giftQueue);
        }
        // start runs on every add, so a gift shows at once when a slot is free; otherwise it waits
        // until a slot listener calls start.
        start();
    }

    /**
     * Acts only while at least one slot is free, and takes at most one gift per call. When both
     * slots are busy nothing happens, not even the merge into a matching slot, and the gift stays
     * queued. synchronized keeps one call's slot checks and assignments from interleaving with
     * another's.
     */
    public synchronized void start() {
        if (mGiftQueueA == null || mGiftQueueB == null) {
            if (mQueue.size() > 0) {
                GiftQueue nextGiftQueue = mQueue.poll();
                // When the next gift matches a slot that is already showing the current user's
                // gift with the same bean id, its count is added to that slot and the number on
                // screen is bumped instead of a new banner being shown.
                // Slot B is checked before A.
                if (mGiftQueueB != null && TextUtils.equals(mGiftQueueB.mAnchorShowGiftContentBean.getSend_user_id(), Variable.MOD_XX_USER_ID) &&
                        TextUtils.equals(mGiftQueueB.mAnchorShowGiftContentBean.getId(), nextGiftQueue.mAnchorShowGiftContentBean.getId())) {
                    mGiftQueueB.num += nextGiftQueue.num;
                    // When no pop animator exists yet, one is created and the merged count is only
                    // stored, without updating the counter now.
                    if (giftNumAnim == null) {
                        giftNumAnim = new NumAnim();
                    } else {
                        // Passes B's own views, animations and listener, so the bump's later
                        // dismiss frees slot B and pulls the next gift.
                        SendGiftChangeNum(mGiftQueueB, mGiftViewB, mGiftAnimB, mGiftAnimListenerB);
                    }
                } else if (mGiftQueueA != null && TextUtils.equals(mGiftQueueA.mAnchorShowGiftContentBean.getSend_user_id(), Variable.MOD_XX_USER_ID) &&
                        TextUtils.equals(mGiftQueueA.mAnchorShowGiftContentBean.getId(), nextGiftQueue.mAnchorShowGiftContentBean.getId())) {
                    mGiftQueueA.num += nextGiftQueue.num;
                    if (giftNumAnim == null) {
                        giftNumAnim = new NumAnim();
                    } else {
                        SendGiftChangeNum(mGiftQueueA, mGiftViewA, mGiftAnimA, mGiftAnimListenerA);
                    }
                } else if (mGiftQueueB == null) {
                    mGiftQueueB = nextGiftQueue;
                    startAnim(mGiftQueueB, mGiftAnimB, mGiftViewB, mGiftAnimListenerB);
                } else if (mGiftQueueA == null) {
                    mGiftQueueA = nextGiftQueue;
                    startAnim(mGiftQueueA, mGiftAnimA, mGiftViewA, mGiftAnimListenerA);
                } else {
                    mQueue.add(nextGiftQueue);
                }
            }
        }
    }

    /**
     * 礼物数量变化动画
     *
     * @param giftQueue
     * @param giftView
     * @param giftAnim
     * @param listener
     */
    private void SendGiftChangeNum(final GiftQueue giftQueue, final GiftView giftView, final GiftAnim giftAnim, final OnGiftAnimListener listener) {
        // A visible counter means the banner is already showing a count, so the new total is shown
        // with a scale pop. A hidden counter means this is the first repeat, so it shows the count
        // with the XML animation.
        if (giftView.gift_num.getVisibility() == View.VISIBLE) {
            giftView.gift_num.setVisibility(View.VISIBLE);
            giftView.gift_num.setText("x" + giftQueue.num);
            giftNumAnim.start(giftView.gift_num);
            // Every bump stamps the time on the counter. Each delayed check then dismisses only
            // when its own stamp is still the latest, so repeated sends keep the banner
            // up; a check that finds a newer stamp leaves the dismiss to that newer check.
            final long stamp = System.currentTimeMillis();
            giftView.gift_num.setTag(stamp);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tag holds the boxed stamp of the latest bump. upTime is a scratch copy
                    // of it, shared by both slots' checks.
                    upTime = (long) giftView.gift_num.getTag();
                    if (upTime == stamp) {
                        // The dismiss animation plays over the whole banner. The view is hidden
                        // and the slot freed only after the dismiss duration, so the exit
                        // animation stays visible.
                        giftView.view.startAnimation(giftAnim.anim_dismiss);
                        if (isSend && detail_bottom_view != null) {
                            // Replaces any listener on this slot's dismiss animation with one
                            // whose callbacks do nothing.
                            giftAnim.anim_dismiss.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                        // ANIM_HOLD_DURATION after the latest bump the dismiss starts; once its
                        // duration has passed, the banner is hidden and the slot listener frees
                        // the slot and calls start.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                giftView.view.setVisibility(View.INVISIBLE);
                                if (listener != null) {
                                    listener.onAnimEnd();
                                }
                            }
                        }, giftAnim.anim_dismiss.getDuration());
                    }
                }
            }, ANIM_HOLD_DURATION);
        } else {
            // Snapshot of the count put on screen. For example, x2 is shown, then a bump during
            // the hold raises num to 3. This check skips, and the bump, now finding the counter
            // visible, schedules its own stamped dismiss.
            final int shownNum = giftQueue.num;
            giftView.gift_num.setVisibility(View.VISIBLE);
            giftView.gift_num.setText("x" + shownNum);
            giftView.gift_num.startAnimation(giftAnim.anim_num_1);
            // The outer post waits for the counter's entrance animation, so the hold is counted
            // from when that animation finishes.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Dismisses only if no further increase arrived while the animation
                            // was held. A higher count leaves this banner to a later bump.
                            if (giftQueue.num == shownNum) {
                                giftView.view.startAnimation(giftAnim.anim_dismiss);

                                if (isSend && detail_bottom_view != null) {
                                    giftAnim.anim_dismiss.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        giftView.view.setVisibility(View.INVISIBLE);
                                        if (listener != null) {
                                            listener.onAnimEnd();
                                        }
                                    }
                                }, giftAnim.anim_dismiss.getDuration());
                            }
                        }
                    }, ANIM_HOLD_DURATION);
                }
            }, giftAnim.anim_num_1.getDuration());
        }
    }

    /**
     * 开始礼物动画
     *
     * @param giftQueue 礼物队列
     * @param giftAnim  礼物动画
     * @param giftView  礼物控件
     * @param listener  动画监听
     */
    public void startAnim(final GiftQueue giftQueue, final GiftAnim giftAnim, final GiftView giftView, final OnGiftAnimListener listener) {
        giftView.reset();
        giftAnim.reset();

        giftView.tv_item_gift.setText("送出 " + giftQueue.mAnchorShowGiftContentBean.getGoods_title());
        giftView.tv_item_name.setText(giftQueue.mAnchorShowGiftContentBean.getSend_user_name());
        // The avatar falls back to a bundled drawable when the bean has no image object or its URL
        // is empty; a loaded avatar is requested at 32dp square.
        if (giftQueue.mAnchorShowGiftContentBean.getSend_user_img() != null && !Util.isEmpty(giftQueue.mAnchorShowGiftContentBean.getSend_user_img().getUrl())) {
            ImageLoaderUtil.loadingImg(mContext, giftQueue.mAnchorShowGiftContentBean.getSend_user_img().getUrl(), giftView.iv_item_avatar, R.drawable.anchorshow1_tx_core_icon_user_40, Util.dip2px(32), Util.dip2px(32));
        } else {
            giftView.iv_item_avatar.setImageDrawable(ThemeUtil.getDrawable(R.drawable.anchorshow1_header_icon));
        }
        if (!Util.isEmpty(giftQueue.mAnchorShowGiftContentBean.getGoods_img())) {
            ImageLoaderUtil.loadingImg(mContext, giftQueue.mAnchorShowGiftContentBean.getGoods_img(), giftView.iv_item_image, R.drawable.anchorshow1_tx_icon_gift_default, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T response) {
                    // The banner entrance begins 300 ms after the gift image is ready, so the
                    // image is in place when the banner appears.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            anim_num(giftQueue, giftAnim, giftView, listener);
                        }
                    }, 300);
                }

                @Override
                public void onLoadFailed() {
                    // On failure the slot is freed first and the gift re-queued after. Because
                    // onAnimEnd already calls start, the failed gift goes to the tail and is shown
                    // on a later start call. Without a listener nothing is freed or re-queued.
                    if (listener != null) {
                        listener.onAnimEnd();
                        mQueue.add(giftQueue);
                    }
                }
            }, Util.dip2px(50), Util.dip2px(50));
        } else {
            // With no gift image URL the default drawable is used and the banner starts without
            // waiting.
            giftView.iv_item_image.setImageDrawable(ThemeUtil.getDrawable(R.drawable.anchorshow1_tx_icon_gift_default));
            anim_num(giftQueue, giftAnim, giftView, listener);
        }
    }

    /**
     * Chains the banner steps, posting each one after the previous animation's duration. The order
     * is container entrance (anim_item), gift image (anim_image), then either a hidden counter for
     * a count of 1 or less, or the x count with anim_num_1, then a hold and dismiss. For a single
     * gift the banner stays up for the anim_item, anim_image and anim_dismiss durations plus 2000
     * ms before the slot is freed.
     */
    public void anim_num(final GiftQueue giftQueue, final GiftAnim giftAnim, final GiftView giftView, final OnGiftAnimListener listener) {
        // The banner becomes visible only here, after reset left it GONE, so it appears once the
        // image step is settled.
        giftView.view.setVisibility(View.VISIBLE);
        giftView.view_item.startAnimation(giftAnim.anim_item);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                giftView.iv_item_image.setVisibility(View.VISIBLE);
                giftView.iv_item_image.startAnimation(giftAnim.anim_image);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A count of 0 or below is treated like 1, and the counter stays hidden.
                        if (giftQueue.num <= 1) {//num<=1
                            giftView.gift_num.setVisibility(View.INVISIBLE);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again after the hold. If start merged more of the
                                    // same gift into this slot meanwhile, num is above 1 and this
                                    // dismiss is skipped; SendGiftChangeNum, finding the counter
                                    // hidden, shows the count and schedules its own dismiss.
                                    if (giftQueue.num <= 1) {
                                        giftView.view.startAnimation(giftAnim.anim_dismiss);
                                        if (isSend && detail_bottom_view != null) {
                                            giftAnim.anim_dismiss.setAnimationListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {

                                                }
                                            });
                                        }
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                giftView.view.setVisibility(View.INVISIBLE);
                                                if (listener != null) {
                                                    listener.onAnimEnd();
                                                }
                                            }
                                        }, giftAnim.anim_dismiss.getDuration());
                                    }
                                }
                            }, ANIM_HOLD_DURATION);
                        } else {//num>1
                            // Records the count that is shown. A bump during the hold makes the
                            // two differ and stops this dismiss.
                            final int shownNum = giftQueue.num;
                            giftView.gift_num.setVisibility(View.VISIBLE);
                            giftView.gift_num.setText("x" + giftQueue.num);
                            giftView.gift_num.startAnimation(giftAnim.anim_num_1);
                            // Same snapshot-and-hold pattern as the first-repeat path in
                            // SendGiftChangeNum: the check runs after anim_num_1 finishes plus the
                            // hold.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (giftQueue.num == shownNum) {
                                                giftView.view.startAnimation(giftAnim.anim_dismiss);
                                                if (isSend && detail_bottom_view != null) {
                                                    giftAnim.anim_dismiss.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {
                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {

                                                        }
                                                    });
                                                }
                                                mHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        giftView.view.setVisibility(View.INVISIBLE);
                                                        if (listener != null) {
                                                            listener.onAnimEnd();
                                                        }
                                                    }
                                                }, giftAnim.anim_dismiss.getDuration());
                                            }
                                        }
                                    }, ANIM_HOLD_DURATION);
                                }
                            }, giftAnim.anim_num_1.getDuration());
                        }
                    }
                }, giftAnim.anim_image.getDuration());
            }
        }, giftAnim.anim_item.getDuration());
    }

    /**
     * One pending or shown gift: the bean and its count. addGift and start change the count in
     * place while the banner is up, so the scheduled checks read the live value.
     */
    class GiftQueue {
        AnchorShowGiftContentBean mAnchorShowGiftContentBean;
        int num;

        public GiftQueue(AnchorShowGiftContentBean mAnchorShowGiftContentBean, int num) {
            this.mAnchorShowGiftContentBean = mAnchorShowGiftContentBean;
            this.num = num;
        }
    }

    /**
     * Looks up the banner's child views once per slot by id.
     */
    class GiftView implements Serializable {
        View view, view_item;
        RoundImageView iv_item_avatar;
        TextView tv_item_name;
        TextView tv_item_gift;
        ImageView iv_item_image;
        AnchorShow1TxMagicTextView gift_num;

        public GiftView(View view) {
            this.view = view;
            view_item = view.findViewById(R.id.view_item);
            iv_item_avatar = (RoundImageView) view.findViewById(R.id.iv_item_avatar);
            tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            tv_item_gift = (TextView) view.findViewById(R.id.tv_item_gift);
            iv_item_image = (ImageView) view.findViewById(R.id.iv_item_image);
            gift_num = (AnchorShow1TxMagicTextView) view.findViewById(R.id.gift_num);
        }

        /**
         * The root goes GONE, so nothing shows until anim_num makes it visible. The image and
         * counter become INVISIBLE and keep their space, and clearing the attached animations
         * detaches leftovers from a previous gift.
         */
        public void reset() {
            view.setVisibility(View.GONE);
            iv_item_image.setVisibility(View.INVISIBLE);
            gift_num.setVisibility(View.INVISIBLE);

            view_item.setAnimation(null);
            iv_item_image.setAnimation(null);
            gift_num.setAnimation(null);
        }
    }


    /**
     * Scale pop from 1.4 to 1 over 200 ms with an overshoot interpolator. The previous animator is
     * stripped of listeners, ended and cancelled first, so ending it snaps the old view to scale 1
     * and a rapid bump restarts the pop rather than running two at once. Both slots share this
     * instance, so a pop on one slot also ends a pop still running on the other.
     */
    public class NumAnim {

        private Animator lastAnimator = null;

        public void start(final View view) {
            if (null != lastAnimator) {
                lastAnimator.removeAllListeners();
                lastAnimator.end();
                lastAnimator.cancel();
            }

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.4f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.4f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            lastAnimator = animatorSet;
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new OvershootInterpolator());
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.start();
        }
    }

    /**
     * Each slot loads its own four XML view animations, and their durations also pace the posted
     * steps in anim_num and SendGiftChangeNum.
     */
    class GiftAnim implements Serializable {
        Animation anim_item, anim_image, anim_num_1, anim_dismiss;

        public GiftAnim(Context context) {
            anim_item = AnimationUtils.loadAnimation(context, R.anim.anchorshow1_live_gift_item_anim);
            anim_image = AnimationUtils.loadAnimation(context, R.anim.anchorshow1_live_gift_item_image_anim);
            anim_num_1 = AnimationUtils.loadAnimation(context, R.anim.anchorshow1_live_gift_item_num_anim);
            anim_dismiss = AnimationUtils.loadAnimation(context, R.anim.anchorshow1_live_gift_dismiss_anim);
            giftNumAnim = new NumAnim();
        }

        /**
         * Cancels any running instance before the slot shows a new gift.
         */
        public void reset() {
            anim_item.cancel();
            anim_image.cancel();
            anim_num_1.cancel();
            anim_dismiss.cancel();
        }
    }

    /**
     * Frees slot A, hides its banner if still visible, then pulls the next gift; slot B's listener
     * does the same for B.
     */
    OnGiftAnimListener mGiftAnimListenerA = new OnGiftAnimListener() {
        @Override
        public void onAnimEnd() {
            // Cleared before start() so that call sees this slot as free and can fill it with the
            // next gift.
            mGiftQueueA = null;
            if (mGiftViewA != null && mGiftViewA.view != null && mGiftViewA.view.getVisibility() == View.VISIBLE) {
                mGiftViewA.view.setVisibility(View.INVISIBLE);
            }
            start();
        }
    };
    OnGiftAnimListener mGiftAnimListenerB = new OnGiftAnimListener() {
        @Override
        public void onAnimEnd() {
            mGiftQueueB = null;
            if (mGiftViewB != null && mGiftViewB.view != null && mGiftViewB.view.getVisibility() == View.VISIBLE) {
                mGiftViewB.view.setVisibility(View.INVISIBLE);
            }
            start();
        }
    };

    /**
     * Scratch copy of the stamp read in SendGiftChangeNum's delayed check; it is compared right
     * after it is written.
     */
    long upTime = 0;

    /**
     * Called when a slot's banner has been hidden, or when its gift image failed to load; the two
     * slot listeners free the slot and call start.
     */
    public interface OnGiftAnimListener {
        void onAnimEnd();
    }

}
