// Stand-in for the social and messaging share SDKs (not served): keeps each share it is handed
// and answers success, so that the share sheet runs without those apps.
package com.zenbefen.android.library.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SocialShare {

    /**
     * What was handed to a platform.
     */
    public static class Content {
        public final String platform;
        public final String title;
        public final String text;
        public final String link;
        public final String imageUrl;

        public Content(String platform, String title, String text, String link, String imageUrl) {
            this.platform = platform;
            this.title = title;
            this.text = text;
            this.link = link;
            this.imageUrl = imageUrl;
        }
    }

    public interface Callback {
        void onSuccess(String platform);

        void onFail(String platform, String message);
    }

    private static final List<Content> shared = Collections.synchronizedList(new ArrayList<Content>());

    /**
     * Shares the content on its platform; the callback comes on the main thread.
     */
    public static void share(Activity activity, final Content content, final Callback callback) {
        shared.add(content);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(content.platform);
                }
            }
        });
    }

    /**
     * Everything shared so far, oldest first.
     */
    public static List<Content> getShared() {
        synchronized (shared) {
            return new ArrayList<>(shared);
        }
    }
}
