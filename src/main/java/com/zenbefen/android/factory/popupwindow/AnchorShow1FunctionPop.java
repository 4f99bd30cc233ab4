/*
 * A popup of live-broadcast controls for the anchor: camera switch, mirror, beauty filter and
 * microphone toggles, plus a notice entry. Each toggle row stores its on/off state in the view's
 * selected flag and shows it as alpha 1 (on) or 0.6 (off), then forwards the change to the
 * HgAliLivePusher given to setVideoPlay. setPushState switches the rows between clickable and
 * dimmed, and the startPush flag it stores gates the camera and mirror calls; beauty and
 * microphone reach the pusher whenever one is set. The notice row keeps no state and only reports
 * FUNC_TAG_NOTICE to the registered listener. showAtView places the popup and its pointer icon
 * relative to an anchor view, and showAtLocation is routed through it.
 */
package com.zenbefen.android.factory.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.aliplayer.base.HgAliLivePusher;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;

public class AnchorShow1FunctionPop extends PopupWindow {

    /**
     * Action code sent to OnFunctionClickListener when the notice row is clicked; it is the only
     * code this class sends.
     */
    public static final int FUNC_TAG_NOTICE = 0;
    protected Context mContext;
    protected View root_view;
    /**
     * Receives camera, mirror, beauty and mute commands. It may be null, and every use checks for
     * that first.
     */
    private HgAliLivePusher videoPusher;

    private ImageView popIcon;
    private LinearLayout anchorshow1_video_switch_camera_view;
    private LinearLayout anchorshow1_video_mirror_view;
    private LinearLayout anchorshow1_video_beauty_view;
    private LinearLayout anchorshow1VideoMicrophoneView;
    private ImageView ivMicroPhone;
    private LinearLayout anchorshow1_video_notice_view;

    /**
     * Toast texts keyed by KEY_MIRROR_ON and KEY_MIRROR_OFF. A null or empty map means no toast
     * after a mirror toggle.
     */
    private HashMap<String, String> mirrorTips;
    /**
     * Set by setPushState. Camera-switch and mirror clicks only reach the pusher while this is
     * true.
     */
    private boolean startPush = false;

    public static final String KEY_MIRROR_ON = "open_mirror";
    public static final String KEY_MIRROR_OFF = "close_mirror";

    public AnchorShow1FunctionPop(Context context) {
        super(context);
        mContext = context;
        // Inflated with a null parent, so the popup's size comes from the setWidth and setHeight
        // calls in initView.
        root_view = LayoutInflater.from(context).inflate(R.layout.anchorshow1_function_layout, null);
        setContentView(root_view);
        initView();
        initListener();
    }

    private void initView() {
        // Gives the window a background drawable that draws nothing, so only the inflated layout
        // is visible.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setTouchable(true);
        // With focusable and outside-touchable both set, the popup takes key input and is
        // dismissed by a touch outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popIcon = root_view.findViewById(R.id.anchorshow1_pop_icon);
        anchorshow1_video_switch_camera_view = root_view.findViewById(R.id.anchorshow1_video_switch_camera_view);
        anchorshow1_video_mirror_view = root_view.findViewById(R.id.anchorshow1_video_mirror_view);
        anchorshow1_video_beauty_view = root_view.findViewById(R.id.anchorshow1_video_beauty_view);
        anchorshow1VideoMicrophoneView = root_view.findViewById(R.id.anchorshow1_video_microphone_view);
        ivMicroPhone = root_view.findViewById(R.id.anchorshow1_video_microphone_img);
        anchorshow1_video_notice_view = root_view.findViewById(R.id.anchorshow1_video_notice_view);
    }


