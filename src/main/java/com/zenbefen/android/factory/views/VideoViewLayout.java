/*
 * Adapts VideoPlayerBase for use inside a detail page. Its setters return this so calls can be
 * chained. The two listener setters turn the host-facing VideoLayoutListener and
 * VideoCompletionListener into the player's own VideoPlayListener and OnCompletionListener.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.media.MediaPlayer;

import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayerBase;

import java.util.ArrayList;
import java.util.Map;

/**
 * Video player placed inside a detail page: the app's video player, its controls reported to the
 * host through VideoLayoutListener.
 */
public class VideoViewLayout extends VideoPlayerBase {

    public VideoViewLayout(Context context) {
        super(context);
    }

    /**
     * @param ratioWidth  ratio of the picture, e.g. 40
     * @param ratioHeight ratio of the picture, e.g. 30
     * @param width       width of the player in portrait, in pixels
     */
    public VideoViewLayout setVideoLayoutBaseData(Map<String, String> module_data, int ratioWidth, int ratioHeight, int width) {
        // Passes null as the first argument of the base setter. The module data and the three
        // numbers go through unchanged.
        setVideoLayoutBaseData(null, module_data, ratioWidth, ratioHeight, width);
        return this;
    }

    /**
     * Overridden only to narrow the return type, so chaining keeps the VideoViewLayout type.
     */
    @Override
    public VideoViewLayout setProgramName(String programName) {
        super.setProgramName(programName);
        return this;
    }

    public VideoViewLayout setOnVideoLayoutListener(final VideoLayoutListener listener) {
        // A null listener clears the player's listener rather than being wrapped. Only six
        // callbacks are forwarded, so sendDanmu, newShare, download and next are never called
        // through this adapter.
        setOnVideoPlayListener(listener == null ? null : new VideoPlayListener() {
            @Override
            public void back() {
                listener.back();
            }

            @Override
            public void loadVideoUrl(String url) {
                listener.loadVideoUrl(url);
            }

            @Override
            public void fullScreen() {
                listener.fullScreen();
            }

            @Override
            public void share() {
                listener.share();
            }

            @Override
            public void comment() {
                listener.comment();
            }

            @Override
            public void finish() {
                // The player's finish maps to goBack, while the player's back maps to back.
                listener.goBack();
            }
        });
        return this;
    }

    public void setOnCompletionListener(final VideoCompletionListener listener) {
        setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                // The player's completion callback carries no MediaPlayer, so the host always
                // receives null for mp.
                listener.onCompletion(null);
            }
        });
    }

    /**
     * Forgets the position to go back to, so the next video starts at its beginning.
     */
    public void resetSetting() {
        setPlay_position(0);
    }

    public interface VideoCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    /**
     * Player -> host callbacks.
     */
    public interface VideoLayoutListener {
        void sendDanmu(DanmuBean danmuBean);

        void share();

        void newShare(ArrayList<String> imageUrls);

        void download();

        void next();

        void comment();

        void loadVideoUrl(String url);

        void fullScreen();

        void goBack();

        void back();
    }
}
