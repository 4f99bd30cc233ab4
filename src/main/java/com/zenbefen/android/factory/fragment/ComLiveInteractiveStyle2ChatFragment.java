/*
 * Runs a live-interactive chat panel for one channel, either the public chat room or private
 * messages to the host. It first looks up the channel's current chat room. It then polls that
 * room's messages on a handler and shows them in a pull-to-refresh list. The bottom bar switches
 * between three inputs: typed text with emoji, hold-to-record audio, and a media panel for camera
 * photos, gallery images and recorded video. Each kind of content is collected into fields and
 * posted to the reply endpoint as a multipart request. Sending requires a user token; without one,
 * the login flow runs first and its result either retries the pending send or drops its
 * attachment. Polling continues only while canAutoRefresh is true, and that flag follows
 * visibility, resume, pause and view destruction.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.adapter.LiveInteractive2ChatAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ComLiveInteractiveCompereBean;
import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MultiMediaUtil;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.RecordImageViewWXStyle;
import com.zenbefen.android.factory.views.emoji.EmojiSelectFaceHelper;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements DataLoadListener so that the list layout's pull-down calls onLoadMore with isRefresh
 * true, while the polling handler calls it with false. The no-argument constructor leaves
 * module_data, id_2, the shared player views and the chat-room refresh period at their defaults.
 */
@SuppressLint("ValidFragment")
public class ComLiveInteractiveStyle2ChatFragment extends BaseFragment implements DataLoadListener {
    public RecordImageViewWXStyle record_btn;
    public ImageView reply_audio;
    public ImageView show_btn;
    public ImageView reply_emoji;
    public EditText input;
    public LinearLayout input_layout;
    public ListViewLayout live_chat_list_layout;
    public ProgressBar send_pressbar;
    public LinearLayout main_layout;
    private RelativeLayout emoji_layout;
    private String url;
    /**
     * Milliseconds between message polls. The five-argument constructor sets it to 60 * 1000 =
     * 60000 for private host chat and 10 * 1000 = 10000 for the public room.
     */
    private int REFRESH_TIME = 10 * 1000;
    /**
     * The only message code the refresh handler acts on. refreshChatList removes any queued copy
     * before posting, so at most one refresh is pending at a time.
     */
    private static final int MSG_REFRESH = 0;
    //listview_data刷新
    private LiveInteractive2ChatAdapter adapter;
    //底部输入栏
    private LinearLayout interactive2_chat_bottom_view;
    //音频
    private String audio_url = "";
    /**
     * Length reported by the record button's onFinish, kept as a decimal string and posted as
     * audio_duration; it is emptied together with audio_url.
     */
    private String duration = "";
    //视频
    private String video_url = "";
    /**
     * Non-null only while registered. The null check in registerBroadCast and the reset in
     * onDestroyView keep registration and unregistration paired.
     */
    private CameraSelectorReceiver receiver;
    private FrameLayout camera_btn, photo_btn, video_btn;
    private VideoPlayerBase video_layout;// 用于暂停或恢复视频
    /**
     * Directory for video cover images, created by init. A cover's full path is this directory
     * plus video_pic_name, and sendVideo attaches the video only if that file exists.
     */
    private String video_pic_path = Variable.FILE_PATH + "video/";// 录像的封面
    private String video_pic_name = null;// 录像的封面
    //发送
    private String filepath = "", send_url = "";
    /**
     * Ordered image paths for one send. sendImageMsg posts them one by one, starting at index 0;
     * the list is replaced by a camera result or a picker event.
     */
    private List<String> imgLlist;
    //@-回复
    protected String mfid = "", mfname = "";
    //包厢房间
    private String id_2 = "", chatroom_id = "";
    private boolean isPrivate = false;//默认发送至聊天室而非主持人
    //是否有录音权限
    private boolean hasAudioPermission = false;
    public static ComLiveInteractiveCompereBean comperebean;//聊天室主持人信息
    private String imgPath;
    protected OnSoftKeyWordHeightListener monSoftKeyWordHeightListener;
    private LinearLayout media_layout;
    /**
     * Send gate. requestUrl sets it to false before posting, and sendMsgOK or sendMsgFail sets it
     * back to true. The IME send action and requestUrl both check it, while image posts through
     * sendImageMsg go around it.
     */
    private boolean canSend = true;
    private EmojiSelectFaceHelper mFaceHelper;
    /**
     * The next three flags mirror the visibility of the emoji panel, the media panel and the
     * record button. The listeners below keep at most one of the two panels open at a time.
     */
    private boolean isEmojiShow = false;
    //是否允许自动刷新
    private boolean canAutoRefresh = true;
    //多媒体面板是否显示
    private boolean isMediaShow = false;
    //是否处于录音模式
    private boolean isRecord = false;

