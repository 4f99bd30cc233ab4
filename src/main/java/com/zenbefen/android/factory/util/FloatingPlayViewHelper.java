/*
 * Shows a playing HgAliPlayer in an app-level floating window built with EasyFloat. show inflates
 * anc_floating_layout, fills the live status tag, rounds the corners, and moves the player's
 * output onto the window's SurfaceView. Its close button pauses the player and dismisses the
 * window, and tapping the content calls backTo with the stored activity. hide and remove both
 * dismiss the app float.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.aliplayer.base.HgAliPlayer;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FloatingPlayViewHelper {

    /**
     * Used both as the owner passed to EasyFloat and as the target handed to backTo when the
     * window is tapped.
     */
    private Activity mActivity;

    public FloatingPlayViewHelper(Activity activity) {
        this.mActivity = activity;
    }

    public void hide() {
        remove();
    }

    public void remove() {
        EasyFloat.dismissAppFloat();
    }


    public void show(HgAliPlayer videoPlayer, String statusShow) {
        //默认右下角距离
        int default_x = Variable.WIDTH - SizeUtils.dp2px(116);
        int default_y = Variable.HEIGHT - Variable.BARHEIGHT - SizeUtils.dp2px(304);

        // The float is shown only while the app is in the foreground and, after a drag, snaps to
        // the nearer left or right edge.
        EasyFloat.with(mActivity)

                .setLayout(R.layout.anc_floating_layout, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        LogUtil.e("EasyFloat invoke");
                        RelativeLayout mFloatingContent = view.findViewById(R.id.floating_content);
                        SurfaceView surfaceView = view.findViewById(R.id.surface);
                        TextView liveStatus = view.findViewById(R.id.live_status);
                        View liveTag = view.findViewById(R.id.live_tag);
                        // An empty status hides the whole tag, so the text view is only filled
                        // when there is something to show.
                        if (TextUtils.isEmpty(statusShow)) {
                            liveTag.setVisibility(View.GONE);
                        } else {
                            liveTag.setVisibility(View.VISIBLE);

                            liveStatus.setText(statusShow);
                        }

                        // Clipping to the rounded outline from CornerProvider is available only
                        // from API 21, so older devices show square corners.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            view.setOutlineProvider(new CornerProvider(SizeUtils.dp2px(10)));
                            view.setClipToOutline(true);
                        }

                        view.findViewById(R.id.live_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Playback is paused before the window is dismissed; the player
                                // object itself is left as it is.
                                videoPlayer.onPausePlay();
                                hide();
                            }
                        });

                        mFloatingContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BaseApplication.getInstance().backTo(mActivity);
                            }
                        });

                        // Done last, after the views and listeners are set up, so the video is
                        // drawn on this window's surface.
                        videoPlayer.changeSurface( surfaceView);
                    }
                })
                .setShowPattern(ShowPattern.FOREGROUND)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setLocation(default_x,  default_y)
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean b, @Nullable String s, @Nullable View view) {
                        // Each callback only writes a log line; the touch and drag callbacks below
                        // do nothing.
                        LogUtil.e("EasyFloat createdResult " + b + "  " + s);
                    }

                    @Override
                    public void show(@NotNull View view) {
                        LogUtil.e("EasyFloat show");

                    }

                    @Override
                    public void hide(@NotNull View view) {
                        LogUtil.e("EasyFloat hide");
                    }

                    @Override
                    public void dismiss() {
                        LogUtil.e("EasyFloat dismiss");
                    }

                    @Override
                    public void touchEvent(@NotNull View view, @NotNull MotionEvent motionEvent) {
                    }

                    @Override
                    public void drag(@NotNull View view, @NotNull MotionEvent motionEvent) {
                    }

                    @Override
                    public void dragEnd(@NotNull View view) {
                    }
                })
                .show();

    }
}
