/*
 * Drives a floating gift button. getSpotShake fetches the gift config, shows the button with its
 * image and may start a countdown that hides it again. For gifts whose action is "yao", a device
 * shake or a tap requests a prize, and a shake first plays a 3-second grow-toward-center
 * animation; any other action just opens the gift's link. When the prize reply arrives, the button
 * is hidden and reset, and the first prize appears in a full-screen popup. Network callbacks,
 * shakehandler messages and the Timer thread share the shakeBean, isShake, isEixstGift and
 * time_out fields.
 */
package com.zenbefen.android.factory.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotShakeBean;
import com.zenbefen.android.factory.bean.SpotShakePrize;
import com.zenbefen.android.factory.listeners.ShakeListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SpotGiftUtil {
    private ImageView spot_shake_btn;
    /**
     * True while a fetched gift is live. It is cleared by a tap, by the countdown expiring, by a
     * failed fetch and by reverseAnim, and callers read it through isEixstGift().
     */
    private boolean isEixstGift;
    private DataRequestUtil mDataRequestUtil;
    private Map<String, String> api_data;
    private Context mContext;
    private ShakeListener mShakeListener = null;
    /**
     * Last gift config from getSpotShake. It is null until the first valid reply, and shakes and
     * taps do nothing while it is null.
     */
    private SpotShakeBean shakeBean;
    /**
     * Popup for the most recent prize; a new one replaces it on each prize, and it is null until
     * the first.
     */
    private PopupWindow moreOperatePop;
    private int sort_text_color;
    private View root_layout;
    /**
     * Set when a shake starts and cleared only by a new getSpotShake result, so one gift answers
     * at most one shake; taps do not check it.
     */
    private boolean isShake = false;
    private String sign;

    /**
     * mContext must be an Activity, because initPopWindows casts it before showing the prize
     * popup.
     */
    public SpotGiftUtil(Context mContext, DataRequestUtil mDataRequestUtil, Map<String, String> api_data, String sign, int sort_text_color, View root_layout, ImageView spot_shake_btn) {
        this.mContext = mContext;
        this.mDataRequestUtil = mDataRequestUtil;
        this.api_data = api_data;
        this.spot_shake_btn = spot_shake_btn;
        this.sort_text_color = sort_text_color;
        this.root_layout = root_layout;
        this.sign = sign;
        // initAinm must run before resetAnim; both assign the shared animator fields, so after
        // construction those fields hold the reset animators that reverseAnim later starts.
        initAinm();
        resetAnim();
    }

    /**
     * Builds the return motion: translation ends at 0 and scale goes from 4 back to 1, grouped in
     * retset with a 10 ms duration so the button snaps home rather than gliding.
     */
    private void resetAnim() {
        int position_end_x = Variable.WIDTH / 2 - Util.dip2px(20);
        int position_end_y = Variable.HEIGHT / 2 - Util.dip2px(20);
        animator = ObjectAnimator.ofFloat(spot_shake_btn, "translationX", position_end_x - Util.dip2px(15), 0);
        animator1 = ObjectAnimator.ofFloat(spot_shake_btn, "translationY", position_end_y - Util.dip2px(60), 0);
        animator2 = ObjectAnimator.ofFloat(spot_shake_btn, "scaleX", 4f, 1f);
        animator3 = ObjectAnimator.ofFloat(spot_shake_btn, "scaleY", 4f, 1f);
        retset = new AnimatorSet();
        List<Animator> list = new ArrayList<Animator>();
        list.add(animator);
        list.add(animator1);
        list.add(animator2);
        list.add(animator3);
        retset.playTogether(list);
        retset.setDuration(10);
    }

    /**
     * These fields are reassigned by each builder; reverseAnim starts them one by one instead of
     * going through retset.
     */
    private ObjectAnimator animator, animator1, animator2, animator3;
    /**
     * set plays the forward move over 3000 ms on a shake; retset is started when the forward
     * translationX animator ends.
     */
    private AnimatorSet set, retset;

    /**
     * Distances from the screen center: half the screen size minus 20 dp. For example, a width of
     * 1080 px with dip2px(20) returning 60 gives x = 480.
     */
    private int x, y;

    /**
     * Builds the forward animation and wires the shake and click triggers. The end listener is
     * attached to the forward translationX animator before resetAnim replaces that field, so it
     * fires when set finishes, not when reverseAnim runs.
     */
    private void initAinm() {
        x = Variable.WIDTH / 2 - Util.dip2px(20);
        y = Variable.HEIGHT / 2 - Util.dip2px(20);
        // With x = 480 and dip2px(15) = 45, the button ends 435 px left of its start while scaling
        // from 1 to 4.
        animator = ObjectAnimator.ofFloat(spot_shake_btn, "translationX", 0, -x + Util.dip2px(15));
        animator1 = ObjectAnimator.ofFloat(spot_shake_btn, "translationY", 0, -y + Util.dip2px(60));
        animator2 = ObjectAnimator.ofFloat(spot_shake_btn, "scaleX", 1f, 4f);
        animator3 = ObjectAnimator.ofFloat(spot_shake_btn, "scaleY", 1f, 4f);
        set = new AnimatorSet();
        List<Animator> list = new ArrayList<Animator>();
        list.add(animator);
        list.add(animator1);
        list.add(animator2);
        list.add(animator3);
        set.playTogether(list);
        set.setDuration(3000);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Snaps the button back once the 3-second forward run ends.
                retset.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });


        mShakeListener = new ShakeListener(mContext);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // Shakes in landscape are ignored, and initPopWindows likewise skips the popup in
                // landscape.
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return;
                }
                // Only "yao" gifts react to shaking, and isShake blocks repeat shakes until a new
                // gift is fetched.
                if (shakeBean != null && TextUtils.equals("yao", shakeBean.getAction()) && !isShake) {
                    // Without a user token, a toast is shown and login opens 2 s later through a
                    // one-off Handler; the shake itself is dropped, not queued.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        CustomToast.showToast(mContext, "请登录", 0);
                        new Handler() {
                            public void handleMessage(android.os.Message msg) {
                                LoginUtil.getInstance(mContext).goLogin(sign, null);
                            }
                        }.sendEmptyMessageDelayed(0, 2000);
                        return;
                    }
                    // Posted to shakehandler, so the animation and the delayed prize request run
                    // on that Handler's thread.
                    shakehandler.sendEmptyMessage(SHAKE_START);
                }
            }

            @Override
            public void onShakeOver() {

            }
        });

        spot_shake_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps skip the landscape and isShake checks and request the prize at once, with
                // no grow animation.
                if (shakeBean != null && TextUtils.equals("yao", shakeBean.getAction())) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        CustomToast.showToast(mContext, "请登录", 0);
                        new Handler() {
                            public void handleMessage(android.os.Message msg) {
                                LoginUtil.getInstance(mContext).goLogin(sign, null);
                            }
                        }.sendEmptyMessageDelayed(0, 2000);
                        return;
                    }
                    isEixstGift = false;
                    Util.setVisibility(spot_shake_btn, View.GONE);
                    getShakePrize();
                } else if (shakeBean != null) {
                    // Other actions open the gift's link, and the button stays visible.
                    Go2Util.goTo(mContext, "", shakeBean.getLink(), "", null);
                }
            }
        });
    }

    /**
     * Message codes for shakehandler: SHAKE_START begins the shake sequence, and SHAKE_SHOW ends
     * an expired countdown.
     */
    private static final int SHAKE_START = 1;
    private static final int SHAKE_SHOW = 2;

    private Handler shakehandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHAKE_START:
                    // Marked before anything else, so a second shake cannot queue another prize
                    // request.
                    isShake = true;
                    set.start();
                    // The prize request goes out halfway through the 3000 ms animation, and its
                    // reply then runs reverseAnim.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            getShakePrize();
                        }
                    }, 1500);
                    break;
                case SHAKE_SHOW:
                    // SHAKE_SHOW arrives only when the countdown hits zero; the check skips a
                    // message left from a countdown that a newer getSpotShake replaced.
                    if (time_out == 0) {
                        timer.cancel();
                        spot_shake_btn.setVisibility(View.GONE);
                        isEixstGift = false;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Loads the gift for id from the graphic_shortcut endpoint. A valid reply with a bean resets
     * isShake, shows the button and, if time_out is set, restarts the countdown. A valid reply
     * without a bean clears isEixstGift but leaves visibility alone. Invalid data changes nothing,
     * and a failed request hides the button.
     */
    public void getSpotShake(String id) {
        String url = ConfigureUtils.getUrl(api_data,
                "graphic_shortcut") + "&id=" + id;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                if (!ValidateHelper.isHogeValidData(mContext, json, false)) {
                    return;
                }
                shakeBean = SpotJsonUtil.getSpotShakeBean(json);
                if (shakeBean != null) {
                    isShake = false;
                    isEixstGift = true;
                    spot_shake_btn.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.loadingImg(mContext,
                            shakeBean.getImage(), spot_shake_btn);
                    // An empty time_out starts no new countdown.
                    if (!TextUtils.isEmpty(shakeBean.getTime_out())) {
                        time_out = ConvertUtils.toInt(shakeBean.getTime_out());
                        startTime();
                    }
                } else {
                    isEixstGift = false;
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error_code) {
                spot_shake_btn.setVisibility(View.GONE);
                isEixstGift = false;
            }
        });
    }

    public boolean isEixstGift() {
        return isEixstGift;
    }

    /**
     * Countdown state: time_out holds the remaining seconds. It is decremented on the Timer thread
     * and read by shakehandler on its own thread.
     */
    private TimerTask task;
    private Timer timer;
    private int time_out;

    /**
     * Cancels any earlier timer so only the newest countdown ticks, then decrements once per
     * second, starting immediately. For example, time_out 3 ticks to 2, 1 and 0 at 0 s, 1 s and 2
     * s, so SHAKE_SHOW goes out about 2 s in. A start value of 0 or less drops below zero on the
     * first tick, sends nothing and stops, leaving the button visible.
     */
    private void startTime() {
        if (timer != null) {
            timer.cancel();
        }
        // Held in a local variable so each task cancels its own Timer, even after the timer field
        // points to a newer one.
        final Timer currentTimer = new Timer();
        timer = currentTimer;
        task = new TimerTask() {
            @Override
            public void run() {
                time_out--;
                if (time_out == 0) {
                    Message message = new Message();
                    message.what = SHAKE_SHOW;
                    shakehandler.sendMessage(message);
                }
                if (time_out <= 0) {
                    currentTimer.cancel();
                }
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * Requests the prize from the gift's link with its sort_id appended. With a null bean or an
     * empty link, nothing is sent and reverseAnim does not run.
     */
    private void getShakePrize() {
        if (shakeBean != null && !TextUtils.isEmpty(shakeBean.getLink())) {
            String url = SpotUtil.getUrl(mContext, shakeBean.getLink()) + "&sort_id=" + shakeBean.getSort_id();

            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

                @Override
                public void successResponse(String json) {
                    // Runs before validation, so the button is hidden and reset whether or not the
                    // reply holds a prize.
                    reverseAnim();
                    if (!ValidateHelper.isHogeValidData(mContext, json, false)) {
                        return;
                    }

                    ArrayList<SpotShakePrize> prize = SpotJsonUtil.getSpotPrizeList(json);
                    // Only the first prize is shown; an empty or null list shows no popup.
                    if (prize != null && prize.size() > 0) {
                        initPopWindows(prize.get(0));
                    }

                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error_code) {
                    reverseAnim();
                }
            });
        }
    }

    /**
     * Hides the button and clears isEixstGift, then starts the four reset animators directly
     * rather than through retset.
     */
    private void reverseAnim() {
        Util.setVisibility(spot_shake_btn, View.GONE);
        isEixstGift = false;
        animator.start();
        animator1.start();
        animator2.start();
        animator3.start();
    }

    @SuppressLint("NewApi")
    private void initPopWindows(final SpotShakePrize bean) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.spotbase_shake_prize_layout, null);
        RelativeLayout spotbase_getprize_layout = (RelativeLayout) view.findViewById(R.id.spotbase_getprize_layout);
        ImageView spotbase_getprize_del = (ImageView) view.findViewById(R.id.spotbase_getprize_del);
        ImageView spotbase_getprize_pic = (ImageView) view.findViewById(R.id.spotbase_getprize_pic);
        TextView spotbase_getprize_infomation = (TextView) view.findViewById(R.id.spotbase_getprize_infomation);
        TextView spotbase_order_commit_but = (TextView) view.findViewById(R.id.spotbase_order_commit_but);

        // Sized to Variable.WIDTH by Variable.HEIGHT so it covers the screen; the focusable flag
        // passed here is then overridden to false.
        moreOperatePop = new PopupWindow(view, Variable.WIDTH, Variable.HEIGHT, true);
        moreOperatePop.setContentView(view);
        moreOperatePop.setOutsideTouchable(false);
        moreOperatePop.setFocusable(false);

        // The same radius is applied to all four corners, given as x/y pairs, on a white
        // background.
        int radius = Util.toDip(5f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#ffffff"));
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        spotbase_getprize_layout.setBackgroundDrawable(drawable);

        // The commit button is tinted with the caller's sort_text_color.
        ThemeUtil.setSolideBg(spotbase_order_commit_but, sort_text_color, 1);

        ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), spotbase_getprize_pic);
        spotbase_getprize_infomation.setText(bean.getStart_tip());
        spotbase_order_commit_but.setText(bean.getWin_text());

        spotbase_order_commit_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Navigates first, then dismisses the popup.
                Go2Util.goTo(mContext, "", bean.getWin_url(), "", null);
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
            }
        });

        spotbase_getprize_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }

            }
        });
        // The cast requires an Activity context. The popup is not shown while the activity is
        // finishing or in landscape, although moreOperatePop has already been replaced.
        if (!((Activity) mContext).isFinishing() && mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            moreOperatePop.showAtLocation(root_layout, Gravity.TOP, 0, 0);

        }
    }

    /**
     * Returns null until a prize popup has been built.
     */
    public PopupWindow getMoreOperatePop() {
        return moreOperatePop;
    }

}
