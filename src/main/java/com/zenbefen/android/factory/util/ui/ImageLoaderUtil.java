/*
 * Every public loadingImg form funnels into load. Resources and bitmaps are set at once; paths and
 * addresses go through a memory cache and a three-thread pool. load tags the view with a key made
 * of path and size and shows the placeholder. It then either delivers a cached bitmap straight
 * away or decodes on the pool and posts the result back to the main thread. deliver sets the
 * bitmap only if the view's tag still equals that key. decode picks a source by prefix, and both
 * file and byte decoding subsample toward the asked width and height. All state is static and
 * shared by every caller.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.inter.LoadingImageListener;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads pictures into image views: web addresses over okhttp, local files (a video file gives
 * its first frame), resources and bitmaps. The placeholder shows while loading and on failure;
 * an empty address shows only the placeholder. Decoded pictures are kept in a memory cache.
 */
public class ImageLoaderUtil {

    private static final String TAG = "ImageLoaderUtil";

    // 默认图
    public static int loading_50 = R.drawable.default_logo_50;
    /**
     * Public and non-final, so any code can change these defaults for all later callers.
     */
    public static int loading_400 = R.drawable.base_default_logo_400;
    public static int default_avatar = R.drawable.base_default_avatar;

    // Keys of the map form of loadingImg (sizes are "width,height" strings)
    public static final String IMAGE_URL = "image_url";
    /**
     * Written as "w,h" by setImageLoadMap and read back by parseSize.
     */
    public static final String WIDTH_HEIGHT = "width_height";
    public static final String ORIGINAL_WIDTH_HEIGHT = "original_width_height";
    public static final String PLEASE_HOLDER = "please_holder";

    /**
     * Fade-in length in milliseconds for the AlphaAnimation in deliver.
     */
    private static final int FADE_DURATION = 200;

    /**
     * One client is shared by all loads. A connect longer than 15 seconds or a read longer than 30
     * seconds throws, which load logs and treats as a failed picture.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Three workers, so at most three pictures decode at once while the rest wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Posts results back to the main thread, where image views must be changed.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The budget is one eighth of the heap limit, counted in bytes because sizeOf returns
     * getByteCount. For example, a 256 MB limit gives a 32 MB cache, and the least recently used
     * bitmaps are evicted beyond that.
     */
    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    /**
     * Placeholder 0 clears the view while loading, and width and height 0 decode at full size.
     */
    public static void loadingImg(Context context, String url, ImageView imageView) {
        load(context, url, imageView, 0, 0, 0, true, null);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        load(context, url, imageView, placeholder, 0, 0, true, null);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        load(context, url, imageView, 0, width, height, true, null);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        load(context, url, imageView, placeholder, width, height, true, null);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, LoadingImageListener listener) {
        load(context, url, imageView, placeholder, 0, 0, true, listener);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder,
                                  LoadingImageListener listener, int width, int height) {
        load(context, url, imageView, placeholder, width, height, true, listener);
    }

    /**
     * Loads the picture for the listener alone; it receives the Bitmap.
     */
    public static void loadingImg(Context context, String url, LoadingImageListener listener) {
        // With no view and no fade, the listener alone gets onResourceReady with the bitmap or
        // onLoadFailed.
        load(context, url, null, 0, 0, 0, false, listener);
    }

    /**
     * A file is keyed by its absolute path, so it shares cache entries with the same path passed
     * as a string.
     */
    public static void loadingImg(Context context, File file, ImageView imageView, int placeholder) {
        load(context, file, imageView, placeholder, 0, 0, true, null);
    }

    /**
     * A resource skips the cache and the listener and is set synchronously through ThemeUtil; the
     * placeholder is not used.
     */
    public static void loadingImg(Context context, int resId, ImageView imageView, int placeholder) {
        load(context, resId, imageView, placeholder, 0, 0, false, null);
    }

    /**
     * A bitmap is shown as it is; the placeholder is ignored.
     */
    public static void loadingImg(Context context, Bitmap bitmap, ImageView imageView, int placeholder) {
        load(context, bitmap, imageView, placeholder, 0, 0, false, null);
    }

    /**
     * The map form: IMAGE_URL, PLEASE_HOLDER (drawable id) and WIDTH_HEIGHT ("w,h", the size
     * asked of the image server).
     */
    public static void loadingImg(Context context, ImageView imageView, Map<String, ?> map, LoadingImageListener listener) {
        // A null map loads an empty path, so the view shows the cleared placeholder and the
        // listener gets onLoadFailed.
        if (map == null) {
            load(context, null, imageView, 0, 0, 0, true, listener);
            return;
        }
        // The placeholder may be an Integer or a numeric string; anything else gives 0.
        int placeholder = toInt(map.get(PLEASE_HOLDER));
        int[] size = parseSize(map.get(WIDTH_HEIGHT));
        // The parsed size goes both to Util.getImageUrlByWidthHeight and to load as the decode
        // target. For example, "200,100" rewrites the address for 200 by 100 and subsamples no
        // smaller than that.
        String url = map.get(IMAGE_URL) == null ? "" : String.valueOf(map.get(IMAGE_URL));
        load(context, Util.getImageUrlByWidthHeight(url, size[0], size[1]), imageView, placeholder,
                size[0], size[1], true, listener);
    }

