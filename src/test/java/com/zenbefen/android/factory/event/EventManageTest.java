/*
 * Checks the more-actions menu of an event detail as a signed-in member. 举报 starts
 * CommunitySubmitReportActivity with the event title. 管理 opens CommunityManageActivity, where 置顶
 * sends community/bbs_post_update_type for the post, shows the reply's message and closes the
 * page. The detail replies come from EventDetailTest.serveDetail, plus a managed-forums list and
 * the update reply.
 */
package com.zenbefen.android.factory.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.CommunityManageActivity;
import com.zenbefen.android.factory.CommunitySubmitReportActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 举报 and 管理 of an event detail open the community module's pages; a forum
 * manager sets the post on top through the community module's API.
 */
@RunWith(RobolectricTestRunner.class)
public class EventManageTest {

    /**
     * Fake backend for the current case; replaced in every setUp and shut down in tearDown.
     */
    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        EventDetailTest.serveDetail(server);
        // The managed-forums list holds forum 3, the same id as the detail's forum_id. The update
        // reply's message is the toast awaited below.
        server.reply("event/bbs_forum_ManageForums", "[{\"id\":\"3\",\"title\":\"户外\"}]")
                .reply("community/bbs_post_update_type", "{\"error\":\"0\",\"message\":\"已置顶\"}");
        // Signed in for every case here, before any detail is opened.
        Program.signIn();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** Opens the more-actions menu of the detail once it offers this action. */
    private static View moreMenu(Activity detail, String action) {
        // The more button must be tappable before it is clicked.
        Views.assertTappable(EventTestUtil.view(detail, "event_detail_more_layout"), "更多");
        EventTestUtil.view(detail, "event_detail_more_layout").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu's entries can appear after the popup opens, so the test waits for the wanted
        // action before returning the popup's view.
        Program.waitUntil(() -> Views.withText(popup.getContentView(), action) != null);
        return popup.getContentView();
    }

    @Test
    public void reportAndManageOpenTheCommunityPagesAndTopIsSet() {
        Activity detail = EventDetailTest.openDetail("88");

        Views.tap(moreMenu(detail, "举报"), "举报");
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommunitySubmitReportActivity.class.getName(), report.getComponent().getClassName());
        // The report page receives the event title 西湖夜跑 as its content.
        assertEquals("西湖夜跑", Program.extra(report).getString("content"));

        Views.tap(moreMenu(detail, "管理"), "管理");
        Activity manage = Program.next(detail);
        assertTrue(manage instanceof CommunityManageActivity);
        List<String> texts = Program.texts(manage.getWindow().getDecorView());
        // The manage page shows the author from the detail's user_info, plus the 加精 action.
        assertTrue(texts.toString(), texts.contains("作者：跑团"));
        assertTrue(texts.toString(), texts.contains("加精"));

        Views.tap(manage.getWindow().getDecorView(), "置顶");
        Program.waitUntil(() -> server.last("community/bbs_post_update_type") != null);
        String path = server.last("community/bbs_post_update_type").getPath();
        // Setting on top sends the post id 88 with type is_top and value 1.
        assertTrue(path, path.contains("id=88&type=is_top&value=1"));
        Program.waitUntil(() -> "已置顶".equals(ShadowToast.getTextOfLatestToast()));
        // After the reply's message is shown, the manage page finishes.
        assertTrue(manage.isFinishing());
    }
}
