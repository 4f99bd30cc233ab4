/*
 * Utility methods for the moments style 2 screens: two navigation helpers, two image loaders and
 * an HTML tag stripper. Navigation builds a module name from the caller's sign and a fixed module
 * key, then hands it to Go2Util.goTo with the caller's bundle. Both image loaders follow the same
 * path. They fall back to a placeholder drawable when there is nothing to load, or when the
 * activity is no longer running. Otherwise they pack the URL, the placeholder, the source size and
 * the target size into a map for ImageLoaderUtil.loadingImg.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MomentsStyle2Util {

    /**
     * Joins sign with the homepage module key and opens it, passing the bundle through as extras.
     */
    public static void goToHomePage(Context context, String sign, Bundle bundle) {
        String moduleName = Go2Util.join(sign, "ModMomentsStyle2Homepage", null);
        Go2Util.goTo(context, moduleName, "", "", bundle);
    }

    /**
     * Same as goToHomePage but targets the care list module key.
     */
    public static void goToCareList(Context context, String sign, Bundle bundle) {
        String moduleName = Go2Util.join(sign, "ModMomentsStyle2CareList", null);
        Go2Util.goTo(context, moduleName, "", "", bundle);
    }

    public static void loadImage(Context context,
                                 IndexPicBean indexPicBean,
                                 ImageView imageView,
                                 int width, int height, int pleaseHolder) {
        // Zero means the caller has no preference, so loading_50 is used as the placeholder.
        if (pleaseHolder == 0) {
            pleaseHolder = ImageLoaderUtil.loading_50;
        }
        // A null bean or a stopped activity gets only the placeholder, so no network load is
        // started for a view that may be gone.
        if (indexPicBean == null || !Util.isActivityRun(context)) {
            ThemeUtil.setImageResource(imageView, pleaseHolder);
            return;
        }
        if (TextUtils.isEmpty(indexPicBean.getUrl())) {
            ThemeUtil.setImageResource(context, imageView, pleaseHolder);
            return;
        }
        HashMap map = new HashMap<>();
        map.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(indexPicBean.getUrl()) ? "" : indexPicBean.getUrl());

        // The source size arrives as strings, and a missing value becomes 0. For example, imgwidth
        // "640" with an empty imgheight gives "640,0" under ORIGINAL_WIDTH_HEIGHT.
        int originalWidth = !TextUtils.isEmpty(indexPicBean.getImgwidth()) ? ConvertUtils.toInt(indexPicBean.getImgwidth()) : 0;
        int originalHeight = !TextUtils.isEmpty(indexPicBean.getImgheight()) ? ConvertUtils.toInt(indexPicBean.getImgheight()) : 0;
        map.put(ImageLoaderUtil.PLEASE_HOLDER, pleaseHolder);
        map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, originalWidth + "," + originalHeight);
        // Target size is passed as "width,height", for example 300 and 200 become "300,200".
        map.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);
        ImageLoaderUtil.loadingImg(context, imageView, map, null);
    }

    /**
     * Overload for ImageData: the default placeholder is loading_400, and the source size is read
     * from getWidth and getHeight.
     */
    public static void loadImage(Context context, ImageData imageData, ImageView imageView, int width, int height, int pleaseHolder) {
        if (pleaseHolder == 0) {
            pleaseHolder = ImageLoaderUtil.loading_400;
        }
        if (imageData == null || !Util.isActivityRun(context)) {
            ThemeUtil.setImageResource(imageView, pleaseHolder);
            return;
        }
        if (TextUtils.isEmpty(imageData.getUrl())) {
            ThemeUtil.setImageResource(imageView, pleaseHolder);
            return;
        }
        HashMap map = new HashMap<>();
        map.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(imageData.getUrl()) ? "" : imageData.getUrl());

        boolean hasOriginalWidth = true;
        // Prefixing with "" always yields a non-empty text such as "0", so this branch is never
        // taken and originalWidth comes from getWidth().
        if (TextUtils.isEmpty("" + imageData.getWidth())) {
            hasOriginalWidth = false;
        }
        int originalWidth = hasOriginalWidth ? imageData.getWidth() : 0;
        boolean hasOriginalHeight = true;
        if (TextUtils.isEmpty("" + imageData.getHeight())) {
            hasOriginalHeight = false;
        }
        int originalHeight = hasOriginalHeight ? imageData.getHeight() : 0;
        map.put(ImageLoaderUtil.PLEASE_HOLDER, pleaseHolder);
        map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, originalWidth + "," + originalHeight);
        map.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);
        ImageLoaderUtil.loadingImg(context, imageView, map, null);
    }

    /**
     * Removes every run from '<' to the next '>' by replacing each match with nothing. For example
     * "<p>Hi <b>there</b></p>" becomes "Hi there", while "a<b" has no closing '>' and stays as is.
     * Null or empty input returns "".
     */
    public static String filterHtml(String clearHtml) {
        if (TextUtils.isEmpty(clearHtml)) {
            return "";
        }
        Pattern pattern = Pattern.compile("<[^>]*>");
        Matcher matcher = pattern.matcher(clearHtml);
        StringBuffer sb = new StringBuffer();
        boolean result = matcher.find();
        while (result) {
            matcher.appendReplacement(sb, "");
            result = matcher.find();
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
