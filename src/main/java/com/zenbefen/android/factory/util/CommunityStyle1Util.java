/*
 * Static helpers for the community style 1 screens: loading a picture into an image view with a
 * placeholder fallback, and opening a member's community home page.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

/**
 * Helpers of the community style 1 screens.
 */
public class CommunityStyle1Util {

    /**
     * Loads the picture at the given size; without a picture the placeholder (default
     * ImageLoaderUtil.loading_50) is shown.
     */
    public static void loadImage(Context context, ImageData imageData, ImageView imageView, int width, int height, int placeholder) {
        // Without a view there is nothing to load into, so the call does nothing.
        if (imageView == null) {
            return;
        }
        // A placeholder of 0 means none was given, so the default loading picture is used.
        if (placeholder == 0) {
            placeholder = ImageLoaderUtil.loading_50;
        }
        // With no picture or an empty address the placeholder is shown directly and nothing is
        // requested.
        if (imageData == null || Util.isEmpty(imageData.getUrl())) {
            ThemeUtil.setImageResource(imageView, placeholder);
            return;
        }
        // The width and height go to the loader together with the placeholder, which stays in view
        // while the picture loads.
        ImageLoaderUtil.loadingImg(context, imageData.getUrl(), imageView, placeholder, width, height);
    }

    /**
     * Opens a member's community home page (bundle "user_id").
     */
    public static void goToHomePage(Context context, String sign, Bundle bundle) {
        // The target is joined from the sign and "CommunityHomePage"; the caller's bundle is
        // passed on unchanged, so it must already hold "user_id".
        Go2Util.goTo(context, Go2Util.join(sign, "CommunityHomePage", null), "", "", bundle);
    }
}
