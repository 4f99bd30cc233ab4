/*
 * Splits a pop-up ad into a shared flow, kept here, and per-style steps left to subclasses. The
 * constructor runs inflate. show stores the link and then runs renderImage and countDown, in that
 * order.
 */
package com.zenbefen.android.factory.views.popupview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the pop-up image ads: a style inflates its layout when created; show renders the ad
 * image for its link and starts the style's countdown. A tap on the image opens the link, the
 * close button closes the pop-up, both through the listener.
 */
public abstract class AdPopupViewBase extends FrameLayout {

    public interface OnAdPopupClickListener {
        void open(String outlink, View view);

        void close();
    }

    protected Context mContext;
    protected String outlink;
    protected OnAdPopupClickListener onAdPopupClickListener;

    public AdPopupViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // This runs before any subclass constructor body or field initializer, so inflate must not
        // rely on subclass fields.
        inflate();
    }

    public void setOnAdPopupClickListener(OnAdPopupClickListener listener) {
        this.onAdPopupClickListener = listener;
    }

    /**
     * Shows the ad: the image (ad material URL) and the link a tap opens.
     */
    public void show(String imageUrl, String outlink) {
        // The link is stored before rendering, so a tap during or after the new ad opens that ad's
        // own link.
        this.outlink = outlink;
        renderImage(imageUrl);
        countDown();
    }

    protected abstract void inflate();

    public abstract void renderImage(String url);

    protected abstract void countDown();
}
