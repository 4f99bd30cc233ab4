/*
 * Decodes a resource into a full-size Bitmap; BitmapFactory returns null when the resource is not
 * a bitmap, such as a vector drawable.
 */
package com.zenbefen.android.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers.
 */
public class ImageUtils {

    public static Bitmap getBitMapFromResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
