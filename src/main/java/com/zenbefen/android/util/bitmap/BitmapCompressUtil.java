/*
 * Decodes picture files at a reduced size with a two-pass BitmapFactory read, and writes bitmaps
 * to files on a background thread. getSmallBitmap first reads only the dimensions, derives a
 * sample size from them and then decodes for real. saveBitmapToSD runs save on ThreadPoolUtil's
 * cached pool and posts the result to the main thread through ISaveImageListener.
 */
package com.zenbefen.android.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales pictures down for upload and writes them back to a file.
 */
public class BitmapCompressUtil {

    /**
     * Target size in pixels used when the caller gives none.
     */
    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 800;

    /**
     * Called on the main thread by saveBitmapToSD; success gets the path that was written.
     */
    public interface ISaveImageListener {
        void success(String path);

        void failed();
    }

    public static Bitmap getSmallBitmap(String filePath) {
        return getSmallBitmap(filePath, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    /**
     * Decodes the picture sampled down to about reqWidth x reqHeight; null when it can't be read.
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight, allocates no pixels and returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // For a file that can't be read, the dimensions come back as -1, the sample size stays 1,
        // and the second decode returns null.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Only pictures bigger than the target in either direction are sampled down; a zero or
        // negative target turns sampling off.
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller ratio keeps both sides near or above the target. E.g. 3000x4000 against
            // 480x800 gives a width ratio of round(6.25) = 6 and a height ratio of 5, so the
            // sample is 5; the decoder rounds that down to the power of two 4 and decodes about
            // 750x1000.
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        // A ratio can round to 0: e.g. 1000x100 against 480x800 gives round(2.08) = 2 and
        // round(0.125) = 0, and this floor turns the 0 into a valid sample size of 1.
        return Math.max(inSampleSize, 1);
    }

    /**
     * Writes the bitmap to savePath off the main thread (PNG for a .png path, else JPEG at 80);
     * the listener is told on the main thread.
     */
    public static void saveBitmapToSD(final String savePath, final Bitmap bitmap, final ISaveImageListener listener) {
        // Created on the calling thread but bound to the main looper, so its posts run on the main
        // thread whichever thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                // save runs on the pool thread, which keeps the file I/O off the main thread.
                final boolean saved = save(savePath, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener is allowed; the file is still written.
                        if (listener == null) {
                            return;
                        }
                        if (saved) {
                            listener.success(savePath);
                        } else {
                            listener.failed();
                        }
                    }
                });
            }
        });
    }

    private static boolean save(String savePath, Bitmap bitmap) {
        // A false result here reaches the caller as listener.failed.
        if (bitmap == null || savePath == null) {
            return false;
        }
        File file = new File(savePath);
        File parent = file.getParentFile();
        // Missing parent folders are created; if that fails, opening the stream throws and save
        // returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The format depends on the extension only; e.g. "a.PNG" is written as PNG after
        // lowercasing, and "a.webp" as JPEG.
        Bitmap.CompressFormat format = savePath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless and ignores the quality 80; the finally block closes the stream
            // whether compress succeeded or not.
            return bitmap.compress(format, 80, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the file was written or already reported as failed
                }
            }
        }
    }
}
