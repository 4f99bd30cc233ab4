/*
 * Checks, under Robolectric, that the media in a moments feed row opens the right full-screen
 * activity. Each test makes the server answer the feed request with a single post and opens the
 * moments tab until that post's text shows. It then finds the row through
 * MomentsFeedTest.latestPage and clicks it. The Intent the main activity started is read from its
 * shadow, its target class is asserted, and it is launched with Program.open so the viewer or
 * player itself can be checked. setUp and tearDown create and shut down a fresh server for each
 * test, so a reply set in one test never reaches the next.
 */
package com.zenbefen.android.factory.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.ImageViewerActivity;
import com.zenbefen.android.factory.VideoFullPlayActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A post's pictures open the picture viewer at the tapped one; a video post plays full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsMediaTest {

    /**
     * The feed server for one test: serveFeed gives the default replies, and each test overrides
     * moments/momentsNewList with its own post.
     */
    private ContentServer server;
    private String base;

    @Before
    public void setUp() {
        server = MomentsData.serveFeed(new ContentServer());
        // The root address that media lives under, read from a system property; img and the video
        // path embed it so the app asks the same server for media. If the property is unset,
        // concatenation inserts the text null.
        base = System.getProperty("content.base.url");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * Builds the JSON object the feed uses for one picture, with host, directory and file name
     * kept apart and an empty filepath. The name is inserted unescaped, so it must not contain
     * quotes.
     */
    private String img(String name) {
        return "{\"host\":\"" + base + "\",\"dir\":\"img/\",\"filepath\":\"\",\"filename\":\"" + name + "\"}";
    }

    @Test
    public void tappedPictureOpensTheViewerAtItAndATapGoesBack() {
        // Post 701 carries three pictures in the order a.jpg, b.jpg, c.jpg, so its row builds a
        // three-cell grid.
        server.reply("moments/momentsNewList", "[{\"id\":\"701\",\"content\":\"三张照片\",\"user_name\":\"阿明\",\"user_id\":\"22\","
                + "\"create_time\":\"1700000000\",\"is_have_indexpic\":\"1\",\"is_activity\":\"0\",\"status\":1,"
                + "\"pics\":[" + img("a.jpg") + "," + img("b.jpg") + "," + img("c.jpg") + "]}]");
        Activity main = MomentsData.openMomentsTab("三张照片");
        View page = MomentsFeedTest.latestPage(main, "三张照片");
        GridView grid = (GridView) Views.shownById(page, "noScrollgridview");
        // Child 1 is the second cell, b.jpg, so the viewer should open at index 1 and its counter
        // should read 2/3 (one-based position over count).
        grid.getChildAt(1).performClick();
        // Lets the click's queued work run before the started Intent is read.
        Program.idle();

        // getNextStartedActivity removes the Intent from the shadow's queue, so a second read
        // would return the next Intent or null.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), intent.getComponent().getClassName());
        Activity viewer = Program.open(intent);
        List<String> texts = Program.texts(viewer.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("2/3"));
        ViewPager pager = Views.first(viewer.getWindow().getDecorView(), ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Jumps straight to the last page with no smooth scroll, after which the counter should
        // read 3/3.
        pager.setCurrentItem(2, false);
        Program.waitForText(viewer, "3/3");
        // a tap on the picture shown goes back
        View shown = null;
        // ViewPager keeps neighbouring pages as children too, so the page on screen is the one
        // whose left edge equals the pager's scroll offset. With index 2 shown, both are 2 × page
        // width. If nothing matches, shown stays null and the click below throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                shown = child;
            }
        }
        shown.performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void videoPostPlaysFullScreen() {
        // The stream address sits under the same base, so the player's path can be compared with
        // it exactly.
        String video = base + "vod/701.m3u8";
        server.reply("moments/momentsNewList", "[{\"id\":\"702\",\"content\":\"一段视频\",\"user_name\":\"阿明\",\"user_id\":\"22\","
                + "\"create_time\":\"1700000000\",\"is_have_video\":\"1\",\"is_activity\":\"0\",\"status\":1,"
                + "\"videos\":[{\"m3u8\":\"" + video + "\",\"img\":" + img("cover.jpg") + "}]}]");
        Activity main = MomentsData.openMomentsTab("一段视频");
        View page = MomentsFeedTest.latestPage(main, "一段视频");
        Views.shownById(page, "momment_item_video_layout").performClick();
        Program.idle();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoFullPlayActivity.class.getName(), intent.getComponent().getClassName());
        Activity player = Program.open(intent);
        VideoView videoView = Views.first(player.getWindow().getDecorView(), VideoView.class);
        // The VideoView shadow records the path given to the player, so this checks that the m3u8
        // from the feed reaches it unchanged.
        assertEquals(video, shadowOf(videoView).getVideoPath());
        List<String> texts = Program.texts(player.getWindow().getDecorView());
        // A visible 暂停 label is taken as the player being in its playing state.
        assertTrue(texts.toString(), texts.contains("暂停"));

        // Views.tap finds the view labelled 关闭 and clicks it; the player must then be finishing.
        Views.tap(player.getWindow().getDecorView(), "关闭");
        assertTrue(player.isFinishing());
    }
}
