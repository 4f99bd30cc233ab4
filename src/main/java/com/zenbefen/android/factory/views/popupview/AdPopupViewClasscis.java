/*
 * Ad popup view that inflates an image plus a close button, loads an ad image scaled to fit the
 * screen, and passes taps to the inherited onAdPopupClickListener. inflate fills ivAd, which
 * renderImage later resizes. The click handler uses outlink and the listener from AdPopupViewBase.
 * countDown is left empty, so this variant has no timer.
 */
package com.zenbefen.android.factory.views.popupview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;

/**
 * 广告弹层
 */
public class AdPopupViewClasscis extends AdPopupViewBase implements View.OnClickListener {

    /**
     * Package-private; the countdown subclass assigns it from its own layout in inflate.
     */
    ImageView ivAd;

    public AdPopupViewClasscis(Context context) {
        this(context, null);
    }

    public AdPopupViewClasscis(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPopupViewClasscis(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflate() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_popup_layout, null);
        ivAd = view.findViewById(R.id.ad_img);
        ImageView ivAdClose = view.findViewById(R.id.ad_close);
        ivAd.setOnClickListener(this);
        ivAdClose.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void renderImage(String url) {
        // The image is requested at a width of Variable.WIDTH minus Util.toDip(20) through
        // Util.getImageUrlByWidthHeight.
        ImageLoaderUtil.loadingImg(mContext, Util.getImageUrlByWidthHeight(url, Variable.WIDTH - Util.toDip(20)), new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                Bitmap bitmap = (Bitmap) resource;
                // Images taller than wide are fitted to Variable.HEIGHT minus Util.toDip(200),
                // with the width scaled by the same factor. All others, squares included, are
                // fitted to Variable.WIDTH minus Util.toDip(70). Example: an 800x400 bitmap with a
                // 1000px target width gives scale 1.25 and a 500px height.
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    float scale = 1.0f * (Variable.HEIGHT - Util.toDip(200)) / bitmap.getHeight();
                    int width = bitmap.getWidth();
                    ivAd.getLayoutParams().width = (int) (width * scale);
                    ivAd.getLayoutParams().height = Variable.HEIGHT - Util.toDip(200);
                } else {
                    float scale = 1.0f * (Variable.WIDTH - Util.toDip(70)) / bitmap.getWidth();
                    int height = bitmap.getHeight();
                    ivAd.getLayoutParams().width = Variable.WIDTH - Util.toDip(70);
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
    protected void countDown() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ad_img) {
            //点击广告
            if (null != onAdPopupClickListener) {
                // A tap on the image does nothing when no outlink is set, so an ad without a link
                // is display-only.
                if (TextUtils.isEmpty(outlink))
                    return;
                else {
                    onAdPopupClickListener.open(outlink, view);
                }
            }
        } else if (view.getId() == R.id.ad_close) {
            //点击关闭
            if (null != onAdPopupClickListener)
                onAdPopupClickListener.close();
        }
    }
}