    /**
     * Directory for audio recordings, taken from StorageUtils and created by init if it is
     * missing.
     */
    private File dir;

    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    //输入框
    private int input_lenght_org = 0;
    //录音
    private Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    try {
                        playRecord("" + msg.obj, msg.arg1);
                        play = "play";
                    } catch (Exception e) {
                    }
                    break;
                case STATE_PLAYING:
                    if (player != null) {
                        player.start();
                        play = "playing";
                    } else {
                        try {
                            playRecord("" + msg.obj, msg.arg1);
                            play = "play";
                        } catch (Exception e) {
                        }
                    }
                    break;
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                        play = "pause";
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private int currentVolume = -1;
    /**
     * The single player shared by all list items; playRecord releases the previous instance before
     * creating a new one, so only one clip plays at a time.
     */
    private MediaPlayer player = null;

    private String play = "";
    /**
     * Message codes for record_handler, public so that the adapter can post them.
     */
    public static final int STATE_PLAY = 0;//音频播放
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;

    /**
     * Index in imgLlist of the image whose upload callback is pending. Callbacks advance it, and
     * clearImage puts it back to 0.
     */
    private int mposition = 0;
    private ImageView audio_top_bg;

    /**
     * Theme color read from module_data, with #929292 as the fallback. It fills the send progress
     * bar and is passed to the image picker.
     */
    private int buttonColor;

    /**
     * Request code for the camera intent launched by takePicture; onActivityResult matches on it.
     */
    public static final int IMAGE_CAPTURE_CODE = 11;
    public static final int RECORD_CODE = 23;
    public static final int IMAGE_CODE = 21;


    private InputMethodManager minputMethodManager;

    public ComLiveInteractiveStyle2ChatFragment() {

    }

    /**
     * Shares the host screen's video player and top image with this panel: the video is paused
     * during recording, and the top image gets the room cover. Example: isPrivate true gives
     * REFRESH_TIME = 60 * 1000 = 60000.
     */
    @SuppressLint("ValidFragment")
    public ComLiveInteractiveStyle2ChatFragment(Map<String, String> module_data, String id_2, boolean isPrivate, VideoPlayerBase video_layout, ImageView audio_top_bg) {
        super();
        this.id_2 = id_2;
        this.isPrivate = isPrivate;
        this.module_data = module_data;
        this.video_layout = video_layout;
        this.audio_top_bg = audio_top_bg;
        //主持人60s 聊天室10s
        REFRESH_TIME = (this.isPrivate ? 60 : 10) * 1000;
    }

    /**
     * The content view is built only once and reused, so a second onCreateView skips inflation,
     * view binding and the room lookup. It still registers the receiver and event bus again,
     * because onDestroyView releases them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live_interactive_chat2, null);
            assignViews(mContentView);
            live_chat_list_layout.setListLoadCall(this);
            live_chat_list_layout.setPullLoadEnable(false);
            // The adapter must exist before setListeners runs, because setListeners attaches the
            // like and reply listeners to it.
            adapter = new LiveInteractive2ChatAdapter(mContext, record_handler, sign);
            live_chat_list_layout.setAdapter(adapter);
            buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#929292");
            // The clip drawable reveals a left-anchored share of its width that matches the bar's
            // progress. With max 100, progress 40 shows 40% of the bar in buttonColor.
            ClipDrawable draw = new ClipDrawable(new ColorDrawable(buttonColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            send_pressbar.setProgressDrawable(draw);
            send_pressbar.setMax(100);
            init();
            setListeners();
            // The room lookup sets chatroom_id and then starts the first message load; polling
            // does nothing until this has succeeded.
            getChatRoomData();

            controlKeyboardLayout();

        }
        registerBroadCast();
        // A reused view can still be attached to the previous container, and Android throws if a
        // view that has a parent is added again. Detaching it first prevents that.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * Switches the panel to another channel or mode. It empties the list and looks the room up
     * again if the request helper is ready. REFRESH_TIME keeps the value set by the constructor.
     */
    public void setLiveChatParams(String id_2, boolean isPrivate) {
        this.id_2 = id_2;
        this.isPrivate = isPrivate;
        if (adapter != null) {
            adapter.clearData();
        }
        if (mDataRequestUtil != null) {
            getChatRoomData();
        }
    }

