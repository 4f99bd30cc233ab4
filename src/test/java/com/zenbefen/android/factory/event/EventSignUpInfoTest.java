/*
 * Follows a published event to its applicant list and opens the first applicant's answers in
 * EventSignUpInfoActivity. The answers come from bbs_enroll_detail for id 61. Approving through
 * the status view sends status=1, after which the screen loads the detail a second time. The last
 * check makes sure that reload replaces the shown answers instead of adding to them.
 */
package com.zenbefen.android.factory.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.zenbefen.android.factory.EventSignUpInfoActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EventSignUpInfoTest {

    /**
     * Each answer is one "label{/#?#/}value" string. The city answer 杭州 appears only once in the
     * data, so counting it on screen shows whether the reload duplicated rows.
     */
    static final String INFO = "{\"id\":\"61\",\"mobile\":\"13800000001\",\"post_id\":\"88\",\"user_id\":\"9\",\"user_name\":\"小李\","
            + "\"status\":\"0\",\"status_text\":\"审核\",\"custom\":[\"姓名{/#?#/}李明\",\"手机{/#?#/}13800000001\"],"
            + "\"single_text\":[\"所在城市{/#?#/}杭州\"]}";

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // Reuses the published events and applicants from EventMyEventsTest, so row 0 is event 88
        // and applicant 61.
        server.reply("event/bbs_show_my", EventMyEventsTest.PUBLISHED)
                .reply("event/bbs_get_enroll_audit_list", EventMyEventsTest.AUDIT)
                .reply("event/bbs_enroll_detail", INFO)
                .reply("event/bbs_update_enroll_status", "{\"ErrorCode\":0,\"result\":\"success\"}");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void applicantAnswersAreShownAndReviewed() {
        Activity mine = EventMyEventsTest.openMyEvents();
        ListView published = EventTestUtil.findLists(mine.getWindow().getDecorView()).get(0);
        Views.withText(EventTestUtil.rows(published).get(0), "查看报名").performClick();
        final Activity names = Program.next(mine);
        EventTestUtil.later(300);
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EventTestUtil.rowTexts(names.getWindow().getDecorView()).contains("小李");
            }
        });
        ListView list = EventTestUtil.findList(names.getWindow().getDecorView());
        // Clicking the row itself, not its 审核 button, opens the applicant's answers.
        EventTestUtil.rows(list).get(0).performClick();
        final Activity info = Program.next(names);
        assertTrue(info instanceof EventSignUpInfoActivity);
        Program.waitForText(info, "杭州");
        assertTrue(server.last("event/bbs_enroll_detail").getPath().contains("id=61"));

        // The status view opens the same chooser as 审核, and item 0 approves.
        EventTestUtil.view(info, "event_signup_info_status").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Program.idle();
        Program.waitUntil(() -> server.last("event/bbs_update_enroll_status") != null);
        assertTrue(server.last("event/bbs_update_enroll_status").getPath().contains("id=61&status=1"));
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A second detail request shows that the screen reloaded after the approval.
                return server.requests("event/bbs_enroll_detail").size() == 2;
            }
        });
        // Idling lets the reloaded data be drawn before the texts are counted.
        Program.idle();
        // the reloaded answers are shown once, not twice
        List<String> texts = Program.texts(info.getWindow().getDecorView());
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "杭州"));
    }
}
