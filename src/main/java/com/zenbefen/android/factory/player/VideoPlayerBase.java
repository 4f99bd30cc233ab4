/*
 * Builds the whole player UI in code on top of a NormalPlayer and keeps its state in plain flags
 * on the main thread. Hosts configure it with the fluent setters, start content through
 * setPlayBean, setVideoUrl or initAdData, and report orientation and lifecycle changes through the
 * onOrientation* and lifecycle methods. Every start of playback funnels into playUrl. The
 * NormalPlayer callbacks wired in initListeners then drive the loading, error, progress and
 * play-button state. One main-thread Handler runs three repeating jobs: the progress tick, the bar
 * auto-hide and the ad countdown; onDestroy cancels them all.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.LiveBaseBean;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.bean.VideoAdBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Embedded video player: a video view with a top bar (back/close, title, program list, channel
 * switch, share), a bottom bar (play/pause, seek bar, times, full screen), the channel logo, an
 * audio cover, a loading indicator and an optional picture ad before the content.
 * <p>
 * The host lays the player out through the orientation calls: portrait keeps the ratio given in
 * setVideoLayoutBaseData, landscape and vertical full screen fill the parent.
 */
public class VideoPlayerBase extends FrameLayout {

    /**
     * The progress tick runs every 500 ms, so the seek bar and time labels refresh twice a second
     * while playing.
     */
    private static final int PROGRESS_INTERVAL = 500;
    /**
     * Milliseconds the bars stay up after showControls; hideControlRunnable then hides them, but
     * only while playing.
     */
    private static final int HIDE_CONTROL_DELAY = 5000;

    protected Context mContext;
    protected String sign;
    protected Map<String, String> module_data;

    /**
     * Portrait height is screenWidth * ratioHeight / ratioWidth; a screenWidth of 0 means the
     * display width is used instead.
     */
    private int ratioWidth = 16, ratioHeight = 9, screenWidth;
    /**
     * isFull means landscape full screen and isVerticalFull means upright full screen; the
     * onOrientation methods always leave at most one of them true.
     */
    private boolean isFull, isVerticalFull;
    private boolean autoRotate;
    private boolean isAudio;
    private boolean closeBackVisible = true;
    /**
     * Shows the back button even in portrait and hides the close button; hideCloseBackBtn clears
     * it.
     */
    private boolean backBtnForced;
    private boolean topViewHidden;
    private boolean hideSeekBar;
    /**
     * Set only when the play button pauses, and cleared by resuming or by a new address. While it
     * is set, onResume does not restart playback.
     */
    private boolean userPaused;
    /**
     * Set by onPause or onStop when playback should go on at the next onResume, which clears it.
     */
    private boolean wasPlaying;
    private boolean prepared;
    /**
     * True between onPause and onResume; while it is true, onPrepared holds the video paused.
     */
    private boolean hostPaused;
    /**
     * Set when the player itself asks for portrait. Auto-rotate then will not go back to landscape
     * until the device has been held upright once.
     */
    private boolean portraitRequested;
    /**
     * Milliseconds to seek to at the next prepare or resume. 0 means none, and both paths reset it
     * to 0 after use.
     */
    private int play_position;

    private View actionBar;
    private VideoPlayListener videoPlayListener;
    private OnCompletionListener onCompletionListener;
    private VideoOrientationPortraitFullListener verticalFullListener;

    private PlayBean playBean;
    private AdBaseBean adbasebean;
    private String videoUrl;
    private boolean uploadIsLive;
    private String uploadId, uploadTitle;
    private String programName;
    private String relateChannelId;
    private List<LiveBaseBean> relateChannelList;
    /**
     * Only checked for null, to decide whether the program button shows.
     */
    private BaseAdapter dramaAdapter;

    private NormalPlayer videoView;
    private ImageView audioLogo;
    private ImageView logoView;
    private ProgressBar loadingView;
    private TextView errorView;
    private LinearLayout topView, bottomView;
    private TextView backBtn, closeBtn, titleView, programBtn, channelBtn, shareBtn;
    private TextView playBtn, currentTimeView, totalTimeView, fullBtn;
    private SeekBar seekBar;
    private ListView dramaListView;
    private FrameLayout adLayout;
    private ImageView adImage;
    private TextView adTimeView;
    private int adSecondsLeft;
    /**
     * The bean to play when the ad ends. It is non-null exactly while an ad started by showAd is
     * pending.
     */
    private PlayBean pendingBean;

