/*
 * Checks the forum tabs inside the latest-posts column of the moments tab. The latest tab comes
 * before the forums, each forum page loads its own feed with its forum id, and tapping a tab moves
 * the pager. The announcement tests either register an announcement, tap the bar on forum 2's page
 * and open the notice screen, or keep the shared empty list and check that forum 1 shows no bar.
 * No test here signs in.
 */
package com.zenbefen.android.factory.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.ModMomentsStyle2NoticeActivity;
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
 * The forum tabs of the latest-posts column, each forum's own feed, and the forum
 * announcement bar opening the announcement.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsForumTest {

    /**
     * One announcement; its create_time 1700000000, in seconds, is what the notice screen's date
     * is checked against.
     */
    private static final String ANNOUNCEMENT = "[{\"id\":\"1\",\"title\":\"发帖须知\",\"content\":\"请文明发言，友善互动。\","
            + "\"create_time\":\"1700000000\",\"indexpic\":" + MomentsData.IMG + "}]";

    private ContentServer server;

    @Before
    public void setUp() {
        server = MomentsData.serveFeed(new ContentServer());
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void forumTabsShowEachForumsFeed() {
        Activity main = MomentsData.openMomentsTab("晒美食");
        View home = MomentsData.home(main).getView();
        List<String> texts = Program.texts(home);
        // Tab order: the 最新 label is expected before the first forum's label.
        assertTrue(texts.toString(), texts.indexOf("最新") < texts.indexOf("身边事"));
        // each forum page asks for its feed on its own
        Program.waitUntil(() -> {
            boolean l = false;
            boolean f = false;
            for (okhttp3.mockwebserver.RecordedRequest request : server.requests("moments/momentsNewList")) {
                // type=0&offset=0 matches only the unfiltered first page, since forum 2's first
                // page has forum_id=2 between the two.
                l |= request.getPath().contains("type=0&offset=0");
                f |= request.getPath().contains("type=0&forum_id=2&offset=0");
            }
            return l && f;
        });
        // Scanned again outside the wait so the two assertions below can tell which of the two
        // requests is missing.
        boolean latest = false;
        boolean food = false;
        for (okhttp3.mockwebserver.RecordedRequest request : server.requests("moments/momentsNewList")) {
            latest |= request.getPath().contains("type=0&offset=0");
            food |= request.getPath().contains("type=0&forum_id=2&offset=0");
        }
        assertTrue("the latest feed has no forum filter", latest);
        assertTrue("the forum feed asks for its forum", food);

        Views.tap(home, "晒美食");
        ViewPager forums = (ViewPager) Views.shownById(home, "viewpager_column");
        // Index 0 is the latest page and forum 1 is index 1, so forum 2 lands at 2.
        assertEquals(2, forums.getCurrentItem());
        // Forum 2's page is served the same shared feed, so its first post is the same one.
        Program.waitUntil(() -> Program.texts(MomentsData.forumPage(main, "2")).contains("西湖边的晚霞"));
        assertTrue(Program.texts(MomentsData.forumPage(main, "2")).contains("西湖边的晚霞"));
    }

    @Test
    public void announcementBarOpensTheAnnouncement() {
        server.reply("moments/announcement", ANNOUNCEMENT);
        Activity main = MomentsData.openMomentsTab("发帖须知");
        // each forum page shows its own announcement bar
        Program.waitUntil(() -> Views.withText(MomentsData.forumPage(main, "2"), "发帖须知") != null);
        View page = MomentsData.forumPage(main, "2");
        Views.tap(page, "发帖须知");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ModMomentsStyle2NoticeActivity.class.getName(), started.getComponent().getClassName());
        // The notice screen receives the forum id of the page whose bar was tapped.
        assertEquals("2", Program.extra(started).getString("forum_id"));

        Activity notice = Program.open(started);
        Program.waitForText(notice, "请文明发言，友善互动。");
        List<String> texts = Program.texts(notice.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("公告"));
        assertTrue(texts.toString(), texts.contains("发帖须知"));
        // The expected day is formatted from create_time times 1000 ms with the CHINA locale and
        // the default time zone, so it follows the zone the test runs in.
        String day = new java.text.SimpleDateFormat("yyyy年MM月dd日", java.util.Locale.CHINA).format(new java.util.Date(1700000000000L));
        assertTrue(texts.toString(), texts.contains(day));
        // The most recent announcement request is expected to name forum 2.
        assertTrue(server.last("moments/announcement").getPath().contains("forum_id=2"));
    }

    @Test
    public void forumWithoutAnnouncementHasNoBar() {
        Activity main = MomentsData.openMomentsTab("西湖边的晚霞");
        // The bar is found by resource name through getIdentifier, which gives 0 when no such id
        // exists.
        View bar = MomentsData.forumPage(main, "1").findViewById(
                main.getResources().getIdentifier("notice_layout", "id", main.getPackageName()));
        // With the shared empty announcement list the bar may be hidden or gone; either passes.
        assertFalse(bar.getVisibility() == View.VISIBLE);
    }
}
