/*
 * Shows one of two heart drawables according to the liked flag. animOfLike jumps the heart to 1.4x
 * and eases it back to 1x over 250 ms. A new button starts unliked.
 */
package com.zenbefen.android.factory.view.like;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenbefen.android.factory.modshortvideostyle8.R;

/**
 * Heart of a short video: liked or not, with a small pop when a like is given.
 */
public class ShortVideo8LikeButton extends AppCompatImageView {

    private boolean liked;

    public ShortVideo8LikeButton(Context context) {
        this(context, null);
    }

    public ShortVideo8LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateState(false);
    }

    public boolean isLiked() {
        return liked;
    }

    public void updateState(boolean liked) {
        this.liked = liked;
        // The flag and the image change together, so isLiked always matches the heart that is
        // shown.
        setImageResource(liked ? R.drawable.short_video8_like_on : R.drawable.short_video8_like_off);
    }

    public void animOfLike() {
        // The scale is set instantly, then animated back to normal; the liked state is not changed
        // here.
        setScaleX(1.4f);
        setScaleY(1.4f);
        animate().scaleX(1f).scaleY(1f).setDuration(250).start();
    }
}
