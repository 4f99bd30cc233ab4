/*
 * Shows an audio clip as a tappable button with an animated icon and a duration label, and
 * controls playback by sending Intents that carry a "state" extra to AudioService. Taps go through
 * a Handler whose message codes map to play, resume ("playing") and pause commands. The last
 * command is kept as a string in state, and the next tap reads it to choose what to send. Three
 * broadcast receivers, registered on package-name-prefixed actions during construction, write
 * service-side changes (telephone, media state, completion) back into that same state and icon.
 * unregisterReceiver must be called when the view is finished with; it also stops the service
 * unless isRuning is true.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modeventbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.CustomToast;

public class EventAudioViewLayout extends FrameLayout {

    /**
     * Kept from construction and used for inflation, for starting and stopping AudioService, and
     * for registering the receivers, so the receivers live on this context.
     */
    private Context context;
    private String audioUrl;
    /**
     * Frames that startAnim cycles through at 500 ms each, so one full loop of the three takes
     * 1500 ms.
     */
    private int[] res={R.drawable.audio_player_one_icon,
            R.drawable.audio_player_two_icon,R.drawable.audio_player_three_icon};

    /**
     * Message codes for the handler. They are separate from the string values kept in state.
     */
    private static final int STATE_PLAY=0;
    private static final int STATE_PLAYING=1;
    private static final int STATE_PAUSE=2;
    private static final int STATE_STOP=3;

    /**
     * Null or empty means nothing has started yet. "play" or "playing" means running, and "pause"
     * or "stop" means paused. Both the click handler and the receivers write it.
     */
    private String state;

    private ImageView community_audio_btn;
    private RelativeLayout community_audio_layout;
    private TextView community_audio_time;
    private AnimationDrawable animation;

    /**
     * On every tap with a URL, this receives the handler before the message is posted, so outside
     * code can post the same message codes.
     */
    private IPlayCallBack playListener;

    public EventAudioViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public EventAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EventAudioViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stops the service directly. It does not reset state or the icon.
     */
    public void stopAudioService() {
        context.stopService(new Intent(context,AudioService.class));
    }

    /**
     * Shared by all three constructors.
     */
    private void initView(Context context) {

        this.context=context;

        // The root is inflated without a parent and then added with addView, so FrameLayout's
        // default params apply to it.
        View view= LayoutInflater.from(context).inflate(R.layout.community_audio_layout,null);

        initViewId(view);

        setBackgroundColor(0xff404141);
        addView(view);

        // Runs for every instance, so each one must be paired with exactly one unregisterReceiver
        // call.
        registerReceiver();

        setListener();
    }

    private void initViewId(View view){
        community_audio_btn=view.findViewById(R.id.community_audio_btn);
        community_audio_layout=view.findViewById(R.id.community_audio_layout);
        community_audio_time=view.findViewById(R.id.community_audio_time);
    }

    /**
     * 重新设置位置大小
     * @param width
     * @param height
     */
    public void resetViewSize(int width,int height){
        // The cast requires the inner layout's parent to be a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) community_audio_layout.getLayoutParams();
        if (params!=null){
            // Zero means keep the current size, so resetViewSize(300, 0) changes only the width.
            if (width!=0){
                params.width=width;
            }
            if (height!=0){
                params.height=height;
            }
            community_audio_layout.setLayoutParams(params);
        }
    }

    public void startAnim() {

        // Each call builds a fresh drawable and overwrites the field. The receivers' stop checks
        // therefore only ever see the most recent animation.
        animation = new AnimationDrawable();

        for (int i=0;i<res.length;i++){
            animation.addFrame(context.getResources().getDrawable(res[i]),500);
        }
        // Loops until it is stopped or the button's image is replaced.
        animation.setOneShot(false);

        community_audio_btn.setImageDrawable(animation);

        animation.start();
    }

    public void showPlayTime(String time){
        community_audio_time.setText(time);
    }

    public void setTextColor(){
        community_audio_time.setTextColor(Color.parseColor("#999999"));
    }

    public TextView getTextTimeView(){
        return community_audio_time;
    }

    public void setAudioUrl(String url){
        audioUrl=url;
    }

    private void setListener(){

        community_audio_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a URL, only a toast is shown and no message reaches the service.
                if (!TextUtils.isEmpty(audioUrl)){
                    if (playListener!=null){
                        playListener.playListener(handler);
                    }
                    // An empty state, both initially and after completion, starts playback from
                    // scratch with STATE_PLAY, which sends the URL.
                    if (TextUtils.isEmpty(state)){
                        handler.sendEmptyMessage(STATE_PLAY);
                    }else {
                        // A running state toggles to pause, and a paused or stopped state resumes
                        // with STATE_PLAYING.
                        if ("play".equals(state) || "playing".equals(state)){
                            handler.sendEmptyMessage(STATE_PAUSE);
                        }else if ("pause".equals(state) || "stop".equals(state)){
                            handler.sendEmptyMessage(STATE_PLAYING);
                        }else {
                            // Any other state value, for example one delivered by the media-state
                            // broadcast, shows a toast and sends nothing.
                            CustomToast.showToast(context,"请选择要播放的音频",100);
                        }
                    }
                }else {
                    CustomToast.showToast(context,"播放地址不存在",100);
                }
            }
        });
    }

    /**
     * Posts a pause whatever the current state is. It takes effect asynchronously, on the
     * handler's thread.
     */
    public void pausePlayer(){
        handler.sendEmptyMessage(STATE_PAUSE);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so
     * construction must happen on a Looper thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case STATE_PLAY:
                    // The animation starts before the service is asked to play, so the icon moves
                    // immediately.
                    startAnim();
                    Intent intent=new Intent(context, AudioService.class);
                    intent.putExtra("state", "play");
                    intent.putExtra("url", audioUrl);
                    intent.putExtra("stopmedia",true);
                    context.startService(intent);
                    state="play";
                    break;
                case STATE_PLAYING:
                    // Resume differs from first play only in the "playing" value that is sent and
                    // stored.
                    startAnim();
                    Intent intent1=new Intent(context, AudioService.class);
                    intent1.putExtra("state", "playing");
                    intent1.putExtra("url", audioUrl);
                    intent1.putExtra("stopmedia",true);
                    context.startService(intent1);
                    state="playing";
                    break;
                case STATE_PAUSE:
                    Intent intent2 = new Intent(context, AudioService.class);
                    intent2.putExtra("state", "pause");
                    intent2.putExtra("stopmedia",true);
                    context.startService(intent2);
                    // Swaps the animated drawable for the static icon.
                    ThemeUtil.setImageResource(community_audio_btn, R.drawable.audio_player_icon);
                    state="pause";
                    break;
                // Sends "pause" without the stopmedia extra and stores "pause", so a later tap
                // resumes rather than restarting.
                case STATE_STOP:
                    Intent intent3 = new Intent(context, AudioService.class);
                    intent3.putExtra("state", "pause");
                    context.startService(intent3);
                    ThemeUtil.setImageResource(community_audio_btn,R.drawable.audio_player_icon);
                    state="pause";
                    break;

            }
            super.handleMessage(msg);
        }
    };

    public void setPlayListener(IPlayCallBack listener){
        playListener=listener;
    }

    /**
     * Expects seconds as a decimal string. For example, "75.6" rounds to 76 and shows 1'16". A
     * parse error is printed and leaves the label unchanged.
     */
    public void setTimeText(String timestr){
        if (!TextUtils.isEmpty(timestr)){
            try {
                String time=getTime(Math.round(Double.parseDouble(timestr)));
                community_audio_time.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface IPlayCallBack{
        void playListener(Handler handler);
    }

    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private CompleteBroadCastReceiver completeReceiver;

    /**
     * Each receiver listens for one action named from the package name plus a suffix.
     */
    public void registerReceiver() {
        telReceiver = new TelephoneBroadcastReceiver();
        IntentFilter filter = new IntentFilter(context.getPackageName() + ".telephone");
        registerLocalReceiver(telReceiver, filter);

        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter filter_state = new IntentFilter(context.getPackageName() + ".media.state");
        registerLocalReceiver(stateReceiver, filter_state);

        completeReceiver = new CompleteBroadCastReceiver();
        IntentFilter filter_complete = new IntentFilter(context.getPackageName() + ".complete");
        registerLocalReceiver(completeReceiver, filter_complete);
    }

    /**
     * From API 33, the receiver is registered as not exported, so broadcasts from other apps are
     * not delivered to it.
     */
    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * The receiver fields are not cleared afterwards. A second call would unregister the same
     * receivers again, which Context rejects with IllegalArgumentException.
     */
    public void unregisterReceiver(boolean isRuning){
        if (telReceiver != null) {
            context.unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
        }
        if(completeReceiver != null){
            context.unregisterReceiver(completeReceiver);
        }
        // false stops the service. true leaves it playing and, off Wi-Fi while
        // AudioService.playing is set, shows a tip toast.
        if (!isRuning){
            context.stopService(new Intent(context, AudioService.class));
        }else {
            if (!Util.isWifiActive(context) && AudioService.playing){
                CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
            }
        }
    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the intent's contents, resets the icon and records a pause.
            ThemeUtil.setImageResource(community_audio_btn, R.drawable.audio_player_icon);
            state = "pause";
        }
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "state" extra leaves state null, and none of the branches below match.
            state = intent.getStringExtra("state");
            // A "play" value matches none of these branches, so only state changes.
            if("pause".equals(state)){
                if(animation != null && animation.isRunning()){
                    animation.stop();
                }
                ThemeUtil.setImageResource(community_audio_btn, R.drawable.audio_player_icon);
            }
            if("playing".equals(state)){
                startAnim();
            }
            if("stop".equals(state)){
                if(animation != null && animation.isRunning()){
                    animation.stop();
                }
                ThemeUtil.setImageResource(community_audio_btn, R.drawable.audio_player_icon);
            }
        }

    }

    private class CompleteBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing state makes the next tap send a fresh STATE_PLAY with the URL.
            state = "";
            if(animation != null && animation.isRunning()){
                animation.stop();
            }
            ThemeUtil.setImageResource(community_audio_btn, R.drawable.audio_player_icon);
            // The completion is then forwarded to the listener set through setAudioLayoutListener.
            if (listener != null)
                listener.onCompleteListener();
        }
    }

    /*** 设置AudioViewLayout的监听	 */
    private AudioLayoutListener listener;

    public void setAudioLayoutListener(AudioLayoutListener listener) {
        this.listener = listener;
    }

    public interface AudioLayoutListener {
        void onProgressChangedListener(long progress);
        void onCompleteListener();
    }

    /**
     * Formats whole seconds as minutes, then ' then seconds, then ". 0 gives 0", 45 gives 45", and
     * 125 gives 2'5", since seconds are not zero-padded.
     */
    private String getTime(long time) {
        StringBuilder builder = new StringBuilder();
        if (time == 0) {
            return "0\"";
        }
        if (time < 60) {
            builder.append(time + "\"");
            return builder.toString();
        }
        long second, minute;
        second = time % 60;
        minute = time / 60;
        if (minute > 0) {
            builder.append(minute + "'");
        }
        if (second >= 0) {
            builder.append(second + "\"");
        }
        return builder.toString();
    }

}