    private void initListener() {
        // 切换摄像头
        anchorshow1_video_switch_camera_view.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // A click flips the selected flag and the alpha. The pusher call below is the same
                // in both directions, so this flag only tracks the highlight, not which camera is
                // active.
                if (anchorshow1_video_switch_camera_view.isSelected()) {
                    anchorshow1_video_switch_camera_view.setSelected(false);
                    anchorshow1_video_switch_camera_view.setAlpha(0.6f);
                } else {
                    anchorshow1_video_switch_camera_view.setSelected(true);
                    anchorshow1_video_switch_camera_view.setAlpha(1f);
                }
                // Before pushing starts, only the highlight changes.
                if (startPush) {
                    if (videoPusher == null) {
                        LogUtil.w(TAG, "videoPusher is null when anchor will switchCamera");
                    } else {
                        videoPusher.switchCamera();
                        LogUtil.i(TAG, "start switchCamera");
                    }
                }
            }
        });
        // 镜像
        anchorshow1_video_mirror_view.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (anchorshow1_video_mirror_view.isSelected()) {
                    anchorshow1_video_mirror_view.setSelected(false);
                    anchorshow1_video_mirror_view.setAlpha(0.6f);
                    if (startPush) {
                        if (videoPusher == null) {
                            LogUtil.w(TAG, "videoPusher is null when anchor will setMirror true");
                        } else {
                            videoPusher.setMirror(true);
                            LogUtil.i(TAG, "start setMirror true");
                        }
                    }

                } else {
                    anchorshow1_video_mirror_view.setSelected(true);
                    anchorshow1_video_mirror_view.setAlpha(1f);
                    if (startPush) {
                        if (videoPusher == null) {
                            LogUtil.w(TAG, "videoPusher is null when anchor will setMirror false");
                        } else {
                            videoPusher.setMirror(false);
                            LogUtil.i(TAG, "start setMirror false");
                        }
                    }
                }
                // The toast text is chosen from the state after the flip: selected picks
                // KEY_MIRROR_ON, unselected picks KEY_MIRROR_OFF.
                if (mirrorTips != null && mirrorTips.size() > 0) {
                    if (anchorshow1_video_mirror_view.isSelected()) {
                        ToastUtil.showToast(mContext, mirrorTips.get(KEY_MIRROR_ON));
                    } else {
                        ToastUtil.showToast(mContext, mirrorTips.get(KEY_MIRROR_OFF));
                    }
                }
            }
        });
        // 美颜
        anchorshow1_video_beauty_view.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // Unlike camera and mirror, beauty is not gated by startPush. Turning it off sends
                // (0,0,0) and turning it on sends (40,35,10), the same values setVideoPlay
                // applies. Pusher exceptions are logged and swallowed, so the row state has
                // already flipped even if the call fails.
                if (anchorshow1_video_beauty_view.isSelected()) {
                    anchorshow1_video_beauty_view.setSelected(false);
                    anchorshow1_video_beauty_view.setAlpha(0.6f);
                    try {
                        if (videoPusher == null) {
                            LogUtil.w(TAG, "videoPusher is null when anchor will beautyFilter 0");
                        } else {
                            videoPusher.beautyFilter(0,0,0);
                            LogUtil.i(TAG, "start beautyFilter 0");
                        }
                    } catch (Exception e) {
                        LogUtil.e("设置美颜异常 " + e.getMessage());
                    }
                } else {
                    anchorshow1_video_beauty_view.setSelected(true);
                    anchorshow1_video_beauty_view.setAlpha(1f);
                    try {
                        if (videoPusher == null) {
                            LogUtil.w(TAG, "videoPusher is null when anchor will beautyFilter 1");
                        } else {
                            videoPusher.beautyFilter(40,35,10);
                            LogUtil.i(TAG, "start beautyFilter 1");
                        }
                    } catch (Exception e) {
                        LogUtil.e("设置美颜异常 " + e.getMessage());
                    }
                }
            }
        });
        // 麦克风
        anchorshow1VideoMicrophoneView.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // Deselecting mutes the pusher and shows the closed icon, and selecting unmutes it
                // and shows the open icon. This is not gated by startPush.
                if (anchorshow1VideoMicrophoneView.isSelected()) {
                    anchorshow1VideoMicrophoneView.setSelected(false);
                    anchorshow1VideoMicrophoneView.setAlpha(0.6f);
                    ThemeUtil.setImageResource(ivMicroPhone, R.drawable.anchorshow1_video_microphone_close);
                    try {
                        if (videoPusher == null) {
                            LogUtil.w(TAG, "videoPusher is null when anchor will microphone 0");
                        } else {
                            videoPusher.setMute(true);
                            LogUtil.i(TAG, "start microphone 0");
                        }
                    } catch (Exception e) {
                        LogUtil.e("设置麦克风状态异常 " + e.getMessage());
                    }
                } else {
                    anchorshow1VideoMicrophoneView.setSelected(true);
                    anchorshow1VideoMicrophoneView.setAlpha(1f);
                    ThemeUtil.setImageResource(ivMicroPhone, R.drawable.anchorshow1_video_microphone_open);
                    try {
                        if (videoPusher == null) {
                            LogUtil.w(TAG, "videoPusher is null when anchor will microphone 1");
                        } else {
                            videoPusher.setMute(false);
                            LogUtil.i(TAG, "start microphone 1");
                        }
                    } catch (Exception e) {
                        LogUtil.e("设置麦克风状态异常 " + e.getMessage());
                    }
                }
            }
        });
        // 公告
        anchorshow1_video_notice_view.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // With no listener registered, the click does nothing.
                if (onFunctionClicker != null) {
                    onFunctionClicker.onFunctionClick(FUNC_TAG_NOTICE);
                }
            }
        });
    }

    /**
     * Log tag shared by the listener classes above. It is static, so the anonymous classes can
     * read it.
     */
    private static final String TAG = "AnchorShow1FunctionPop";

    /**
     * 展示在对齐
     */
    public void showAtView(View parent) {
        // 260dp is taken as the popup width in this math, while the window itself is WRAP_CONTENT.
        // Example with Variable.WIDTH 1080 and density 3: width 780 and diffWidth 300. For an
        // anchor at x 900, popX = 900-300-36 = 564 and popIconX = 900-300+78 = 678. popY puts the
        // popup's top 70dp above the anchor's top.
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int width = SizeUtils.dp2px(260);
        int diffWidth = Variable.WIDTH - width;
        int popIconX = location[0] - diffWidth + SizeUtils.dp2px(26);
        int popX = location[0] - diffWidth - SizeUtils.dp2px(12);
        int popY = location[1] - Util.dip2px(70);
        // Moves the pointer icon inside the popup before showing, so it is in place on first
        // display.
        popIcon.setX(popIconX);
        // Calls super directly, because this class overrides showAtLocation to call showAtView and
        // calling it here would recurse.
        super.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, popX, popY);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The caller's gravity, x and y are ignored, and the position always comes from
        // showAtView.
        showAtView(parent);
    }

    /**
     * 显示
     */
    public void show() {
        // Only attaches a 100 alpha animation to the content view. It does not open the window,
        // which showAtView does.
        root_view.setAnimation(AnchorShowUtil.getShowAlphaAnimation(100));
    }

    /**
     * Stores the pusher and returns this for chaining. A null pusher leaves the row states
     * untouched. A non-null one marks all four toggles on and applies the beauty-on values, but
     * leaves the microphone icon and mute state unchanged.
     */
    public AnchorShow1FunctionPop setVideoPlay(HgAliLivePusher videoPusher) {
        this.videoPusher = videoPusher;
        if (videoPusher == null) {
            return this;
        }
        anchorshow1_video_switch_camera_view.setSelected(true);
        anchorshow1_video_switch_camera_view.setAlpha(1f);

        anchorshow1_video_mirror_view.setSelected(true);
        anchorshow1_video_mirror_view.setAlpha(1f);

        anchorshow1_video_beauty_view.setSelected(true);
        anchorshow1_video_beauty_view.setAlpha(1f);

        anchorshow1VideoMicrophoneView.setSelected(true);
        anchorshow1VideoMicrophoneView.setAlpha(1f);
        try {
            if (this.videoPusher != null) {
                this.videoPusher.beautyFilter(40, 35, 10);
            }
        } catch (Exception e) {
            LogUtil.e("设置美颜异常 " + e.getMessage());
        }
        return this;
    }

    /**
     * On true, enables the rows (which also resets them to on), shows the open microphone icon and
     * unmutes the pusher so the icon matches the stream. On false, disables and dims all five rows
     * without sending anything to the pusher.
     */
    public void setPushState(boolean startPush) {
        this.startPush = startPush;
        if (startPush) {
            enableClick(anchorshow1_video_switch_camera_view);
            enableClick(anchorshow1_video_mirror_view);
            enableClick(anchorshow1_video_beauty_view);
            enableClick(anchorshow1VideoMicrophoneView);
            ThemeUtil.setImageResource(ivMicroPhone, R.drawable.anchorshow1_video_microphone_open);
            try {
                if (videoPusher != null) {
                    videoPusher.setMute(false);
                }
            } catch (Exception e) {
                LogUtil.e("设置麦克风状态异常 " + e.getMessage());
            }
            enableClick(anchorshow1_video_notice_view);
            anchorshow1_video_notice_view.setAlpha(1f);
        } else {
            unEnableClick(anchorshow1_video_switch_camera_view);
            unEnableClick(anchorshow1_video_mirror_view);
            unEnableClick(anchorshow1_video_beauty_view);
            unEnableClick(anchorshow1VideoMicrophoneView);
            unEnableClick(anchorshow1_video_notice_view);
        }
    }


    /**
     * Because the selected flag is the toggle state, enabling a row also turns its toggle on.
     */
    public void enableClick(View view) {
        view.setClickable(true);
        view.setSelected(true);
        view.setAlpha(1f);
    }

    /**
     * A non-clickable view gets no touch clicks, so a disabled row cannot reach the pusher. Its
     * toggle also reads as off.
     */
    public void unEnableClick(View view) {
        view.setClickable(false);
        view.setSelected(false);
        view.setAlpha(0.6f);
    }

    /**
     * Stores the map reference, and its contents are read at each mirror click.
     */
    public void setMirrorTip(HashMap<String, String> tips) {
        this.mirrorTips = tips;
    }

    //***************************函数回调**************************
    public interface OnFunctionClickListener {
        void onFunctionClick(int action);
    }

    /**
     * Null until setOnFunctionClickListener is called, and notice clicks are ignored until then.
     */
    private OnFunctionClickListener onFunctionClicker;

    public void setOnFunctionClickListener(OnFunctionClickListener l) {
        this.onFunctionClicker = l;
    }
}
