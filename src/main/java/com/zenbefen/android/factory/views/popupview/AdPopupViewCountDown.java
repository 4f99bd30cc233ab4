/*
 * Countdown variant of the ad popup. It keeps the image loading and click routing of
 * AdPopupViewClasscis but adds its own layout, smaller screen margins, and a timer label that
 * counts down once a second and closes the popup at zero. countDown starts the timer by posting
 * countDownRunnable, which reposts itself on the handler from Util.getHandler until duration
 * reaches 0. removeCallback cancels any pending tick, and the close button calls it so that a
 * manual close is not followed by a timed one.
 */
package com.zenbefen.android.factory.views.popupview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;

import java.lang.ref.WeakReference;

public class AdPopupViewCountDown extends AdPopupViewClasscis implements View.OnClickListener {

    private TextView tvCountDown;
    /**
     * Seconds left on the timer. It stays 5 unless the duration constructor receives a positive
     * value.
     */
    private int duration = 5;

    /**
     * Each run subtracts one second. It then either shows the new value and reposts itself, or
     * closes at zero. Example with duration 3: countDown shows 3, the next two ticks show 2 and 1,
     * and the third tick closes.
     */
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the tick while inflate has not yet set the label.
            if (null == tvCountDown) {
                return;
            }
            duration--;
            if (duration == 0) {
                if (null != onAdPopupClickListener) {
                    onAdPopupClickListener.close();
                    removeCallback();
                }
            } else {
                tvCountDown.setText(String.format("%d", duration));
                Handler countDownHandler = getCountDownHandler();
                if (null == countDownHandler) {
                    return;
                }
                countDownHandler.postDelayed(this, 1000);
            }
        }
    };

    public AdPopupViewCountDown(Context context) {
        this(context, null);
    }

    public AdPopupViewCountDown(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPopupViewCountDown(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdPopupViewCountDown(Context context, int duration) {
        this(context, null);
        // A zero or negative duration keeps the default of 5.
        if (duration > 0) {
            this.duration = duration;
        }
    }

    @Override
    protected void countDown() {
        Handler countDownHandler = getCountDownHandler();
        if (null == countDownHandler) {
            return;
        }
        // The starting value is shown at once; the first decrement happens one second later.
        tvCountDown.setText(String.format("%d", duration));
        countDownHandler.postDelayed(countDownRunnable, 1000);
    }

    @Override
    protected void inflate() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_popup_count_down_layout, null);
        ivAd = view.findViewById(R.id.ad_img);
        // The close control is a TextView in this layout, unlike the ImageView in the parent
        // class.
        TextView ivAdClose = view.findViewById(R.id.ad_close);
        tvCountDown = view.findViewById(R.id.tv_count_down);
        ivAd.setOnClickListener(this);
        ivAdClose.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void renderImage(String url) {
        ImageLoaderUtil.loadingImg(mContext, Util.getImageUrlByWidthHeight(url, Variable.WIDTH - Util.toDip(20)), new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                Bitmap bitmap = (Bitmap) resource;
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    // Uses the same fitting rule as the parent but takes Util.toDip(100) from the
                    // height and Util.toDip(30) from the width, so the image can be drawn larger.
                    float scale = 1.0f * (Variable.HEIGHT - Util.toDip(100)) / bitmap.getHeight();
                    int width = bitmap.getWidth();
                    ivAd.getLayoutParams().width = (int) (width * scale);
                    ivAd.getLayoutParams().height = Variable.HEIGHT - Util.toDip(100);
                } else {
                    float scale = 1.0f * (Variable.WIDTH - Util.toDip(30)) / bitmap.getWidth();
                    int height = bitmap.getHeight();
                    ivAd.getLayoutParams().width = Variable.WIDTH - Util.toDip(30);
                    ivAd.getLayoutParams().height = (int) (height * scale);
                }
                ivAd.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ad_img) {
            //点击广告
            if (null != onAdPopupClickListener) {
                if (TextUtils.isEmpty(outlink))
                    return;
                else {
                    onAdPopupClickListener.open(outlink, view);
                }
            }
        } else if (view.getId() == R.id.ad_close) {
            //点击关闭
            if (null != onAdPopupClickListener) {
                onAdPopupClickListener.close();
                removeCallback();
            }
        }
    }

    public void removeCallback() {
        Handler countDownHandler = getCountDownHandler();
        if (null == countDownHandler) {
            return;
        }
        countDownHandler.removeCallbacks(countDownRunnable);
    }

    private Handler getCountDownHandler() {
        // Returns Util.getHandler for mContext, or null when mContext is null. Every caller in
        // this class stops quietly on null.
        Context context = new WeakReference<>(mContext).get();
        if (null != context) {
            return Util.getHandler(context);
        } else {
            return null;
        }
    }
}