    /**
     * Watches every global layout of the window's decor view. The keyboard counts as shown when
     * the visible frame is under 80% of the decor height. Example: decor 2000, visible frame 1400
     * gives 0.7, so shown; with a status bar of 60, the keyboard height is 2000 - 1400 - 60 = 540.
     */
    private void controlKeyboardLayout() {
        final View decorView = mActivity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHight = rect.bottom - rect.top;
                int hight = decorView.getHeight();
                boolean visible = ((double) displayHight / hight) < 0.8;

                int statusBarHeight = 0;
                try {
                    // The status bar height is read by reflection from a platform resource class;
                    // if any step throws, it stays 0 and the keyboard height then includes the
                    // status bar.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    statusBarHeight = mActivity.getResources().getDimensionPixelSize(x);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                int keyboardHeight = hight - displayHight - statusBarHeight;

                onSoftKeyBoardVisible(visible, keyboardHeight);
            }
        });
    }

    /**
     * Lifts the bottom input bar above the keyboard by giving it a bottom margin equal to the
     * keyboard height, and sets the margin back to 0 when the keyboard hides.
     */
    private void onSoftKeyBoardVisible(boolean visible, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) interactive2_chat_bottom_view.getLayoutParams();
        // Setting the params lays the window out again, which calls this again: only a change is set
        if (layoutParams.bottomMargin == (visible ? height : 0)) {
            return;
        }
        if (visible) {
            layoutParams.setMargins(0, 0, 0, height);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        interactive2_chat_bottom_view.setLayoutParams(layoutParams);
    }

    /**
     * Binds the widgets to their fields. It must run before init and setListeners, which both
     * dereference these fields.
     */
    private void assignViews(View mContentView) {
        live_chat_list_layout = (ListViewLayout) mContentView.findViewById(R.id.live_chat_list_layout);
        interactive2_chat_bottom_view = (LinearLayout) mContentView.findViewById(R.id.interactive2_chat_bottom_view);
        //聊天底部输入
        send_pressbar = (ProgressBar) mContentView.findViewById(R.id.send_pressbar);
        reply_audio = (ImageView) mContentView.findViewById(R.id.reply_audio);
        show_btn = (ImageView) mContentView.findViewById(R.id.show_btn);
        reply_emoji = (ImageView) mContentView.findViewById(R.id.reply_emoji);
        input = (EditText) mContentView.findViewById(R.id.input);
        record_btn = (RecordImageViewWXStyle) mContentView.findViewById(R.id.record_btn);
        emoji_layout = (RelativeLayout) mContentView.findViewById(R.id.emoji_layout);
        input_layout = (LinearLayout) mContentView.findViewById(R.id.input_layout);
        //多媒体选择
        camera_btn = (FrameLayout) mContentView.findViewById(R.id.camera_btn);//多媒体
        media_layout = (LinearLayout) mContentView.findViewById(R.id.media_layout);
        photo_btn = (FrameLayout) mContentView.findViewById(R.id.photo_btn);
        video_btn = (FrameLayout) mContentView.findViewById(R.id.video_btn);
    }

    /**
     * Prepares storage and the record button. The recording file name is built from the current
     * time once, here, and setRecordType is passed 3.
     */
    private void init() {
        dir = new File(StorageUtils.getPath(mContext.getApplicationContext()));
        minputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (!dir.exists())
            dir.mkdirs();
        record_btn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac");
        record_btn.setRecordType(3);
        File file = new File(video_pic_path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * The receiver is registered once per view and is paired with unregisterReceiver in onDestroyView.
     * The event registration there is paired the same way.
     */
    private void registerBroadCast() {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(CameraConfig.camera_broadcast_action);
            receiver = new CameraSelectorReceiver();
            mContext.registerReceiver(receiver, filter);
        }
        // 接收图片选择事件
        EventUtil.getInstance().register(this);
    }


    /**
     * Pager visibility turns polling on and off. Turning it on does not schedule a load by itself;
     * the next refreshChatList call does that. The same hint decides whether picker events and
     * camera broadcasts are handled.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            canAutoRefresh = true;
        } else {
            canAutoRefresh = false;
        }
    }

    /**
     * Allows polling again and loads at once. This also restarts the loop after onPause or
     * onDestroyView stopped it.
     */
    @Override
    public void onResume() {
        super.onResume();
        canAutoRefresh = true;
        refreshChatList(true);
    }


    /**
     * A refresh that is already queued still runs one more load, but its response does not
     * reschedule, because refreshChatList now sees the flag as false.
     */
    @Override
    public void onPause() {
        super.onPause();
        canAutoRefresh = false;
    }

    /**
     * Stops voice playback through the handler and stops polling. It releases the receiver and
     * event bus registered in onCreateView and drops any attachment that has not been sent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        record_handler.sendEmptyMessage(STATE_PAUSE);
        canAutoRefresh = false;
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        // The refresh handler's queued messages are removed. The handler itself is kept so that
        // refreshChatList can use it again when a recreated view resumes.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventUtil.getInstance().unregister(this);
        clearAudio();
        clearImage();
        clearVideo();
    }


    /**
     * A granted screen-capture result (resultCode -1 is RESULT_OK) is stored in the static
     * Variable fields only when none is stored yet. A successful camera shot becomes a one-item
     * image list, sent from index 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == -1 && Variable.CAPTUREINTENT == null) {
            Variable.CAPTUREINTENT = data;
            Variable.CAPTURERESULT = resultCode;
            mSharedPreferenceService.put("screenpermission", true);
        } else if (Activity.RESULT_OK == resultCode) {
            if (requestCode == IMAGE_CAPTURE_CODE) {//拍照
                filepath = imgPath;
                imgLlist = new ArrayList<String>();
                imgLlist.add(filepath);
                sendImageMsg(0);
            }

        }
    }

    /**
     * Wires all input-bar and list interactions. It must run after assignViews and after the
     * adapter exists.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setListeners() {
        //隐藏键盘
        live_chat_list_layout.getListView().setTapListener(new XListView.ListTapClickListener() {
            @Override
            public void onTapClick() {
                //聊天列表,弹出聊天键盘隐藏
                Util.hideSoftInput(input);
            }
        });

        // 输入框
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emoji_layout.setVisibility(View.GONE);
                    media_layout.setVisibility(View.GONE);
                    isEmojiShow = false;
                    isMediaShow = false;
                }

            }
        });
        //input
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emoji_layout.setVisibility(View.GONE);
                media_layout.setVisibility(View.GONE);
                isMediaShow = false;
                isEmojiShow = false;
            }
        });
        // The IME send key posts text only when no send is in flight. Returning false lets the
        // editor's default action handling continue.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (canSend) {
                        sendMsg();
                    }
                }

                return false;
            }
        });

        //删除键清除@回复内容
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean is_limageved = false;
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && input_lenght_org > 0) {
                    input.setText("");
                    input_lenght_org = 0;
                    is_limageved = true;
                }
                return is_limageved;
            }
        });

        //点+按钮，弹出多媒体选择
        show_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftInput(input);
                if (isMediaShow) {
                    Util.showSoftInput(input);
                    media_layout.setVisibility(View.GONE);
                    isMediaShow = false;
                } else {
                    Util.hideSoftInput(input);
                    media_layout.setVisibility(View.VISIBLE);
                    if (isEmojiShow) {
                        emoji_layout.setVisibility(View.GONE);
                        isEmojiShow = false;
                    }
                    if (isRecord) {
                        input.setVisibility(View.VISIBLE);
                        record_btn.setVisibility(View.GONE);
                        reply_emoji.setVisibility(View.VISIBLE);
                        ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live_reply_audio);
                        isRecord = false;
                    }
                    isMediaShow = true;
                }
            }
        });
        //点表情，弹出表情地区
        reply_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEmojiShow) {
                    Util.showSoftInput(input);
                    emoji_layout.setVisibility(View.GONE);
                    isEmojiShow = false;
                } else {
                    Util.hideSoftInput(input);//隐藏键盘
                    if (isRecord) {
                        input.setVisibility(View.VISIBLE);
                        record_btn.setVisibility(View.GONE);
                        reply_emoji.setVisibility(View.VISIBLE);
                        ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live_reply_audio);
                        isRecord = false;
                    }
                    if (isMediaShow) {
                        media_layout.setVisibility(View.GONE);
                        isMediaShow = false;
                    }
                    if (mFaceHelper == null) {
                        mFaceHelper = new EmojiSelectFaceHelper(mContext, emoji_layout);
                        mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
                    }
                    emoji_layout.setVisibility(View.VISIBLE);
                    isEmojiShow = true;
                }
            }
        });


        //录音键
        reply_audio.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Util.hideSoftInput(input);//隐藏键盘
                emoji_layout.setVisibility(View.GONE);//隐藏表情
                media_layout.setVisibility(View.GONE);//隐藏多媒体
                if (isRecord) {
                    isRecord = false;
                    Util.setVisibility(record_btn, View.GONE);
                    Util.setVisibility(input, View.VISIBLE);
                    ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live_reply_audio);
                } else {
                    isRecord = true;
                    Util.setVisibility(record_btn, View.VISIBLE);
                    Util.setVisibility(input, View.GONE);
                    ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live_reply_keyroad);
                }
            }
        });

        record_btn.setOnStateChangedListener(new RecordImageViewWXStyle.OnStateChangedListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(String audioFilePath, long duration) {
                if (!TextUtils.isEmpty(audioFilePath)) {
                    audio_url = audioFilePath;
                    ComLiveInteractiveStyle2ChatFragment.this.duration = duration + "";
                    sendAudio();
                } else {
                    //录音失败
                    if (video_layout != null && !video_layout.isPlaying()) {
                        video_layout.doPauseOrResume();
                    }
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onMove(boolean b) {

            }
        });

        //设置录音点击事件
        record_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (TextUtils.isEmpty(audio_url) && TextUtils.isEmpty(filepath) && (imgLlist == null || imgLlist.size() <= 0) && TextUtils.isEmpty(video_url)) {
                    if (!hasAudioPermission) {
                        boolean permission = PermissionUtil.Audio(mActivity);
                        if (!permission) {
                            record_btn.reset();
                            hasAudioPermission = false;
                            PermissionUtil.AudioPermission(mActivity, 1);
                            return false;

                        } else {
                            hasAudioPermission = true;
                        }
                    }
                    if (video_layout != null && video_layout.isPlaying()) {// 如果正在播放视频需要暂停
                        video_layout.doPauseOrResume();
                    }
                } else {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                }
                return false;
            }
        });

        //点赞
        adapter.setOnDianZanClickListener(new LiveInteractive2ChatAdapter.SetOnDianZanClickListener() {
            @Override
            public void onDianZanClickListener(String id, String op) {
                String praise_url = ConfigureUtils.getUrl(api_data, "live_praise") + "&id=" + id + "&op=" + op + "&access_token=" + Variable.SETTING_USER_TOKEN;
                mDataRequestUtil.request(praise_url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {

                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String response) {
                        showToast("点赞失败");
                    }
                });

            }
        });
        //@-回复
        adapter.setOnReplyClickListener(new LiveInteractive2ChatAdapter.SetOnReplyClickListener() {
            @Override
            public void onReplyClickLsitener(String fid, String name, String message) {
                input.setFocusable(true);
                minputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                mfid = "";
                mfname = "";

                if (TextUtils.isEmpty(fid) || TextUtils.isEmpty(name)) {
                    return;
                }

                mfid = fid;
                mfname = name;
                input.setText("@" + mfname + " ");
                input_lenght_org = input.getText().length();
                input.setSelection(input_lenght_org);
                input.setFocusable(true);
            }
        });
        camera_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                takePicture();
            }
        });
        // Opens the image picker with buttonColor and a limit of 10 images; the selection comes
        // back through onEventMainThread.
        photo_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(CameraConfig.camera_button_color, buttonColor);
                bundle.putInt(CameraConfig.camera_image_max_num, 10);
                Go2Util.go2ImagesSelection(mContext, bundle);
            }
        });

        video_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                Go2Util.goCamera(mContext, sign, 1,
                        10,
                        60, false,
                        true, false, 1, true,
                        null, false, false);
            }
        });
    }

    /**
     * Inserts the chosen emoji name at the start of the current selection, so any selected text is
     * kept rather than replaced. Deletion is left to the editor's own handling.
     */
    EmojiSelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new EmojiSelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(String emojiName) {
            int index = input.getSelectionStart();
            Editable editable = input.getText();
            editable.insert(index, emojiName);
        }

        @Override
        public void onFaceDeleted() {
        }
    };

    /**
     * 拍照
     */
    private void takePicture() {
        // Opens the camera only after the camera permission is granted and only while no image
        // upload is pending (filepath empty). Each shot writes to a new file named from the
        // current time in the form yyyyMMdd_HHmmss.jpg.
        requestPermission(0, com.zenbefen.android.util.rom.PermissionUtil.getCameraPermission(), new com.zenbefen.android.util.rom.PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                if (Util.isEmpty(filepath)) {
                    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    String imageSdcardPath = StorageUtils.getPath(BaseApplication.getInstance());
                    imgPath = imageSdcardPath + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
                    File cameraFile = new File(imgPath);
                    if (Build.VERSION.SDK_INT >= 24) {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
                        Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                    } else {
                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(cameraFile));
                    }
                    startActivityForResult(getImageByCamera, IMAGE_CAPTURE_CODE);
                }
            }

            @Override
            public void permissionsDenied() {

            }
        });
    }


    /**
     * Returns false when a token exists, letting the send continue. Otherwise it shows a toast,
     * registers for the login result and starts login, returning true so the caller stops. Action
     * codes are 1 text, 2 images, 3 video and 4 audio.
     */
    private boolean needLoginFirst(final int action) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            showToast("请先登录", 0);
            LoginUtil.getInstance(mContext).register(mContext);
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    loginResult(action, 1);
                }

                @Override
                public void onLoginCancel(Context context) {
                    loginResult(action, 2);
                }

                @Override
                public void onLoginFailure(Context context) {
                    loginResult(action, 3);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Result 1 (success) retries the same send now that a token exists. Results 2 (cancel) and 3
     * (failure) drop the pending attachment; typed text stays in the input. The login listener is
     * unregistered first, for every result.
     */
    private void loginResult(int action, int result) {
        LoginUtil.getInstance(mContext).unregister(mContext);
        if (result == 1) {
            switch (action) {
                case 1:
                    sendMsg();
                    break;
                case 2:
                    sendImageMsg(0);
                    break;
                case 3:
                    sendVideo();
                    break;
                case 4:
                    sendAudio();
                    break;
                default:
                    break;
            }
        } else {
            switch (action) {
                case 1:
                    break;
                case 2:
                    clearImage();
                    break;
                case 3:
                    clearVideo();
                    break;
                case 4:
                    clearAudio();
                    break;
                default:
                    break;
            }
        }
    }


    private void sendMsg() {
        if (needLoginFirst(1)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        String sendContent = input.getText().toString().trim();
        if (input_lenght_org > 0) {
            if (sendContent.length() > input_lenght_org) {
                sendContent = sendContent.substring(input_lenght_org, sendContent.length());
            } else {
                sendContent = "";
            }
        }
        if (TextUtils.isEmpty(sendContent)) {
            showToast("请输入内容");
            return;
        }
        if (!TextUtils.isEmpty(sendContent)) {
            params.put("message", sendContent);
        }
        requestUrl(params);
    }

    /**
     * 发送音频
     */
    private void sendAudio() {
        if (needLoginFirst(4)) {
            return;
        }
        //恢复视频播放
        if (video_layout != null && !video_layout.isPlaying()) {
            video_layout.doPauseOrResume();
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        String sendContent = input.getText().toString().trim();
        if (input_lenght_org > 0) {
            if (sendContent.length() > input_lenght_org) {
                sendContent = sendContent.substring(input_lenght_org, sendContent.length());
            } else {
                sendContent = "";
            }
        }
        if (!TextUtils.isEmpty(sendContent)) {
            params.put("message", sendContent);
        }
        if (!TextUtils.isEmpty(audio_url)) {
            params.put("audiofile", new File(audio_url));
            params.put("audio_duration", duration);
        }
        requestUrl(params);
    }

    /**
     * 发送视频
     */
    private void sendVideo() {
        if (needLoginFirst(3)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        String sendContent = input.getText().toString().trim();
        if (input_lenght_org > 0) {
            if (sendContent.length() > input_lenght_org) {
                sendContent = sendContent.substring(input_lenght_org, sendContent.length());
            } else {
                sendContent = "";
            }
        }
        if (!TextUtils.isEmpty(sendContent)) {
            params.put("message", sendContent);
        }
        if (!TextUtils.isEmpty(video_url) && (new File(video_pic_path + video_pic_name).exists())) {
            params.put("videofile", new File(video_url));
            params.put("videoimg[]", new File(video_pic_path + video_pic_name));
        }
        requestUrl(params);
    }

    /**
     * 请求网络
     */
    private void requestUrl(final HashMap<String, Object> params) {
        params.put("is_pm", isPrivate ? 1 : 2);
        if (!TextUtils.isEmpty(mfid)) {
            params.put("fid", mfid);
        }
        if (!canSend) {
            return;
        }
        canSend = false;
        send_url = ConfigureUtils.getUrl(api_data, "replay_message") + "&chatroom_id=" + chatroom_id + "&access_token=" + Variable.SETTING_USER_TOKEN;
        mDataRequestUtil.postWithProgress(send_url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        sendMsgOK(response);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String response) {
                        sendMsgFail();
                    }
                }, new HGLNet.ProgressResponseListener() {
                    @Override
                    public void progressResponse(int progress) {
                        Util.setVisibility(send_pressbar, View.VISIBLE);
                        send_pressbar.setProgress(progress);
                    }
                }, params);
        Log.i("TAG", "当前的params值：" + params.toString());
    }

    /**
     * 发送多张图片
     */
    private void sendImageMsg(int position) {
        if (needLoginFirst(2)) {
            return;
        }
        send_url = ConfigureUtils.getUrl(api_data, "replay_message") + "&chatroom_id=" + chatroom_id + "&access_token=" + Variable.SETTING_USER_TOKEN;
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("is_pm", isPrivate ? 1 : 2);
        params.put("fid", mfid);
        if (position < imgLlist.size()) {
            filepath = imgLlist.get(position);//图片的路径
            params.put("imgs[]", new File(filepath));
            mDataRequestUtil.postWithProgress(send_url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (mposition == imgLlist.size() - 1) {
                        sendMsgOK(response);
                    }
                    sendImageMsg(++mposition);
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String response) {
                    if (mposition == imgLlist.size() - 1) {
                        sendMsgFail();
                    }
                    sendImageMsg(++mposition);
                }
            }, new HGLNet.ProgressResponseListener() {
                @Override
                public void progressResponse(int progress) {
                    Util.setVisibility(send_pressbar, View.VISIBLE);
                    send_pressbar.setProgress(progress);
                }
            }, params);
        } else {
            //清空缓存
            clearImage();
        }

    }

    /**
     * Opens the send gate and reloads the list at once so the new message shows. It clears the
     * input, reply target and attachments. Response status "0" gives a toast saying the message
     * awaits review, "1" a plain success toast, and other values none. JSON errors are ignored.
     */
    private void sendMsgOK(String response) {
        canSend = true;
        refreshChatList(true);
        resetSendDate(true);
        Util.setVisibility(send_pressbar, View.GONE);

        if (!ValidateHelper.isValidData(getActivity(), response, false)) {
            return;
        }
        if (!TextUtils.isEmpty(response)) {
            if (response.contains("message")) {
                try {
                    String status = new JSONObject(response).optJSONObject("message").optString("status");
                    if (TextUtils.equals("0", status)) {
                        showToast("发送成功,请等待审核");
                    } else if (TextUtils.equals("1", status)) {
                        showToast("发送成功");
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Opens the send gate again and hides the progress bar. Typed text and the reply target are
     * kept for another try, but attachments are dropped.
     */
    private void sendMsgFail() {
        canSend = true;
        Util.setVisibility(send_pressbar, View.GONE);
        resetSendDate(false);
    }

    /**
     * Returns the bar to plain text mode with no panels open and always drops the image, audio and
     * video state. Only when clearContent is true are the text, prefix length and reply target
     * cleared as well.
     */
    private void resetSendDate(boolean clearContent) {
        Util.hideSoftInput(input);
        if (clearContent) {
            input.setText("");
            input_lenght_org = 0;
            mfid = "";
            mfname = "";
        }
        if (isEmojiShow) {
            Util.setVisibility(emoji_layout, View.GONE);
            isEmojiShow = false;
        }
        if (isMediaShow) {
            media_layout.setVisibility(View.GONE);
            isMediaShow = false;
        }
        if (isRecord) {
            Util.setVisibility(record_btn, View.GONE);
            Util.setVisibility(input, View.VISIBLE);
            ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live_reply_audio);
            isRecord = false;
        }
        clearImage();
        clearAudio();
        clearVideo();
    }

    /**
     * Resets every field that marks an image as pending, so the record button and camera button
     * are allowed again.
     */
    public void clearImage() {
        Bimp.clearContainer();//清除图片选择的缓存
        mposition = 0;
        filepath = "";
        if (imgLlist != null) {
            imgLlist.clear();
        }
    }

    /**
     * Resets the video path and cover name so the record touch check no longer sees a pending
     * video.
     */
    public void clearVideo() {
        //重置视频
        video_url = "";
        video_pic_name = "";
        CameraConfig.cleanContainer();
    }

    /**
     * Resets the recorded clip so the record touch check no longer sees pending audio.
     */
    public void clearAudio() {
        audio_url = "";
        duration = "";
    }

    /**
     * An empty URL does nothing. Otherwise the previous player is released and a new one is
     * prepared synchronously, which blocks the calling thread until the source is ready. On
     * completion it starts AudioService with state "playing" and mode "live", and tells the
     * adapter which position finished so the item's animation state can change.
     */
    private void playRecord(final String url, final int position) throws Exception {
        //空字符串返回
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (null != player) {
            player.release();
            player = null;
        }
        Log.i("TAG", url);
        player = new MediaPlayer();
        player.reset();
        try {
            player.setDataSource(url);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);   //设置音频流类型
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    intent.putExtra("mode", "live");
                    mContext.startService(intent);
                    //修改带动画的录音键状态
                    if (adapter != null) {
                        adapter.setPlayState(position);
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            player.start();
        }
    }

    /**
     * 获取房间信息
     */
    private void getChatRoomData() {
        String intro_url = ConfigureUtils.getUrl(api_data, "channel_curr_topic") + "&channel_id=" + id_2;
        Log.i("TAG", "频道id" + intro_url);
        mDataRequestUtil.request(intro_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataJason = jsonObject.optJSONObject("info");
                        chatroom_id = JsonUtil.parseJsonBykey(dataJason, "chatroom_id");
                        //背景图片
                        if (audio_top_bg != null && !isPrivate) {//主播
                            JSONObject indexpic = dataJason.optJSONObject("indexpic_url");
                            String indexhost = JsonUtil.parseJsonBykey(indexpic, "host");
                            String indexdir = JsonUtil.parseJsonBykey(indexpic, "dir");
                            String filepath = JsonUtil.parseJsonBykey(indexpic, "filepath");
                            String indexfilename = JsonUtil.parseJsonBykey(indexpic, "filename");
                            String image_url = indexhost + indexdir + filepath + indexfilename;
                            ImageLoaderUtil.loadingImgWithOutAnim(mContext, image_url, audio_top_bg, R.drawable.comliveinteractive_detail_channel_defimg);
                        }
                        refreshChatList(true);
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String responseDate) {
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                } else {
                    showToast("获取聊天室信息失败");
                }
            }
        });
    }

    /**
     * With now true the load is posted at once; otherwise it is delayed by REFRESH_TIME, for
     * example 10000 ms in the room. Removing the queued message first means repeated calls restart
     * the timer instead of stacking loads.
     */
    private void refreshChatList(boolean now) {
        // When the fragment is paused, hidden or destroyed, nothing is scheduled, so the polling
        // chain stops until a resume, a send or a room load calls this again.
        if (canAutoRefresh) {
            LogUtil.d((isPrivate ? "@主持人" : "聊天室") + "    " + (now ? "立即刷新" : "延时刷新"));
            handler.removeMessages(MSG_REFRESH);
            if (now) {
                handler.sendEmptyMessage(MSG_REFRESH);
            } else {
                handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_TIME);
            }
        }
    }

    /**
     * Each refresh message calls onLoadMore as a poll (isRefresh false). Every response path of
     * that load calls refreshChatList(false) again, which forms the polling loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH:
                    onLoadMore(live_chat_list_layout, false);
                    break;
            }
        }
    };
    /**
     * Ensures the list scrolls to its newest message only once, after the first load that returns
     * any messages.
     */
    private boolean isfirst = true;//首次加载到数据后滚动到列表底部

    /**
     * A pull-down (isRefresh true) requests 5 older messages at an offset equal to the current
     * count and appends them. A poll requests 5 when the list is empty, otherwise count + 1, and
     * replaces the list. Example: 12 shown messages poll with count=13. The spinner shows for
     * pull-downs or an empty list. Every success and error path reschedules the next poll.
     */
    @Override
    public void onLoadMore(DataListView view, final boolean isRefresh) {
        if (TextUtils.isEmpty(chatroom_id)) {
            return;
        }
        if (isRefresh || adapter == null || adapter.getCount() == 0) {
            live_chat_list_layout.showRefreshProgress((int) (60 * Variable.DESITY));
        }

        url = ConfigureUtils.getUrl(api_data, "get_chatroom_messages_new") + "&chatroom_id=" + chatroom_id + "&access_token=" + Variable.SETTING_USER_TOKEN;
        if (isRefresh) {//下拉刷新
            url += "&count=" + 5 + "&offset=" + adapter.getCount();
        } else {
            url += "&count=" + (adapter.getCount() == 0 ? 5 : adapter.getCount() + 1);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @TargetApi(Build.VERSION_CODES.FROYO)
            @Override
            public void successResponse(String responseDate) {
                live_chat_list_layout.stopRefresh();
                // Data that fails validation keeps the current list, disables pull-down and still
                // schedules the next poll.
                if (!ValidateHelper.isValidData(mContext, responseDate, false)) {
                    refreshChatList(false);
                    live_chat_list_layout.showData(true);
                    live_chat_list_layout.setPullRefreshEnable(false);
                } else {
                    List data = LiveInteractiveJsonParse.parseInteractiveMessageData_New(responseDate);
                    Log.i("TAG", "LIST" + data.toString());
                    if (data != null && data.size() > 0) {
                        if (!isRefresh)//非下拉刷新时替换全部数据
                            adapter.clearData();
                        adapter.appendData((ArrayList) data);
                        live_chat_list_layout.setPullRefreshEnable(true);
                    } else {
                        live_chat_list_layout.setPullRefreshEnable(false);
                    }
                    live_chat_list_layout.showData(true);
                    if (isfirst && adapter.getCount() > 0) {
                        live_chat_list_layout.getListView().smoothScrollToPosition(live_chat_list_layout.getListView().getCount() - 1);
                        isfirst = false;
                    }
                    live_chat_list_layout.setPullLoadEnable(false);
                    refreshChatList(false);
                }

            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String responseDate) {
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                live_chat_list_layout.stopRefresh();
                if (adapter == null || adapter.getCount() == 0) {
                    live_chat_list_layout.showFailure();
                }
                refreshChatList(false);
            }
        });
    }


    /**
     * Hides the keyboard once the fragment is finally destroyed, after the view-level cleanup in
     * onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.hideSoftInput(input);
    }

    /**
     * Request code 1 is the audio request made from the record touch handler. Permission counts as
     * granted only if every entry is PERMISSION_GRANTED, and the record button is reset either
     * way. On denial, a dialog offers to ask again or simply close.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            hasAudioPermission = true;
            for (int grantResult : grantResults) {
                if (Integer.valueOf(grantResult) != PackageManager.PERMISSION_GRANTED) {
                    hasAudioPermission = false;
                    break;
                }
            }
            record_btn.reset();
            if (!hasAudioPermission) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(Util.getString(R.string.app_tip));
                builder.setMessage(Util.getString(R.string.permission_audio));
                builder.setPositiveButton(Util.getString(R.string.app_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        PermissionUtil.AudioPermission((Activity) mContext, 1);
                    }
                });
                builder.setNegativeButton(Util.getString(R.string.hoge_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
            return;
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // 图片选择结果
        // Only the room shown, whose button opened the picker, sends the selection.
        if (event != null && TextUtils.equals(Bimp.imageSelectedAction, event.action) && getUserVisibleHint()) {
            // The picker's list replaces any earlier image list and is sent starting at index 0; a
            // null or empty list sends nothing.
            imgLlist = (List<String>) event.object;
            if (imgLlist != null && imgLlist.size() > 0) {
                sendImageMsg(0);
            }
        }
    }

    /**
     * 设置软键盘高度监听
     *
     * @param onSoftKeyWordHeightListener
     */
    public void setOnSoftKeyWordHeightListener(final OnSoftKeyWordHeightListener onSoftKeyWordHeightListener) {
        this.monSoftKeyWordHeightListener = onSoftKeyWordHeightListener;
    }

    /**
     * 键盘状态监听
     *
     * @param rootView
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("NewApi")
    public void GetKeyRoardHight(final View rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(

                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);

                        int screenHeight = rootView.getRootView().getHeight();
                        int heightDifference = screenHeight - r.height();

                        boolean isKey = (heightDifference - (rootView.getRootView().getHeight() / 3)) > 0;
                        if (isKey) {
                            monSoftKeyWordHeightListener.onHeight(heightDifference);
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    /**
     * 软键盘回调
     *
     */
    public interface OnSoftKeyWordHeightListener {
        void onHeight(int height);
    }

    private class CameraSelectorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The video path is read from the static field CameraConfig.video_url, not from the
            // intent extras.
            // Only the room shown, whose button opened the camera, sends the video.
            if (intent.getAction().equals(CameraConfig.camera_broadcast_action) && getUserVisibleHint()) {
                // A cover named from the current time plus .png is written into video_pic_path
                // before sendVideo, because sendVideo attaches the video only when that cover file
                // exists.
                video_url = CameraConfig.video_url;
                if (!TextUtils.isEmpty(video_url)) {//视频
                    video_pic_name = System.currentTimeMillis() + ".png";
                    MultiMediaUtil.getVideoThumbnail(video_url,
                            video_pic_path + video_pic_name, 960, 720);
                    sendVideo();
                }
            }
        }
    }
}
