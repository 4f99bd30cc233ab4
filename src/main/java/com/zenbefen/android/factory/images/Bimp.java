/*
 * Holds the picked picture paths in one static list that every screen of the process reads and
 * changes, and samples a picture down for upload.
 */
package com.zenbefen.android.factory.images;

import android.graphics.Bitmap;

import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for the post being written: their file paths, shared by the edit
 * screens and the picture picker.
 */
public class Bimp {

    /**
     * Action of the event the picture picker posts with the picked paths (a List of String).
     */
    public static final String imageSelectedAction = "image_selected_action";

    /**
     * Static and shared, so paths stay until clearContainer is called; the picker appends to it
     * without removing what it held before.
     */
    public static List<String> drr = new ArrayList<String>();

    /**
     * Clears the picked pictures, e.g. when a new post is started or one was sent.
     */
    public static void clearContainer() {
        drr.clear();
    }

    /**
     * The picture sampled down for upload; null when it can't be read.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        return BitmapCompressUtil.getSmallBitmap(filePath);
    }
}
