/*
 * Tests AudioPlayer against a real AudioPlayService instance under Robolectric, where
 * ShadowMediaPlayer simulates playback. setUp registers one playable clip and one source whose
 * loading throws. It hands the service's binder to the shadow application so a bind from
 * AudioPlayer reaches that same object, and it records every state the service broadcasts locally.
 * Each test binds a player, starts a source and waits for the service to report playing. It then
 * drives completion, focus changes, a stop or a load error, and checks the playing flags and the
 * broadcast states.
 */
package com.zenbefen.android.factory.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.zenbefen.android.factory.service.AudioPlayService;
import com.zenbefen.android.factory.service.AudioPlayer;
import com.zenbefen.android.factory.testsupport.Program;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayTest {

    /**
     * Playable source; setUp gives it a 3000 ms duration, so idling the main looper past that
     * reaches the end.
     */
    static final String CLIP = "http://localhost/audio/clip.mp3";
    /**
     * Source whose loading throws IOException, used to reach the error state.
     */
    static final String BROKEN = "http://localhost/audio/broken.mp3";

    Application app;
    AudioPlayService service;
    /**
     * STATE extras from the service in arrival order; tests read the last entry or search for a
     * value.
     */
    final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // MediaInfo(3000, 0) means a duration of 3000 ms and a preparation delay of 0, so prepare
        // completes without extra idling.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(BROKEN), new IOException("no such file"));
        // the system creates the service when it is bound
        service = Robolectric.buildService(AudioPlayService.class).create().get();
        // Binding must yield this service object's own binder, or the assertions on service would
        // watch an instance the player never talks to.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioPlayService.class), service.onBind(new Intent(app, AudioPlayService.class)));
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the STATE extra is recorded as 0.
                states.add(intent.getIntExtra(AudioPlayService.STATE, 0));
            }
        }, new IntentFilter(AudioPlayService.BROADCAST));
    }

    AudioPlayer boundPlayer() {
        AudioPlayer player = new AudioPlayer(app);
        player.prepare();
        // Idles after prepare so any connection callback it triggers has run before playback calls
        // are made.
        Program.idle();
        return player;
    }

    /**
     * Thin wrapper over Program.waitUntil, so each test reads as a wait on a condition.
     */
    void waitFor(final Callable<Boolean> condition) {
        Program.waitUntil(condition);
    }

    @Test
    public void playsAFileToItsEndAndTellsSo() {
        AudioPlayer player = boundPlayer();
        player.startPlay(CLIP);
        player.setPlaying(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.isPlaying();
            }
        });
        // Four seconds of looper time outruns the 3000 ms clip, so the simulated player reaches
        // its end and completion is reported.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        Program.idle();
        assertFalse(service.isPlaying());
        // The list is the failure message, so a missing COMPLETE shows what was broadcast instead.
        assertTrue(states.toString(), states.contains(AudioPlayService.COMPLETE));
        assertFalse(player.isPlaying());
        player.destroy();
    }

    @Test
    public void losingAudioFocusStopsAndTellsPause() {
        AudioPlayer player = boundPlayer();
        player.startPlay(CLIP);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.isPlaying();
            }
        });
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener from the last focus request belongs to the service, so calling it stands in
        // for the system taking focus.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        Program.idle();
        assertFalse(service.isPlaying());
        // The newest broadcast, not just any, must be PAUSE.
        assertEquals(Integer.valueOf(AudioPlayService.PAUSE), states.get(states.size() - 1));

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        Program.idle();
        assertEquals(Integer.valueOf(AudioPlayService.CONTINUE), states.get(states.size() - 1));
        player.destroy();
    }

    @Test
    public void stopEndsPlaybackAndAFileThatCannotBeReadTellsError() {
        AudioPlayer player = boundPlayer();
        player.startPlay(CLIP);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.isPlaying();
            }
        });
        player.stopPlay();
        // No wait before this check: stopPlay is expected to end playback synchronously.
        assertFalse(service.isPlaying());

        player.startPlay(BROKEN);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on the broadcast rather than the playing flag, which is already false
                // after the stop above.
                return states.contains(AudioPlayService.ERROR);
            }
        });
        assertFalse(service.isPlaying());
        player.destroy();
    }
}
