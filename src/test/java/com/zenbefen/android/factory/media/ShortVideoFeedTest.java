/*
 * Tests the short video feed reached from the apps grid. A signed-in double tap on the like layer
 * must send exactly one like request for the shown video and raise its count from 15 to 16. The
 * comment button must open a popup that fills from the comment reply. doubleTap is shared with
 * MediaRulesTest, which reuses the gesture signed out.
 */
package com.zenbefen.android.factory.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The short video feed (an app of the grid) shows the videos one per screen; a double tap
 * likes the one shown and the server's answer updates its count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ShortVideoFeedTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // The comment list holds one comment. The second test waits for that comment's text inside
        // the popup.
        server.reply("shortvideo/contribute_detail", MediaData.SHORT_VIDEOS)
                .reply("shortvideo/video_support", "[\"liked\"]")
                .reply("shortvideo/comment_list", "[{\"id\":\"1\",\"member_name\":\"小明\",\"content\":\"太美了\"}]");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** Two quick taps on the like layer over the videos. */
    static void doubleTap(View layer) {
        // Sends only two ACTION_DOWN events at the same point (100, 100), 100 ms apart by event
        // time, with no ACTION_UP. The tests rely on the layer taking this pair as a double tap.
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 100, 100, 0));
    }

    @Test
    public void feedShowsVideosAndDoubleTapLikes() {
        // A like needs a signed-in user. MediaRulesTest covers the signed-out case.
        Program.signIn();
        Activity main = MediaData.openApps(server);
        Views.tap(main.getWindow().getDecorView(), "短视频");
        final Activity page = Program.next(main);
        Program.waitForText(page, "晚霞中的江面");
        assertTrue(Program.texts(page.getWindow().getDecorView()).contains("城市随手拍"));
        // Waits for the served praise count before the like, so the 16 below can only come from
        // the like.
        Program.waitForText(page, "15");

        doubleTap(Views.shownById(page.getWindow().getDecorView(), "shortVideoZanView"));
        // The reply "liked" makes the screen raise the count by one, from 15 to 16.
        Program.waitForText(page, "16");
        String path = server.last("shortvideo/video_support").getPath();
        // The like must name the first video, 8001, and be sent exactly once for one double tap.
        assertTrue(path, path.contains("content_id=8001"));
        assertEquals(1, server.requests("shortvideo/video_support").size());
    }

    @Test
    public void commentButtonShowsTheComments() {
        Activity main = MediaData.openApps(server);
        Views.tap(main.getWindow().getDecorView(), "短视频");
        Activity page = Program.next(main);
        Program.waitForText(page, "晚霞中的江面");
        Views.shownById(page.getWindow().getDecorView(), "short_video8_comment_iv").performClick();
        // The popup is taken from Robolectric's record of the latest popup window, since it is not
        // part of the activity's view tree.
        final PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop != null && pop.isShowing());
        // The comments load after the popup shows, so the test waits on the popup's own content
        // view.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Program.texts(pop.getContentView()).contains("太美了");
            }
        });
        // The comment list must be asked for the video being shown, 8001.
        assertTrue(server.last("shortvideo/comment_list").getPath().contains("content_id=8001"));
    }
}
