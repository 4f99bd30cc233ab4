/*
 * Checks the two floating players that move video into an overlay window. The shadow window
 * manager's list of added views stands for the screen's windows, and floatOf walks a view's parent
 * chain to find which window holds it. That tells a test whether a given player is floating. News
 * video is floated by NewsDetailFloatPlayerHelper, dragged with synthetic touch events and closed
 * by its label. The live player floats through FloatingPlayViewHelper, which hands a SurfaceView
 * to the player object. Overlay permission is set per test through ShadowSettings, and without it
 * no window may be added.
 */
package com.zenbefen.android.factory.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.aliplayer.base.HgAliPlayer;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayListener;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayerCallback;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.FloatingPlayViewHelper;
import com.zenbefen.android.factory.util.NewsDetailFloatPlayerHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingPlayerTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    static List<View> windows(Context context) {
        // Views added through the application context's window manager, as its shadow records
        // them.
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        return shadow.getViews();
    }

    /** The floating window that holds this view, or null. */
    static View floatOf(Context context, View inside) {
        // For each window, climbs from inside through View parents until it meets that window or a
        // non-View parent, such as the view root, which ends the chain with null.
        for (View window : windows(context)) {
            View v = inside;
            while (v != null) {
                if (v == window) {
                    return window;
                }
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
        }
        return null;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0; dispatching straight to the
        // view skips the input pipeline, and recycle returns the event to the pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void newsVideoFloatsCanBeDraggedAndClosed() {
        Activity main = Program.start();
        ShadowSettings.setCanDrawOverlays(true);
        FrameLayout player = new FrameLayout(main);
        ((ViewGroup) main.getWindow().getDecorView()).addView(player);
        // A one-element array lets the anonymous callback change a count the test reads.
        final int[] closed = {0};
        final NewsDetailFloatPlayerHelper helper = new NewsDetailFloatPlayerHelper(main);
        helper.show(player, 640, 360, new NewsDetailFloatPlayerHelper.CalBack() {
            @Override
            public void close() {
                closed[0]++;
                // The callback only reports closing, so it hides the helper itself, as a page
                // would.
                helper.hide();
            }

            @Override
            public void restore() {
            }
        });
        Program.idle();

        // the player moved out of the page into the floating window
        View window = floatOf(main, player);
        assertNotNull(window);
        assertTrue(Program.texts(window).contains("关闭"));

        // x and y are the window's position on screen, read before and after the drag.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        int startX = params.x;
        int startY = params.y;
        // Drags from (10,10) to (110,60). y must move by exactly 50, but x is not checked by
        // amount because release snaps the window to a side.
        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        touch(window, MotionEvent.ACTION_MOVE, 40, 30);
        touch(window, MotionEvent.ACTION_MOVE, 110, 60);
        touch(window, MotionEvent.ACTION_UP, 110, 60);
        Program.idle();
        params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(startY + 50, params.y);
        // released, it settles at a side edge
        int screenWidth = main.getResources().getDisplayMetrics().widthPixels;
        // Left edge 0 or right edge screen width minus window width; the message shows the end and
        // start x.
        assertTrue(params.x + " from " + startX, params.x == 0 || params.x == screenWidth - window.getWidth());

        Views.tapText(window, "关闭");
        Program.idle();
        assertEquals(1, closed[0]);
        assertNull(floatOf(main, player));
    }

    @Test
    public void withoutTheOverlayRightNothingFloats() {
        Activity main = Program.start();
        ShadowSettings.setCanDrawOverlays(false);
        FrameLayout player = new FrameLayout(main);
        // Counts windows first, so any window added by show would change the number, whatever else
        // is open. The zero size and null callback are never used if nothing shows.
        int before = windows(main).size();
        new NewsDetailFloatPlayerHelper(main).show(player, 0, 0, null);
        Program.idle();
        assertEquals(before, windows(main).size());
        assertNull(floatOf(main, player));
    }

    @Test
    public void liveFloatShowsItsStatusAndClosingPausesThePlayer() {
        Activity main = Program.start();
        ShadowSettings.setCanDrawOverlays(true);
        RecordingPlayer live = new RecordingPlayer();
        FloatingPlayViewHelper helper = new FloatingPlayViewHelper(main);
        helper.show(live, "直播中");
        Program.idle();

        // show must hand the player a surface, and that surface is how the window is found.
        assertNotNull(live.surface);
        View window = floatOf(main, live.surface);
        assertNotNull(window);
        TextView status = window.findViewById(R.id.live_status);
        assertEquals("直播中", status.getText().toString());
        assertEquals(View.VISIBLE, window.findViewById(R.id.live_tag).getVisibility());

        Views.tapText(window, "关闭");
        Program.idle();
        // Tapping the close label is expected to pause the player exactly once.
        assertEquals(1, live.pauses);
        assertNull(floatOf(main, live.surface));

        // without a status the live tag is hidden
        RecordingPlayer other = new RecordingPlayer();
        // The same helper is reused for a second player with an empty status.
        helper.show(other, "");
        Program.idle();
        View second = floatOf(main, other.surface);
        assertEquals(View.GONE, second.findViewById(R.id.live_tag).getVisibility());
        helper.remove();
        Program.idle();
        assertNull(floatOf(main, other.surface));
        // remove must take the window itself away, not only detach the surface from it.
        assertFalse(windows(main).contains(second));
    }

    /** A player that records what the floating window asks of it. */
    static class RecordingPlayer implements HgAliPlayer {
        /**
         * Last surface handed over by the helper; it is null until show runs.
         */
        SurfaceView surface;
        /**
         * Number of onPausePlay calls.
         */
        int pauses;

        @Override
        public void changeSurface(SurfaceView surfaceView) {
            surface = surfaceView;
        }

        @Override
        public void onPausePlay() {
            pauses++;
        }

        @Override
        public void onStartPlay(String url, HgAliPlayerCallback callback) {
        }

        @Override
        public void onResumePlay() {
        }

        @Override
        public void onStopPlay() {
        }

        @Override
        public void rePrepareToPlay() {
        }

        @Override
        public void releasePlay() {
        }

        @Override
        public boolean isPlaying() {
            // Always reports not playing; the other calls record nothing.
            return false;
        }

        @Override
        public void seekTo(int seconds) {
        }

        @Override
        public void setScaleMode(int scaleMode) {
        }

        @Override
        public void setPlayListener(HgAliPlayListener listener) {
        }
    }
}