    /**
     * All three runnables post to this main-thread handler, so they change views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OrientationEventListener orientationListener;

    public VideoPlayerBase(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Converts dp to whole pixels, truncating; at density 3, dp(44) gives 132.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView newButton(String text) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(10), dp(8), dp(10), dp(8));
        return button;
    }

    /**
     * Children are added from bottom to top. The ad layout therefore covers everything, and the
     * bars and program list sit above the video, audio cover, logo and indicators.
     */
    private void init(Context context) {
        mContext = context;
        setBackgroundColor(Color.BLACK);

        videoView = new NormalPlayer(context);
        // If the video view measures larger or smaller than the player, Gravity.CENTER keeps it
        // centered.
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        audioLogo = new ImageView(context);
        audioLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        audioLogo.setVisibility(GONE);
        addView(audioLogo, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setVisibility(GONE);
        LayoutParams logoParams = new LayoutParams(dp(60), dp(30), Gravity.TOP | Gravity.END);
        // A 44 dp top margin equals the bar height, so the logo sits just below the top bar.
        logoParams.topMargin = dp(44);
        logoParams.rightMargin = dp(10);
        addView(logoView, logoParams);

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        errorView = newButton("播放失败，点击重试");
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        initTopView(context);
        initBottomView(context);

        dramaListView = new ListView(context);
        dramaListView.setBackgroundColor(0xcc000000);
        dramaListView.setVisibility(GONE);
        LayoutParams dramaParams = new LayoutParams(dp(260), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END);
        dramaParams.topMargin = dp(44);
        // Margins equal to the two bar heights keep the program list between the top and bottom
        // bars.
        dramaParams.bottomMargin = dp(44);
        addView(dramaListView, dramaParams);

        adLayout = new FrameLayout(context);
        adLayout.setBackgroundColor(Color.BLACK);
        adLayout.setVisibility(GONE);
        adImage = new ImageView(context);
        adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adLayout.addView(adImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adTimeView = newButton("");
        adTimeView.setBackgroundColor(0x99000000);
        LayoutParams adTimeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        adTimeParams.setMargins(dp(10), dp(10), dp(10), dp(10));
        adLayout.addView(adTimeView, adTimeParams);
        addView(adLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Listeners need every child to exist already. updateBars then sets the portrait
        // visibility before any setup call arrives.
        initListeners();
        updateBars();
    }

    private void initTopView(Context context) {
        topView = new LinearLayout(context);
        topView.setOrientation(LinearLayout.HORIZONTAL);
        topView.setGravity(Gravity.CENTER_VERTICAL);
        topView.setBackgroundColor(0x66000000);
        backBtn = newButton("返回");
        closeBtn = newButton("关闭");
        titleView = newButton("");
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        programBtn = newButton("节目单");
        channelBtn = newButton("换台");
        shareBtn = newButton("分享");
        topView.addView(backBtn);
        topView.addView(closeBtn);
        // Zero width with weight 1 lets the title take the leftover width and ellipsize, which
        // keeps the right-hand buttons at the end.
        topView.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topView.addView(programBtn);
        topView.addView(channelBtn);
        topView.addView(shareBtn);
        addView(topView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44), Gravity.TOP));
    }

    private void initBottomView(Context context) {
        bottomView = new LinearLayout(context);
        bottomView.setOrientation(LinearLayout.HORIZONTAL);
        bottomView.setGravity(Gravity.CENTER_VERTICAL);
        bottomView.setBackgroundColor(0x66000000);
        playBtn = newButton("暂停");
        currentTimeView = newButton("00:00");
        currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        seekBar = new SeekBar(context);
        totalTimeView = newButton("00:00");
        totalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        fullBtn = newButton("全屏");
        bottomView.addView(playBtn);
        bottomView.addView(currentTimeView);
        // The seek bar takes all leftover width between the time labels.
        bottomView.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottomView.addView(totalTimeView);
        bottomView.addView(fullBtn);
        addView(bottomView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44), Gravity.BOTTOM));
    }

    private void initListeners() {
        // These go through NormalPlayer's overridden setters, so they run after NormalPlayer has
        // reported to its own player listener and never replace its internal listeners.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                loadingView.setVisibility(GONE);
                // A saved play_position wins over the bean's seek time. Example: play_position 0
                // and seek time 30000 seek to 30 s. play_position is cleared after use, but the
                // bean's seek time applies again each time the same bean is prepared.
                int seek = play_position;
                if (seek <= 0 && playBean != null && playBean.getSeekTime() > 0) {
                    seek = (int) playBean.getSeekTime();
                }
                if (seek > 0) {
                    videoView.seekTo(seek);
                    play_position = 0;
                }
                if (!userPaused && !hostPaused) {
                    videoView.start();
                } else if (hostPaused) {
                    // play() asked the view to start once prepared; it waits for onResume
                    videoView.pause();
                }
                updatePlayButton();
                // The first tick refreshes the labels at once, and it repeats only while the video
                // is playing.
                startProgress();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopProgress();
                // The replay text stays until updatePlayButton runs again, for example on the next
                // tap.
                playBtn.setText("重播");
                showControls();
                if (onCompletionListener != null) {
                    onCompletionListener.onComplement();
                }
                if (videoPlayListener != null) {
                    // The host's finish callback fires on every completion, after the
                    // OnCompletionListener.
                    videoPlayListener.finish();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopProgress();
                loadingView.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
                // Returning true marks the error as handled; NormalPlayer passes this value back
                // to VideoView.
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    loadingView.setVisibility(VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    loadingView.setVisibility(GONE);
                }
                // The indicator is only a side effect, so the info is reported as not consumed.
                return false;
            }
        });

        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(GONE);
                // the host loads the address again (it may pick another line)
                if (videoPlayListener != null) {
                    videoPlayListener.loadVideoUrl(videoUrl);
                } else {
                    playUrl(videoUrl);
                }
            }
        });
        // Back and close share one handler. Vertical full screen is left first; otherwise the host
        // decides. Only without a host does a landscape player rotate itself to portrait, and it
        // sets portraitRequested so auto-rotate does not undo that at once.
        OnClickListener backListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVerticalFull) {
                    updateOrientationPortraitFull();
                } else if (videoPlayListener != null) {
                    videoPlayListener.back();
                } else if (isFull && mContext instanceof Activity) {
                    portraitRequested = true;
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
        backBtn.setOnClickListener(backListener);
        closeBtn.setOnClickListener(backListener);
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseOrResume();
                // Restarting the auto-hide keeps the bars up for 5 s after the tap.
                showControls();
            }
        });
        fullBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFullButtonClick();
            }
        });
        shareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayListener != null) {
                    videoPlayListener.share();
                }
            }
        });
        programBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the program list; onOrientationPortrait closes it again.
                dramaListView.setVisibility(dramaListView.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        channelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToNextChannel();
            }
        });
        dramaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Only PlayBean items are played; items of any other type are ignored.
                if (item instanceof PlayBean) {
                    playProgram((PlayBean) item);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is in milliseconds because progressRunnable sets the maximum to the
                    // duration, so the label can follow the drag directly.
                    currentTimeView.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The tick is stopped during the drag so it does not pull the thumb back to the
                // playing position, and the auto-hide is cancelled so the bars stay.
                stopProgress();
                mHandler.removeCallbacks(hideControlRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once on release rather than on every change during the drag.
                videoView.seekTo(seekBar.getProgress());
                startProgress();
                showControls();
            }
        });
        // Taps on the player body toggle both bars; taps on buttons are handled by their own
        // listeners.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topView.getVisibility() == VISIBLE || bottomView.getVisibility() == VISIBLE) {
                    hideControls();
                } else {
                    showControls();
                }
            }
        });
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a VideoAdBean with a non-empty link opens anything, and the countdown keeps
                // running.
                if (adbasebean instanceof VideoAdBean && !TextUtils.isEmpty(((VideoAdBean) adbasebean).getLink())) {
                    Go2Util.goTo(mContext, "", ((VideoAdBean) adbasebean).getLink(), "", null);
                }
            }
        });
        adTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown label doubles as the skip button.
                finishAd();
            }
        });
    }

    // ---------------------------------------------------------------- setup (fluent)

    /**
     * @param ratioWidth  ratio of the picture, e.g. 16
     * @param ratioHeight ratio of the picture, e.g. 9
     * @param width       width of the player in portrait, in pixels
     */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> module_data, int ratioWidth, int ratioHeight, int width) {
        // sign also keys the event posted when the channel is switched.
        this.sign = sign;
        this.module_data = module_data;
        // Non-positive ratios keep the previous ratio, 16:9 by default, which also avoids a
        // division by zero in setVideoLayout.
        if (ratioWidth > 0 && ratioHeight > 0) {
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
        }
        this.screenWidth = width;
        // The size is applied at once, so the player has layout params even before it is attached.
        setVideoLayout();
        return this;
    }

    /**
     * The host's action bar is hidden while the player fills the screen.
     */
    public VideoPlayerBase showWithActionBar(View actionBar) {
        this.actionBar = actionBar;
        // Having an action bar also hides the close button and the portrait title; see updateBars.
        updateActionBar();
        updateBars();
        return this;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
        updateBars();
        return this;
    }

    /**
     * "1": sound only, the audio cover (getAudioLogo) is shown instead of the picture.
     */
    public VideoPlayerBase setIs_audio(String is_audio) {
        // Only the exact text "1" counts; null, "" or "0" show the picture.
        isAudio = TextUtils.equals("1", is_audio);
        audioLogo.setVisibility(isAudio ? VISIBLE : GONE);
        return this;
    }

    /**
     * Follows the device: turned sideways while playing goes to landscape, turned back to portrait.
     */
    public VideoPlayerBase setAutoRoate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        // Disabling keeps the listener object for reuse. playUrl and onResume enable it again only
        // while autoRotate is set.
        if (autoRotate) {
            enableOrientationListener();
        } else if (orientationListener != null) {
            orientationListener.disable();
        }
        return this;
    }

    /**
     * Content the player reports: live or not, id and title (the title is shown when the played
     * bean has none).
     */
    public VideoPlayerBase setUploadData(boolean isLive, String id, String title, String columnId, String columnName) {
        this.uploadIsLive = isLive;
        this.uploadId = id;
        this.uploadTitle = title;
        // The title uses this only when there is neither a program name nor a bean title.
        updateTitle();
        return this;
    }

    public VideoPlayerBase displayLogo(String logoUrl) {
        // A null or empty URL hides the logo.
        if (TextUtils.isEmpty(logoUrl)) {
            logoView.setVisibility(GONE);
        } else {
            logoView.setVisibility(VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, logoUrl, logoView);
        }
        return this;
    }

    public VideoPlayerBase setProgramName(String programName) {
        this.programName = programName;
        updateTitle();
        return this;
    }

    /**
     * Channels on air at the same time; "换台" steps to the next one by posting
     * (sign, "video_change_list_action", channel).
     */
    public VideoPlayerBase setRelateChannleList(String id, List<LiveBaseBean> list) {
        // The id marks the channel now on air, and switchToNextChannel starts after it.
        this.relateChannelId = id;
        this.relateChannelList = list;
        updateBars();
        return this;
    }

    public void setVideoVerticalFullListener(VideoOrientationPortraitFullListener listener) {
        this.verticalFullListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    /**
     * Program list shown in landscape; a tap on a program plays it.
     */
    public void setDramaAdapter(BaseAdapter adapter) {
        this.dramaAdapter = adapter;
        // updateBars shows the program button only in landscape while an adapter is set.
        dramaListView.setAdapter(adapter);
        updateBars();
    }

    /**
     * Hides the seek bar and times, e.g. for live streams.
     */
    public void hidderSeekBarPlayBack(boolean hide) {
        // Live beans hide the seek bar anyway; this hides it for any content.
        this.hideSeekBar = hide;
        updateBars();
    }

    public void hideTopView() {
        // Affects portrait only; in full screen, showControls still shows the top bar.
        topViewHidden = true;
        updateBars();
    }

    public void hideCloseBackBtn() {
        closeBackVisible = false;
        // Clearing the forced back button as well means the portrait top bar shows neither button.
        backBtnForced = false;
        updateBars();
    }

    public void showVideoCloseBtn() {
        // The close button still appears only when there is no action bar and the back button is
        // not forced.
        closeBackVisible = true;
        updateBars();
    }

    public void showVideoBackBtn() {
        backBtnForced = true;
        updateBars();
    }

    public ImageView getAudioLogo() {
        return audioLogo;
    }

    public AdBaseBean getAdbasebean() {
        return adbasebean;
    }

    // ---------------------------------------------------------------- playing

    public void setPlayBean(PlayBean bean) {
        // A null bean is ignored and leaves current playback as it is.
        if (bean == null) {
            return;
        }
        // A running ad is dropped without playing its pending bean, since this bean replaces it.
        finishAdSilently();
        this.playBean = bean;
        updateTitle();
        updateBars();
        // The bean's m3u8 field is the address that gets played.
        playUrl(bean.getM3u8());
    }

    /**
     * Plays another address of the same content, e.g. another rate or line.
     */
    public void setVideoUrl(String url) {
        // Keeps the current playBean, so its title and live flag still apply to the new address.
        playUrl(url);
    }

    /**
     * Shows the ad first when there is one, then plays the bean.
     */
    public void initAdData(AdBaseBean adBean, PlayBean bean) {
        // The ad is stored even when bean is null, and playProgram reuses it for every program
        // picked later.
        this.adbasebean = adBean;
        if (bean == null) {
            return;
        }
        // Only a VideoAdBean with an image is shown; any other ad plays the bean directly.
        if (adBean instanceof VideoAdBean && !TextUtils.isEmpty(((VideoAdBean) adBean).getImageUrl())) {
            showAd((VideoAdBean) adBean, bean);
        } else {
            setPlayBean(bean);
        }
    }

    public void initAdData(AdBaseBean adBean, String url) {
        // The new bean keeps the current bean's id, title, live, vertical and statistics flags.
        // Without a current bean it takes the upload id and live flag. The seek time is not
        // copied.
        PlayBean bean = new PlayBean();
        if (playBean != null) {
            bean.setId(playBean.getId());
            bean.setTitle(playBean.getTitle());
            bean.setLive(playBean.isLive());
            bean.setVertical(playBean.isVertical());
            bean.setAvoidStatits(playBean.isAvoidStatits());
        } else {
            bean.setId(uploadId);
            bean.setLive(uploadIsLive);
        }
        bean.setM3u8(url);
        initAdData(adBean, bean);
    }

    private void playUrl(String url) {
        // Flags are reset so that onPrepared treats the address as new content.
        videoUrl = url;
        prepared = false;
        userPaused = false;
        errorView.setVisibility(GONE);
        // The old tick stops until the new address is prepared, which restarts it.
        stopProgress();
        if (TextUtils.isEmpty(url)) {
            // An empty address shows the error view instead of loading; a tap on it asks the host
            // again.
            errorView.setVisibility(VISIBLE);
            return;
        }
        loadingView.setVisibility(VISIBLE);
        videoView.setUrl(url);
        // play reopens the address if the view was stopped, for example by showAd, and starts it
        // once prepared.
        videoView.play();
        updatePlayButton();
        showControls();
        if (autoRotate) {
            // Enabled again on every start because onPause disables it.
            enableOrientationListener();
        }
    }

    private void playProgram(PlayBean bean) {
        // Programs with display "0" or a start still ahead cannot be played.
        if ("0".equals(bean.getDisplay()) || isFuture(bean)) {
            return;
        }
        // The theme is preferred as title, with the bean title as fallback.
        setProgramName(TextUtils.isEmpty(bean.getTheme()) ? bean.getTitle() : bean.getTheme());
        dramaListView.setVisibility(GONE);
        // Goes through initAdData so the stored ad shows again before each picked program.
        initAdData(adbasebean, bean);
    }

    private static boolean isFuture(PlayBean bean) {
        if (TextUtils.isEmpty(bean.getDates()) || TextUtils.isEmpty(bean.getStart_time())) {
            return false;
        }
        try {
            // Reads dates plus start_time with the pattern yyyy-MM-dd HH:mm in the device time
            // zone. Missing or unparseable values count as already started, so such programs stay
            // playable.
            Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(bean.getDates() + " " + bean.getStart_time());
            return start != null && start.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private void switchToNextChannel() {
        if (relateChannelList == null || relateChannelList.size() < 2) {
            return;
        }
        // If the current channel is not in the list, index stays -1 and the first channel comes
        // next. Example: three channels with the current one at index 2 give (2 + 1) % 3 = 0,
        // wrapping to the first.
        int index = -1;
        for (int i = 0; i < relateChannelList.size(); i++) {
            if (relateChannelList.get(i) != null && TextUtils.equals(relateChannelId, relateChannelList.get(i).getId())) {
                index = i;
                break;
            }
        }
        LiveBaseBean next = relateChannelList.get((index + 1) % relateChannelList.size());
        // A null entry ends the step without moving relateChannelId.
        if (next != null) {
            relateChannelId = next.getId();
            // The player does not load the channel itself; whoever listens for this event under
            // sign does. relateChannelId moves first, so repeated taps walk through the list.
            EventUtil.getInstance().post(sign, "video_change_list_action", next);
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Pauses when playing, resumes otherwise.
     */
    public void doPauseOrResume() {
        // Decides from the view's real state; before preparation isPlaying is false, so a tap then
        // calls start.
        if (videoView.isPlaying()) {
            userPaused = true;
            videoView.pause();
            stopProgress();
        } else {
            userPaused = false;
            errorView.setVisibility(GONE);
            videoView.start();
            startProgress();
        }
        updatePlayButton();
    }

    /**
     * @return milliseconds
     */
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * Position (milliseconds) to go back to when the content is prepared again.
     */
    public void setPlay_position(int position) {
        // Used by the next onPrepared or onResume and reset to 0 there.
        this.play_position = position;
    }

    // ---------------------------------------------------------------- ad

    private void showAd(VideoAdBean ad, PlayBean bean) {
        pendingBean = bean;
        // The video is stopped so it does not play behind the ad; playUrl later reopens it through
        // NormalPlayer.play.
        videoView.onstop();
        adLayout.setVisibility(VISIBLE);
        ImageLoaderUtil.loadingImg(mContext, ad.getImageUrl(), adImage);
        // Example: a duration of 5 shows 5, then 4, 3, 2 and 1 a second apart, and the fifth tick
        // reaches 0 and ends the ad. A duration of 0 or less ends it on the first tick, after one
        // second.
        adSecondsLeft = ad.getDuration();
        updateAdTime();
        // Removing first keeps a single countdown when one ad replaces another.
        mHandler.removeCallbacks(adRunnable);
        mHandler.postDelayed(adRunnable, 1000);
    }

    private final Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            adSecondsLeft--;
            if (adSecondsLeft <= 0) {
                finishAd();
            } else {
                updateAdTime();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private void updateAdTime() {
        adTimeView.setText("广告 " + adSecondsLeft + " 跳过");
    }

    private void finishAd() {
        // pendingBean is read before finishAdSilently clears it. A tap on skip after the ad has
        // ended finds it null and does nothing.
        PlayBean bean = pendingBean;
        finishAdSilently();
        if (bean != null) {
            setPlayBean(bean);
        }
    }

    private void finishAdSilently() {
        // Ends the ad without playing anything; setPlayBean calls this as well.
        mHandler.removeCallbacks(adRunnable);
        pendingBean = null;
        adLayout.setVisibility(GONE);
    }

    // ---------------------------------------------------------------- orientation and layout

    /**
     * Applies the size of the current orientation.
     */
    public void setVideoLayout() {
        // Full screen fills the parent. Portrait uses integer division: 1080 px at 16:9 gives 1080
        // * 9 / 16 = 607.
        if (isFull || isVerticalFull) {
            applySize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            int width = screenWidth > 0 ? screenWidth : getResources().getDisplayMetrics().widthPixels;
            applySize(width, width * ratioHeight / ratioWidth);
        }
    }

    private void applySize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // When no layout params are set yet, plain ViewGroup params are created.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    public void onOrientationPortrait() {
        isFull = false;
        isVerticalFull = false;
        // The program list belongs to landscape, so it is closed on leaving it.
        dramaListView.setVisibility(GONE);
        setVideoLayout();
        updateActionBar();
        updateBars();
    }

    public void onOrientationLandscape() {
        isFull = true;
        isVerticalFull = false;
        setVideoLayout();
        updateActionBar();
        updateBars();
        // Showing the controls on entry makes the exit button visible at once.
        showControls();
    }

    /**
     * Full screen that stays vertical, for portrait videos; the host has hidden its other views.
     */
    public void onOrientationPortraitFull() {
        isFull = false;
        isVerticalFull = true;
        setVideoLayout();
        updateActionBar();
        updateBars();
        showControls();
    }

    /**
     * Leaves vertical full screen; the host lays itself out again and calls onOrientationPortrait.
     */
    public void updateOrientationPortraitFull() {
        // Does nothing outside vertical full screen. The flag is cleared before the host is told,
        // so repeated taps during its relayout do not call it again.
        if (!isVerticalFull) {
            return;
        }
        isVerticalFull = false;
        if (verticalFullListener != null) {
            verticalFullListener.verticalFull(false);
        } else {
            // Without a listener, the player returns to its portrait size itself.
            onOrientationPortrait();
        }
    }

    public boolean isFull() {
        return isFull;
    }

    public boolean isVerticalFull() {
        return isVerticalFull;
    }

    private void onFullButtonClick() {
        // The cases are tried in order. Leave vertical full screen. Leave landscape by asking for
        // portrait. Enter vertical full screen for a vertical bean when a listener exists. Let the
        // host go full screen. Otherwise ask for landscape directly. The layout changes only when
        // the host calls the matching onOrientation method.
        if (isVerticalFull) {
            updateOrientationPortraitFull();
        } else if (isFull) {
            if (mContext instanceof Activity) {
                portraitRequested = true;
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (playBean != null && playBean.isVertical() && verticalFullListener != null) {
            isVerticalFull = true;
            verticalFullListener.verticalFull(true);
        } else if (videoPlayListener != null) {
            videoPlayListener.fullScreen();
        } else if (mContext instanceof Activity) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void enableOrientationListener() {
        // Orientations can only be requested from an Activity, so other contexts never get a
        // listener.
        if (!(mContext instanceof Activity)) {
            return;
        }
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(mContext) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Under 20 or over 340 degrees the device is upright, which lifts the hold set
                    // by portraitRequested.
                    if (portraitRequested && orientation != ORIENTATION_UNKNOWN && (orientation < 20 || orientation > 340)) {
                        portraitRequested = false;
                    }
                    // Nothing happens while the angle is unknown (device lying flat), while not
                    // playing, or in vertical full screen.
                    if (orientation == ORIENTATION_UNKNOWN || !videoView.isPlaying() || isVerticalFull) {
                        return;
                    }
                    Activity activity = (Activity) mContext;
                    // 60 to 120 degrees maps to reverse landscape and 240 to 300 to landscape; the
                    // gaps between bands keep small tilts from flipping the screen. Example: 90
                    // asks for reverse landscape.
                    if (!isFull && !portraitRequested && ((orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300))) {
                        activity.setRequestedOrientation(orientation < 180
                                ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (isFull && (orientation < 20 || orientation > 340)) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            };
        }
        // On devices without a usable sensor the listener stays disabled.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    private void updateActionBar() {
        if (actionBar != null) {
            actionBar.setVisibility(isFull || isVerticalFull ? GONE : VISIBLE);
        }
    }

    // ---------------------------------------------------------------- bars

    private void updateTitle() {
        // Priority: program name, then the bean's title, then the upload title; with none of them
        // the title is empty.
        String title = null;
        if (!TextUtils.isEmpty(programName)) {
            title = programName;
        } else if (playBean != null && !TextUtils.isEmpty(playBean.getTitle())) {
            title = playBean.getTitle();
        } else if (!TextUtils.isEmpty(uploadTitle)) {
            title = uploadTitle;
        }
        titleView.setText(title == null ? "" : title);
    }

    private void updateBars() {
        boolean fullScreen = isFull || isVerticalFull;
        // portrait: the host's action bar (when given) carries the back button
        backBtn.setVisibility(fullScreen || backBtnForced ? VISIBLE : GONE);
        // The close button appears only in portrait, when no back button is forced, close is
        // allowed and there is no host action bar.
        closeBtn.setVisibility(!fullScreen && !backBtnForced && closeBackVisible && actionBar == null ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the title's weighted space, so the right-hand buttons
        // stay at the end.
        titleView.setVisibility(fullScreen || actionBar == null ? VISIBLE : INVISIBLE);
        programBtn.setVisibility(isFull && dramaAdapter != null ? VISIBLE : GONE);
        // Switching needs at least two channels, the same check switchToNextChannel makes.
        channelBtn.setVisibility(isFull && relateChannelList != null && relateChannelList.size() > 1 ? VISIBLE : GONE);
        shareBtn.setVisibility(fullScreen && videoPlayListener != null ? VISIBLE : GONE);
        // This only hides; showControls is what shows the top bar again.
        if (!fullScreen && topViewHidden) {
            topView.setVisibility(GONE);
        }
        // a live stream has no position to seek to
        boolean noSeek = hideSeekBar || (playBean != null && playBean.isLive());
        // INVISIBLE keeps the weighted space, so the full-screen button stays at the right end
        // while the times are GONE.
        seekBar.setVisibility(noSeek ? INVISIBLE : VISIBLE);
        currentTimeView.setVisibility(noSeek ? GONE : VISIBLE);
        totalTimeView.setVisibility(noSeek ? GONE : VISIBLE);
        fullBtn.setText(fullScreen ? "退出全屏" : "全屏");
    }

    private void updatePlayButton() {
        // Shows the pause text while playing, and also while a new address loads that the user has
        // not paused, since playback is about to start.
        playBtn.setText(videoView.isPlaying() || (!prepared && !userPaused) ? "暂停" : "播放");
    }

    private final Runnable hideControlRunnable = new Runnable() {
        @Override
        public void run() {
            // Paused or finished players keep their bars visible.
            if (videoView.isPlaying()) {
                hideControls();
            }
        }
    };

    private void showControls() {
        // topViewHidden applies in portrait only.
        if (!topViewHidden || isFull || isVerticalFull) {
            topView.setVisibility(VISIBLE);
        }
        bottomView.setVisibility(VISIBLE);
        mHandler.removeCallbacks(hideControlRunnable);
        // Every call restarts the 5 s countdown.
        mHandler.postDelayed(hideControlRunnable, HIDE_CONTROL_DELAY);
    }

    private void hideControls() {
        topView.setVisibility(GONE);
        bottomView.setVisibility(GONE);
        mHandler.removeCallbacks(hideControlRunnable);
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int duration = videoView.getDuration();
            int position = videoView.getCurrentPosition();
            // Before preparation, or for streams without a positive duration, the bar and total
            // time are left as they were.
            if (duration > 0) {
                seekBar.setMax(duration);
                seekBar.setProgress(position);
                totalTimeView.setText(formatTime(duration));
            }
            currentTimeView.setText(formatTime(position));
            updatePlayButton();
            // The tick stops rescheduling itself once playback stops; startProgress restarts it.
            if (videoView.isPlaying()) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private void startProgress() {
        // Removing first keeps a single tick chain; two chains would refresh twice as often.
        mHandler.removeCallbacks(progressRunnable);
        mHandler.post(progressRunnable);
    }

    private void stopProgress() {
        mHandler.removeCallbacks(progressRunnable);
    }

    private static String formatTime(int millis) {
        // Negative input shows 00:00. Example: 3725000 ms is 3725 s, which includes 1 hour, giving
        // "1:02:05"; 65000 ms gives "01:05".
        int seconds = Math.max(0, millis / 1000);
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // ---------------------------------------------------------------- lifecycle

    public void onResume() {
        hostPaused = false;
        // A pending ad resumes the countdown that onPause stopped, and the video is left alone.
        if (adLayout.getVisibility() == VISIBLE && pendingBean != null) {
            mHandler.removeCallbacks(adRunnable);
            mHandler.postDelayed(adRunnable, 1000);
            return;
        }
        // Restarts only what was playing or loading at onPause or onStop, and never after a pause
        // by the user.
        if (wasPlaying && !userPaused) {
            if (play_position > 0) {
                videoView.seekTo(play_position);
                play_position = 0;
            }
            videoView.start();
            startProgress();
        }
        wasPlaying = false;
        updatePlayButton();
        if (autoRotate) {
            enableOrientationListener();
        }
    }

    public void onPause() {
        hostPaused = true;
        mHandler.removeCallbacks(adRunnable);
        // An address still loading counts as playing, so it resumes on return.
        wasPlaying = videoView.isPlaying() || (!prepared && !userPaused && !TextUtils.isEmpty(videoUrl));
        // A loading address is not paused here; hostPaused holds it in onPrepared instead.
        if (videoView.isPlaying()) {
            play_position = videoView.getCurrentPosition();
            videoView.pause();
        }
        stopProgress();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public void onStop() {
        // onPause normally pauses first, so this acts only if playback is still running.
        if (videoView.isPlaying()) {
            wasPlaying = true;
            play_position = videoView.getCurrentPosition();
            videoView.pause();
        }
        stopProgress();
    }

    public void onDestroy() {
        // Clears the progress, auto-hide and ad runnables together.
        mHandler.removeCallbacksAndMessages(null);
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // Releases the media player and tells NormalPlayer's player listener to close.
        videoView.onDestroy();
        prepared = false;
        wasPlaying = false;
        pendingBean = null;
    }
}
