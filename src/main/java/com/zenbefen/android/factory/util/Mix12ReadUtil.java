/*
 * Switches a news read-aloud control between its playing and idle looks, using a themed icon keyed
 * by a sign when one exists and a bundled drawable otherwise. initReadNews hands NewsReadManager
 * one shared view implementation whose two callbacks forward to readPlaying and readNormal. Each
 * icon lookup builds a theme drawable name from a fixed prefix plus the sign.
 */
package com.zenbefen.android.factory.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class Mix12ReadUtil {


    /**
     * listenText labels the idle state set by readNormal, and listeningText labels the playing
     * state set by readPlaying.
     */
    private static final String listenText = "播报", listeningText = "暂停";
    public static void initReadNews(final String sign) {

        NewsReadManager.setViewImpl(getViewImpl(sign));
    }

    /**
     * Built lazily once and kept in a static field. The anonymous class captures the sign of the
     * first getViewImpl call, so later calls with another sign get callbacks that still use that
     * first sign.
     */
    private static NewsReadManager.NewsReadViewImpl impl;
    private static NewsReadManager.NewsReadViewImpl getViewImpl(final String sign) {
        if (null == impl) {
            impl = new NewsReadManager.NewsReadViewImpl() {
                @Override
                public void setReadPlaying(TextView readText, ImageView icon) {
                    readPlaying(sign, readText, icon);
                }

                @Override
                public void setReadNormal(TextView readText, ImageView icon) {
                    readNormal(sign, readText, icon);
                }
            };
        }

        return impl;
    }


    /**
     * The theme icon is tried first: sign "abc" looks up "mix12_voice_pause_abc". A null result
     * falls back to mix12_new_listening.
     */
    public static void readPlaying(String sign,TextView readText, ImageView icon) {
        Drawable drawable = getVoicePauseIcon(sign);
        if (null != drawable) {
            icon.setImageDrawable(drawable);
        }else {
            icon.setImageResource(R.drawable.mix12_new_listening);
        }
        readText.setText(listeningText);
    }

    public static void readNormal(String sign,TextView readText, ImageView icon) {
        Drawable drawable = getVoiceIcon(sign);
        if (null != drawable) {
            icon.setImageDrawable(drawable);
        }else {
            icon.setImageResource(R.drawable.mix12_new_listen);
        }
        readText.setText(listenText);
    }


    public static Drawable getVoiceIcon(String sign) {
        return  ThemeUtil.getDrawable("mix12_voice_" + sign);
    }

    public static Drawable getVoicePauseIcon(String sign) {
        return  ThemeUtil.getDrawable("mix12_voice_pause_" + sign);
    }
}
