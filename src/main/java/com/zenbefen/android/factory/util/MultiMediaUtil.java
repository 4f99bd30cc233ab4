/*
 * Writes a resized first frame of a video to a PNG file. Every failure is logged rather than
 * thrown, so the only sign of success is that the file exists.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Helpers for recorded media.
 */
public class MultiMediaUtil {

    private static final String TAG = "MultiMediaUtil";

    /**
     * Writes the first frame of the video src, scaled to width x height, as a PNG file out.
     * Nothing is written when no frame can be read.
     */
    public static void getVideoThumbnail(String src, String out, int width, int height) {
        // The retriever is released in the finally block even when reading the frame fails.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(src);
            // getFrameAtTime without a time lets the retriever choose the frame near the start.
            frame = retriever.getFrameAtTime();
        } catch (Exception e) {
            Log.w(TAG, "no frame of " + src + ": " + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // released already
            }
        }
        if (frame == null) {
            return;
        }
        // ThumbnailUtils scales the frame and crops it to centre it, so the file is exactly width
        // × height.
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(frame, width, height);
        File file = new File(out);
        if (file.getParentFile() != null) {
            // Missing parent folders are created first; a failure there shows up as the write
            // failure logged below.
            file.getParentFile().mkdirs();
        }
        FileOutputStream stream = null;
        try {
            // An existing file at out is overwritten.
            stream = new FileOutputStream(file);
            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            Log.w(TAG, "thumbnail not written: " + e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    // closed
                }
            }
        }
    }
}
