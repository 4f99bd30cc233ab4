/*
 * Client-side wrapper that binds AudioPlayService and keeps a playing flag updated from its local
 * broadcasts. prepare registers the state receiver and starts an asynchronous bind. startPlay and
 * stopPlay reach the service only after onServiceConnected has stored it, and do nothing before
 * that. destroy undoes prepare and expects prepare to have run first.
 */
package com.zenbefen.android.factory.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.util.LogUtil;

public class AudioPlayer {

    private Context mContext;
    private AudioPlayService audioPlayService;
    /**
     * This class never sets it true itself; callers set it through setPlaying, and the receiver
     * clears it on COMPLETE, ERROR and PAUSE.
     */
    private boolean isPlaying;
    private LocalBroadcastManager localBroadcastManager;

    public AudioPlayer(Context mContext) {
        this.mContext = mContext;
    }

    public void prepare() {
        // The service is stored only when the connection callback runs, so a second prepare before
        // then registers the receiver and binds again.
        if (audioPlayService != null) {
            return;
        }
        // 注册广播
        IntentFilter filter = new IntentFilter(AudioPlayService.BROADCAST);
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.registerReceiver(playerStateReceiver, filter);
        // 绑定服务
        Intent intent = new Intent(mContext, AudioPlayService.class);
        mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void startPlay(String filePath) {
        // Binding is asynchronous, so a call made right after prepare normally lands here and is
        // dropped.
        if (audioPlayService == null) {
            LogUtil.e("AudioPlayService为空");
            return;
        }
        audioPlayService.startPlay(filePath);
    }

    public void stopPlay() {
        if (audioPlayService == null) {
            return;
        }
        audioPlayService.stopPlay();
    }

    public void destroy() {
        // mContext is cleared at the end, so a second destroy returns here; the steps below rely
        // on prepare having set localBroadcastManager.
        if (mContext == null) {
            return;
        }
        mContext.unbindService(connection);
        localBroadcastManager.unregisterReceiver(playerStateReceiver);
        playerStateReceiver = null;
        mContext = null;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AudioPlayService.AudioBinder binder = (AudioPlayService.AudioBinder)
                    service;
            audioPlayService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            audioPlayService = null;
        }
    };

    private BroadcastReceiver playerStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing STATE extra gives 0, which matches no case and is ignored.
            int state = intent.getIntExtra(AudioPlayService.STATE, 0);
            switch (state) {
                case AudioPlayService.COMPLETE:
                    isPlaying = false;
                    LogUtil.d("complete");
                    break;
                case AudioPlayService.ERROR:
                    isPlaying = false;
                    LogUtil.d("error");
                    break;
                case AudioPlayService.PAUSE:
                    isPlaying = false;
                    LogUtil.d( "pause");
                    break;
                // CONTINUE leaves the flag unchanged.
                case AudioPlayService.CONTINUE:
                    LogUtil.d( "continue");
                    break;
            }
        }
    };

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
