/*
 * Moves a video player view out of its current parent into an app-level floating window shown with
 * EasyFloat. The window size follows the video's aspect ratio, and the window is placed near the
 * bottom right of the screen. show() inflates the floating layout and moves the player view into
 * it. It also wires the close and reset buttons to the caller's CalBack. hide() hides those
 * buttons and dismisses the app float. The button views are kept in fields between the two calls.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.compnewsdetail.R;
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

public class NewsDetailFloatPlayerHelper {
    /**
     * Default window size of 160x120 dp, which show() also restores when the video size is
     * unknown.
     */
    private int width = SizeUtils.dp2px(160);
    private int height = SizeUtils.dp2px(120);
    /**
     * Assigned only when EasyFloat inflates the layout in show(), so they stay null until the
     * first show. hide() checks for that.
     */
    private View close, reset;

    private Activity mActivity;

    public NewsDetailFloatPlayerHelper(Activity activity) {
        mActivity = activity;
    }

    public void hide() {
        if (close != null) {
            close.setVisibility(View.GONE);
        }
        if (reset != null) {
            reset.setVisibility(View.GONE);
        }
        remove();
    }

    private void remove() {
        EasyFloat.dismissAppFloat();
    }

    /**
     * Call hide() to dismiss. The caller's close and restore callbacks decide what happens to the
     * player view afterwards.
     */
    public void show(final View videoPlayerParent, int videoWidth, int videoHeight, final CalBack calBack) {
        width = SizeUtils.dp2px(160);
        height = SizeUtils.dp2px(120);
        if (videoWidth > 0 && videoHeight > 0) {
            // Landscape video (height smaller than width) takes half the screen width, and
            // portrait or square video takes a third, minus 24 dp. For example, with
            // Variable.WIDTH 1080 and 24 dp = 72 px, a 1920x1080 video gives width 468 and height
            // 468*1080/1920 = 263.
            width = Variable.WIDTH / (videoHeight < videoWidth ? 2 : 3) - SizeUtils.dp2px(24);
            height = (int) ((float) width * (videoHeight * 1.0f / videoWidth));
        }
        // Leaves a 24 dp margin on the right.
        final int x = Variable.WIDTH - width - SizeUtils.dp2px(24);
        // The bottom edge sits 104 dp plus BARHEIGHT above the screen bottom.
        int y = Variable.HEIGHT - Variable.BARHEIGHT - height - SizeUtils.dp2px(40 + 64);
        EasyFloat.with(mActivity)
                .setLayout(R.layout.newsdetail_floating_layout, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        LogUtil.e("EasyFloat invoke");
                        RelativeLayout RelativeLayout = view.findViewById(R.id.floating_content);
                        RelativeLayout mantle = view.findViewById(R.id.floating_mantle);
                        close = view.findViewById(R.id.close);
                        reset = view.findViewById(R.id.reset);
                        RelativeLayout.getLayoutParams().height = height;
                        RelativeLayout.getLayoutParams().width = width;
                        // A view may only have one parent, so the player is detached from its page
                        // container before addView. Without this, addView would throw.
                        if (videoPlayerParent.getParent() != null) {
                            ((ViewGroup) videoPlayerParent.getParent()).removeView(videoPlayerParent);
                        }
                        RelativeLayout.addView(videoPlayerParent);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtil.e("EasyFloat close");
                                calBack.close();
                            }
                        });
                        reset.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                calBack.restore();
                            }
                        });

                        // Consume clicks on the overlay so they do not reach the player
                        mantle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                        // hide() sets these to GONE, so they are made visible again each time the
                        // window is built.
                        close.setVisibility(View.VISIBLE);
                        reset.setVisibility(View.VISIBLE);

                    }
                })
                .setShowPattern(ShowPattern.FOREGROUND)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setLocation(x, y)
                .registerCallbacks(new OnFloatCallbacks() {
                    // The callbacks only log, and touch and drag events are left to EasyFloat.
                    @Override
                    public void createdResult(boolean isCreated, @Nullable String msg, @Nullable View view) {
                        LogUtil.e("EasyFloat createdResult " + isCreated + "  " + msg);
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


    /**
     * Implemented by the page hosting the player: close() runs on the close button and restore()
     * on the reset button.
     */
    public interface CalBack {
        void close();

        void restore();

    }
}