    /**
     * The same loads with the fade-in turned off.
     */
    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView) {
        load(context, url, imageView, 0, 0, 0, false, null);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int placeholder) {
        load(context, url, imageView, placeholder, 0, 0, false, null);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int width, int height) {
        load(context, url, imageView, 0, width, height, false, null);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        load(context, url, imageView, placeholder, width, height, false, null);
    }

    /**
     * Animated (APNG) pictures are shown as their drawable; an animatable drawable is started.
     */
    public static void loadingApngImage(Context context, ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }
        ThemeUtil.setImageResource(context, imageView, resId);
        Drawable drawable = imageView.getDrawable();
        // Only an animatable drawable is started; a still drawable is simply shown.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public static void loadingApngQuickImage(Context context, ImageView imageView, int resId) {
        // Delegates directly to loadingApngImage.
        loadingApngImage(context, imageView, resId);
    }

    /**
     * The address of the map's picture at the given size.
     */
    public static String getImageUrlByWidthHeight(HashMap<String, Object> map, int width, int height) {
        // Returns an empty string when there is no map or no address.
        if (map == null || map.get(IMAGE_URL) == null) {
            return "";
        }
        return Util.getImageUrlByWidthHeight(String.valueOf(map.get(IMAGE_URL)), width, height);
    }

    /**
     * Builds the map form for loadingImg.
     */
    public static HashMap<String, Object> setImageLoadMap(String url, int placeholder, int width, int height,
                                                          int originalWidth, int originalHeight) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // A null url is stored as "", so loadingImg later gets an empty path and shows only the
        // placeholder.
        map.put(IMAGE_URL, url == null ? "" : url);
        map.put(PLEASE_HOLDER, placeholder);
        // For example, 200 and 100 become "200,100", the form that parseSize reads back.
        map.put(WIDTH_HEIGHT, width + "," + height);
        map.put(ORIGINAL_WIDTH_HEIGHT, originalWidth + "," + originalHeight);
        return map;
    }

    private static void load(final Context context, final Object source, final ImageView imageView,
                             final int placeholder, final int width, final int height, final boolean anim,
                             final LoadingImageListener listener) {
        // Clearing the tag makes any pending async load for this view fail deliver's key check, so
        // that load cannot overwrite the resource.
        if (source instanceof Integer) {
            if (imageView != null) {
                imageView.setTag(R.id.base_image_loader_key, null);
                ThemeUtil.setImageResource(context, imageView, (Integer) source);
            }
            return;
        }
        if (source instanceof Bitmap) {
            if (imageView != null) {
                imageView.setTag(R.id.base_image_loader_key, null);
                imageView.setImageBitmap((Bitmap) source);
            }
            // A bitmap source reaches the listener synchronously, with no failure path.
            if (listener != null) {
                listener.onResourceReady(source);
            }
            return;
        }
        // Files use their absolute path; other sources become trimmed strings, and null becomes
        // "".
        final String path = source instanceof File ? ((File) source).getAbsolutePath()
                : (source == null ? "" : String.valueOf(source).trim());
        // The size is part of the key, so the same address at 100x100 and at 0x0 is decoded and
        // cached twice, for example under "a.jpg#100x100".
        final String key = path + "#" + width + "x" + height;
        if (imageView != null) {
            // Tagging before any async work lets a later load on the same recycled view win over
            // this one.
            imageView.setTag(R.id.base_image_loader_key, key);
            showPlaceholder(context, imageView, placeholder);
        }
        // An empty path ends with the placeholder and a failure callback; nothing is fetched.
        if (TextUtils.isEmpty(path)) {
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }
        // A cache hit is delivered synchronously on the calling thread, with no fade.
        Bitmap cached = cache.get(key);
        if (cached != null) {
            deliver(imageView, key, cached, false, listener);
            return;
        }
        // Only the application context reaches the worker; the original context is still captured
        // by the failure branch to show the placeholder.
        final Context appContext = context == null ? null : context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // Throwable is caught so that any decode error, including running out of memory,
                // ends as a failed load instead of ending the worker.
                try {
                    bitmap = decode(appContext, path, width, height);
                } catch (Throwable e) {
                    Log.w(TAG, "load " + path + ": " + e);
                }
                final Bitmap result = bitmap;
                // Failures are not cached, so the next request for the same key tries again.
                if (result != null) {
                    cache.put(key, result);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            deliver(imageView, key, result, anim, listener);
                        } else {
                            // The placeholder is restored only if the view is still waiting for
                            // this key.
                            if (imageView != null && key.equals(imageView.getTag(R.id.base_image_loader_key))) {
                                showPlaceholder(context, imageView, placeholder);
                            }
                            if (listener != null) {
                                listener.onLoadFailed();
                            }
                        }
                    }
                });
            }
        });
    }

    private static void deliver(ImageView imageView, String key, Bitmap bitmap, boolean anim, LoadingImageListener listener) {
        // A recycled view that has been given another picture meanwhile keeps the newer one.
        if (imageView != null && key.equals(imageView.getTag(R.id.base_image_loader_key))) {
            imageView.setImageBitmap(bitmap);
            if (anim) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(FADE_DURATION);
                imageView.startAnimation(fade);
            }
        }
        if (listener != null) {
            listener.onResourceReady(bitmap);
        }
    }

    private static void showPlaceholder(Context context, ImageView imageView, int placeholder) {
        // A placeholder of 0 clears the image instead of setting a resource.
        if (placeholder != 0) {
            ThemeUtil.setImageResource(context, imageView, placeholder);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    private static Bitmap decode(Context context, String path, int width, int height) throws Exception {
        // Sources are tried by prefix in this order: web, content resolver, file URI, existing
        // absolute path, and finally the server fetch.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return decodeBytes(fetch(path), width, height);
        }
        if (path.startsWith("content://") || path.startsWith("android.resource://")) {
            // Without a context the content resolver cannot be reached, and the load fails.
            if (context == null) {
                return null;
            }
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
            if (in == null) {
                return null;
            }
            // The stream is closed in finally, whether decoding succeeds or throws.
            try {
                return decodeBytes(readAll(in), width, height);
            } finally {
                in.close();
            }
        }
        if (path.startsWith("file://")) {
            // The path part of the file URI is decoded like a plain file.
            return decodeFile(Uri.parse(path).getPath(), width, height);
        }
        // An absolute path that is not on disk falls through to the server. For example,
        // "/img/a.png" is fetched as baseUrl plus "img/a.png", with the leading slash dropped so
        // the base's slash is not doubled.
        if (path.startsWith("/") && new File(path).exists()) {
            return decodeFile(path, width, height);
        }
        // Any other address is relative to the content server.
        return decodeBytes(fetch(baseUrl() + (path.startsWith("/") ? path.substring(1) : path)), width, height);
    }

    private static byte[] fetch(String url) throws Exception {
        Request request = new Request.Builder().url(url).build();
        // Runs synchronously on the pool thread that called decode.
        Response response = client.newCall(request).execute();
        try {
            ResponseBody body = response.body();
            // A non-success status or a missing body returns null bytes, which decodeBytes turns
            // into a null bitmap.
            if (!response.isSuccessful() || body == null) {
                Log.w(TAG, "load " + url + ": HTTP " + response.code());
                return null;
            }
            return body.bytes();
        } finally {
            // Closing in finally frees the connection on both the failure path and the success
            // path.
            response.close();
        }
    }

    private static Bitmap decodeFile(String filePath, int width, int height) {
        // A missing file returns null before any decoding is tried.
        if (filePath == null || !new File(filePath).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size is known before any pixels
        // are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // A zero size means BitmapFactory could not read the file as a picture, and the video
        // fallback below takes over.
        if (options.outWidth > 0 && options.outHeight > 0) {
            options.inSampleSize = sampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap != null) {
                return bitmap;
            }
        }
        // Not a picture: a video gives its first frame.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // getFrameAtTime(0) asks for a frame at the very start of the video.
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            // A file that the retriever cannot open ends as null.
            return null;
        } finally {
            try {
                // Release errors are swallowed so they cannot replace the frame or the null
                // already being returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static Bitmap decodeBytes(byte[] data, int width, int height) {
        // Null or empty bytes, as from a failed fetch, give no bitmap.
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // There is no size check before sampling here, because sampleSize itself returns 1 when
        // the dimensions are unknown.
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * The largest power of two that keeps the picture at least the asked size.
     */
    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        // For example, a 1000x800 picture asked at 200x150: halving gives 500x400, then 250x200,
        // both still large enough; 125x100 is too small, so the result is 4.
        int sample = 1;
        // Without a target size, or with unknown dimensions, the picture decodes at full size.
        if (width <= 0 || height <= 0 || options.outWidth <= 0 || options.outHeight <= 0) {
            return sample;
        }
        // Doubles only while both the next width and the next height stay at or above the target.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        // The whole stream is buffered in memory, because decodeBytes reads the same bytes twice.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String baseUrl() {
        // Read from a system property on every call, with a built-in default; a trailing slash is
        // added when missing so that relative paths can simply be appended.
        String base = System.getProperty("content.base.url", "http://localhost:8787/");
        return base.endsWith("/") ? base : base + "/";
    }

    private static int toInt(Object value) {
        // Numbers are used directly and strings are parsed: "12" gives 12, while "12.5" or "abc"
        // gives 0.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int[] parseSize(Object value) {
        int[] size = new int[]{0, 0};
        if (value == null) {
            return size;
        }
        String[] parts = String.valueOf(value).split(",");
        // Anything other than exactly two comma-separated parts keeps 0,0. "300" or "1,2,3" load
        // at full size, while "300,200" gives 300 and 200.
        if (parts.length == 2) {
            size[0] = toInt(parts[0].trim());
            size[1] = toInt(parts[1].trim());
        }
        return size;
    }
}
