/*
 * Downloads a remote picture with OkHttp on a background thread and hands the decoded bitmap to a
 * listener on the main thread; it also shows an animated raw resource in an ImageView. loadingImg
 * enqueues the request on one shared client that is created on first use. Both the failure and the
 * response callback end in deliver, which posts to a main-looper Handler, so the listener is never
 * called on OkHttp's thread. loadingGifImg runs synchronously on the caller's thread: it shows the
 * placeholder first and replaces it only when decoding succeeds.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.inter.LoadingImageListener;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads pictures that are not shown in a list: a bitmap handed to a listener, or an animated
 * picture from the raw resources.
 */
public class HGLImageLoader {

    /**
     * Shared by every download, so all of them reuse one connection pool; getClient creates it on
     * first use.
     */
    private static OkHttpClient client;

    /**
     * Synchronized so that two first calls from different threads can't each build a client.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Downloads the picture and hands the decoded Bitmap to the listener on the main thread;
     * an empty URL or a failed download or decode calls onLoadFailed.
     */
    public static void loadingImg(Context context, String url, final LoadingImageListener listener) {
        // Created before any branch so that even the early failure for a bad URL reaches the
        // listener through a post, and never synchronously inside this call.
        final Handler handler = new Handler(Looper.getMainLooper());
        // HttpUrl.parse returns null for text that is not a valid http or https URL, so an empty,
        // null or malformed URL all take the same failure path.
        HttpUrl httpUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliver(handler, listener, null);
            return;
        }
        Request request = new Request.Builder().url(httpUrl).build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, listener, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                ResponseBody body = response.body();
                // A non-2xx status or a missing body leaves bitmap null, which deliver turns into
                // onLoadFailed; decodeStream also gives null for bytes that are not a picture.
                if (response.isSuccessful() && body != null) {
                    InputStream in = body.byteStream();
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // Closing releases the connection back to the shared client; it comes after
                // decoding because the stream reads from the open body.
                response.close();
                deliver(handler, listener, bitmap);
            }
        });
    }

    private static void deliver(Handler handler, final LoadingImageListener listener, final Bitmap bitmap) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each call to loadingImg reaches exactly one of the listener's two methods,
                // exactly once.
                if (bitmap != null) {
                    listener.onResourceReady(bitmap);
                } else {
                    listener.onLoadFailed();
                }
            }
        });
    }

    /**
     * Shows the animated picture (GIF) of a raw resource, playing it where the platform decodes
     * animations; the placeholder stays when the resource can't be decoded.
     */
    public static void loadingGifImg(Context context, int rawRes, ImageView imageView, int placeholderRes) {
        imageView.setImageResource(placeholderRes);
        // ImageDecoder exists only from API 28 (Android P); older versions take the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                ImageDecoder.Source source = ImageDecoder.createSource(context.getResources(), rawRes);
                Drawable drawable = ImageDecoder.decodeDrawable(source);
                imageView.setImageDrawable(drawable);
                // Only an animated source needs start; a still picture decodes to a plain drawable
                // and is shown as it is.
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
            } catch (IOException e) {
                LogUtil.e("HGLImageLoader", "can't decode the animated picture: " + e.getMessage());
            }
        } else {
            // BitmapFactory decodes only the first frame, so the picture stays still; a null
            // result keeps the placeholder.
            Bitmap firstFrame = BitmapFactory.decodeStream(context.getResources().openRawResource(rawRes));
            if (firstFrame != null) {
                imageView.setImageBitmap(firstFrame);
            }
        }
    }
}
