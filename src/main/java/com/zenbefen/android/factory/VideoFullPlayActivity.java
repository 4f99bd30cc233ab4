/*
 * Builds a black frame filling the window, centres a player in it and starts the bundle's url,
 * then forwards the lifecycle callbacks to the player. bundle, sign, module_data, mContext and
 * goBack are inherited from BaseActivity. The player's callbacks close the screen, feed a
 * requested url back into the same player, or turn the screen to landscape. onConfigurationChanged
 * then tells the player which orientation it is in. The player exists only after the bundle check
 * passes, so the lifecycle methods test it for null.
 */
package com.zenbefen.android.factory;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Plays the video of bundle "url" on a black screen; "isvideo" other than "true" plays sound only
 * over the picture of "pic_url". The player's back/close leaves.
 */
public class VideoFullPlayActivity extends BaseActivity {

    /**
     * Stays null when onCreate finishes early for lack of a bundle. onDestroy still runs in that
     * case, which is why it checks for null.
     */
    private VideoPlayerBase videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        setContentView(root);
        // The content view is set before this check, so the screen is black until finish takes
        // effect.
        if (bundle == null) {
            finish();
            return;
        }
        videoPlayer = VideoPlayer.createVideoPlayer(mContext);
        // WRAP_CONTENT height with CENTER gravity leaves the player at its own height, centred
        // vertically in the black frame.
        root.addView(videoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoPlayer.setVideoLayoutBaseData(sign, module_data, 16, 9, 0)
                .setOnVideoPlayListener(new VideoPlayListener() {
                    @Override
                    public void back() {
                        goBack();
                    }

                    @Override
                    public void loadVideoUrl(String url) {
                        // The player asks for a url, and the same url goes straight back into
                        // setVideoUrl.
                        videoPlayer.setVideoUrl(url);
                    }

                    @Override
                    public void fullScreen() {
                        // Only requests landscape here; when the rotation reaches
                        // onConfigurationChanged, the player is told to switch layout.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }

                    @Override
                    public void share() {
                    }

                    @Override
                    public void comment() {
                    }

                    @Override
                    public void finish() {
                    }
                })
                .setIs_audio(TextUtils.equals("true", bundle.getString("isvideo")) ? "0" : "1");
        // The picture goes into the player's audio logo, the view shown over sound-only playback.
        ImageLoaderUtil.loadingImg(mContext, bundle.getString("pic_url"), videoPlayer.getAudioLogo());
        // Set last, after the listener and the audio flag are in place.
        videoPlayer.setVideoUrl(bundle.getString("url"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every orientation other than landscape, including an undefined one, is treated as
        // portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoPlayer.onOrientationLandscape();
        } else {
            videoPlayer.onOrientationPortrait();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only when onCreate finished before creating the player.
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
    }
}
