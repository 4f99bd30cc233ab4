/*
 * Builds the row in code: a play button, a column holding the name and a hidden 0 to 100 seek bar,
 * and the time at the end. A tap sends a pause command to AudioService when the state is playing
 * or play, and otherwise starts playback with the stored url. Either way the label flips at once.
 * registerReceiver listens for the package's media.state broadcast and passes its state extra to
 * setState, which updates the label and saves the state. Each style subclass supplies its colours
 * through applyStyle.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Player of an audio inside a page: play/pause, name, duration and a progress bar. The audio plays
 * through AudioService; its state (playing / pause / stop) comes back by broadcast and is kept in
 * AudioSharedPreference under AUDIO_STATE, so a page opened again shows it. The styles differ in
 * their look.
 */
public abstract class NewAudioViewLayout extends LinearLayout {

    /**
     * Key of the last state; every call to setState writes it.
     */
    public static final String AUDIO_STATE = "audio_state";
    /**
     * Read by initProgress on the seek bar's 0 to 100 scale.
     */
    public static final String AUDIO_PROGRESS = "audio_progress";

    protected final Context mContext;
    protected final SharedPreferenceService mSharedPreferenceService;
    /**
     * Saved under news_audio_id when this player starts playback.
     */
    protected final String id;
    protected final TextView playView;
    protected final TextView nameView;
    protected final TextView timeView;
    protected final SeekBar seekBar;
    private String url;
    /**
     * Starts empty, which shows the play label; setState keeps it non-null.
     */
    private String state = "";
    /**
     * Non-null only while registered. This keeps registerReceiver from registering twice and
     * unregisterReceiver from unregistering what was never registered.
     */
    private BroadcastReceiver receiver;

    public NewAudioViewLayout(Context context, SharedPreferenceService service, String id) {
        super(context);
        this.mContext = context;
        this.mSharedPreferenceService = service;
        this.id = id;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
        playView = new TextView(context);
        playView.setGravity(Gravity.CENTER);
        playView.setTextColor(0xffffffff);
        addView(playView, new LayoutParams(Util.toDip(48), Util.toDip(28)));
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        textLayout.setPadding(Util.toDip(10), 0, 0, 0);
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(nameView);
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setVisibility(GONE);
        textLayout.addView(seekBar);
        // Width 0 with weight 1 gives the text column all the space the button and the time leave.
        addView(textLayout, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        timeView = new TextView(context);
        timeView.setPadding(Util.toDip(8), 0, 0, 0);
        addView(timeView);
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both spellings count as playing, as they do in setState.
                if (TextUtils.equals(state, "playing") || TextUtils.equals(state, "play")) {
                    sendState("pause");
                    setState("pause");
                } else {
                    play();
                }
            }
        });
        // applyStyle is abstract and runs inside this constructor, before any subclass field
        // initialisers have run. The styles here only touch views of this class, which already
        // exist by this point.
        applyStyle();
        // Sets the first label and also writes an empty state to AudioSharedPreference, so
        // building a player clears the saved state.
        setState("");
    }

    /**
     * Colours of the style.
     */
    protected abstract void applyStyle();

    /**
     * Background while the player is docked at the top of the page.
     */
    public abstract void setBg();

    /**
     * Background inside the page.
     */
    public abstract void resetBg();

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public void registerReceiver() {
        // A second call keeps the first receiver.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setState(intent.getStringExtra("state"));
            }
        };
        // The action is scoped by package name. On API 33 and above the receiver is registered as
        // not exported, so other apps cannot send to it.
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".media.state");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * @param stopAudio also stops the audio
     */
    public void unregisterReceiver(boolean stopAudio) {
        if (receiver != null) {
            // Nulled so registerReceiver can register again later and a repeated unregister does
            // nothing.
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        if (stopAudio) {
            // Stopping is done with a pause command; the label and the saved state are left
            // unchanged.
            sendState("pause");
        }
    }

    /**
     * Shows the progress kept for the audio.
     */
    public void initProgress() {
        // Defaults to 0 when nothing was saved.
        seekBar.setProgress(AudioSharedPreference.getInstance(mContext).getInt(AUDIO_PROGRESS, 0));
    }

    public void setParams(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view is attached there may be no params. New params get full width and the
        // given height, while existing ones keep their type and width.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(String time) {
        timeView.setText(time);
    }

    /**
     * playing / play, pause or stop.
     */
    public void setState(String state) {
        // Null becomes empty, so the label falls back to play; for example, setState(null) saves
        // an empty string.
        this.state = state == null ? "" : state;
        boolean playing = TextUtils.equals(this.state, "playing") || TextUtils.equals(this.state, "play");
        // The label names the action a tap would take: pause while playing, play otherwise.
        playView.setText(playing ? R.string.news_audio_pause : R.string.news_audio_play);
        AudioSharedPreference.getInstance(mContext).putString(AUDIO_STATE, this.state);
    }

    /**
     * Plays the audio set with setUrl (AudioService).
     */
    public void play() {
        // With no url, a tap does nothing and the label stays as it was.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Clears the static AudioService.MODE before every start.
        AudioService.MODE = "";
        Intent intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", "play");
        intent.putExtra("url", url);
        mContext.startService(intent);
        mSharedPreferenceService.put("news_audio_id", id);
        // The label flips before any broadcast arrives, and a later broadcast overwrites it.
        setState("playing");
    }

    public void showSeekbar() {
        seekBar.setVisibility(VISIBLE);
    }

    private void sendState(String state) {
        // Sends only the state extra; play() is the only path that also passes the url.
        Intent intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", state);
        mContext.startService(intent);
    }
}
