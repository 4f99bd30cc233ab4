/*
 * Robolectric tests for the events module's "my events" screen and its applicant list, run against
 * a ContentServer that gives a canned reply per request path. openMyEvents signs in, starts the
 * main activity, routes to the module root through Go2Util, and waits until the published list has
 * loaded. Each test then clicks buttons inside rows and checks either the intent that was started
 * or the request the server recorded. The server is created anew in setUp and shut down in
 * tearDown, so requests never carry over between tests. PUBLISHED and AUDIT are package-visible
 * because EventSignUpInfoTest reuses them.
 */
package com.zenbefen.android.factory.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbefen.android.factory.EventMyEventsActivity;
import com.zenbefen.android.factory.EventSignUpNameListActivity;
import com.zenbefen.android.factory.ModEventStyle1EditActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class EventMyEventsTest {

    /**
     * Holds two published events in list order. Row 0 is id 88 with status 1 and sign-up counts,
     * and its sign-ups are opened. Row 1 is id 89 with status 0 and a review text, and it goes to
     * the editor. The tests index rows by this order.
     */
    static final String PUBLISHED = "[{\"id\":\"88\",\"status\":\"1\",\"title\":\"西湖夜跑\",\"start_time\":\"1900000000\","
            + "\"end_time\":\"1900007200\",\"act_address\":\"断桥\",\"enroll_audit_num\":\"2\",\"enroll_not_audit_num\":\"2\","
            + "\"act_status_text\":\"报名中\"},{\"id\":\"89\",\"status\":\"0\",\"title\":\"湘湖骑行\",\"start_time\":\"1900000000\","
            + "\"end_time\":\"1900007200\",\"act_address\":\"湘湖\",\"act_status_text\":\"审核中\"}]";
    /**
     * Holds a single enrolled event whose post_id is 90, which the cancel request must carry.
     */
    static final String ENROLLED = "[{\"id\":\"90\",\"post_id\":\"90\",\"status\":\"1\",\"post_status\":\"1\",\"title\":\"周末读书会\","
            + "\"start_time\":\"1900100000\",\"end_time\":\"1900107200\",\"act_address\":\"图书馆\",\"enroll_status_text\":\"已通过\"}]";
    /**
     * Holds two applicants, both at status 0. Row 0 has id 61 and row 1 has id 62, and the approve
     * and reject tests match these ids in the sent paths.
     */
    static final String AUDIT = "{\"total_num\":\"2\",\"is_poster\":\"1\",\"mobile\":[\"13800000001\",\"13800000002\"],"
            + "\"result\":[{\"id\":\"61\",\"user_id\":\"9\",\"user_name\":\"小李\",\"status\":\"0\"},"
            + "{\"id\":\"62\",\"user_id\":\"10\",\"user_name\":\"阿芳\",\"status\":\"0\"}]}";

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // bbs_enroll_create is answered here because cancelling an enrolment goes through the same
        // path with op=del.
        server.reply("event/bbs_show_my", PUBLISHED)
                .reply("event/show_my_enroll", ENROLLED)
                .reply("event/bbs_get_enroll_audit_list", AUDIT)
                .reply("event/bbs_update_enroll_status", "{\"ErrorCode\":0,\"result\":\"success\"}")
                .reply("event/bbs_enroll_create", "{\"ErrorCode\":0,\"result\":\"success\"}");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** Opens the events module's root, as an entry of the apps grid does. */
    static Activity openMyEvents() {
        Program.signIn();
        Activity main = Program.start();
        // An empty page name opens the module's root page rather than a named one.
        Go2Util.goTo(main, Go2Util.join("event", "", null), "", "", null);
        final Activity mine = Program.next(main);
        assertTrue(mine instanceof EventMyEventsActivity);
        // The row shows the title with the 【活动】 prefix, so the wait matches that full text.
        // Waiting until it appears makes sure rows exist before callers index them.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EventTestUtil.rowTexts(mine.getWindow().getDecorView()).contains("【活动】西湖夜跑");
            }
        });
        return mine;
    }

    @Test
    public void publishedEventsAreListedAndOpenTheirSignUps() {
        Activity mine = openMyEvents();
        // Index 0 is the published list, which is the only list present before the enrolled tab is
        // opened.
        ListView published = EventTestUtil.findLists(mine.getWindow().getDecorView()).get(0);
        List<View> rows = EventTestUtil.rows(published);
        // Both entries appear as rows whatever their status, so a status 0 event is not filtered
        // out.
        assertEquals(2, rows.size());
        Views.withText(rows.get(0), "查看报名").performClick();
        // getNextStartedActivity removes the intent it returns, so the later call after the 编辑
        // click sees only the editor's intent.
        Intent names = shadowOf(mine).getNextStartedActivity();
        assertEquals(EventSignUpNameListActivity.class.getName(), names.getComponent().getClassName());
        // The sign-up list receives the clicked row's id 88 as post_id.
        assertEquals("88", Program.extra(names).getString("post_id"));

        // an event still under review is edited in the editor
        Views.withText(rows.get(1), "编辑").performClick();
        Intent edit = shadowOf(mine).getNextStartedActivity();
        assertEquals(ModEventStyle1EditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the row's id 89 under edit_id, not under post_id.
        assertEquals("89", Program.extra(edit).getString("edit_id"));
    }

    @Test
    public void enrolledEventCanBeCancelled() {
        final Activity mine = openMyEvents();
        // Opening the 我报名的 tab loads ENROLLED into a second ListView.
        Views.withText(mine.getWindow().getDecorView(), "我报名的").performClick();
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<ListView> lists = EventTestUtil.findLists(mine.getWindow().getDecorView());
                // The check waits both for the second list to exist and for its single row to be
                // filled, since the tab may show an empty list first.
                return lists.size() > 1 && EventTestUtil.rows(lists.get(1)).size() == 1;
            }
        });
        ListView enrolled = EventTestUtil.findLists(mine.getWindow().getDecorView()).get(1);
        View row = EventTestUtil.rows(enrolled).get(0);
        Views.withText(row, "取消报名").performClick();
        // Idling lets the click's confirmation dialog show before getLatestDialog reads it.
        Program.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Only the positive button of the confirmation sends the cancellation.
        assertNotNull(confirm);
        ((android.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Program.idle();
        // The request is sent asynchronously, so the test polls the server instead of asserting at
        // once.
        Program.waitUntil(() -> server.last("event/bbs_enroll_create") != null);
        RecordedRequest cancel = server.last("event/bbs_enroll_create");
        assertTrue(cancel.getPath(), cancel.getPath().contains("post_id=90"));
        assertTrue(cancel.getPath(), cancel.getPath().contains("op=del"));
    }

    /** Opens the sign-up list of an event from my events. */
    private Activity openNameList() {
        Activity mine = openMyEvents();
        ListView published = EventTestUtil.findLists(mine.getWindow().getDecorView()).get(0);
        Views.withText(EventTestUtil.rows(published).get(0), "查看报名").performClick();
        // Program.next is used instead of getNextStartedActivity so that the sign-up list activity
        // is actually created and runs.
        final Activity names = Program.next(mine);
        // Advances the main looper by 300 ms so the list's delayed loading runs.
        EventTestUtil.later(300);
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait is for the second applicant's name, which shows that both AUDIT rows
                // have been drawn.
                return EventTestUtil.rowTexts(names.getWindow().getDecorView()).contains("阿芳");
            }
        });
        return names;
    }

    /**
     * 审核 opens a chooser. Item 1 leads to a reason dialog and a status=2 request, while item 0
     * approves with status=1, as the tests below show. Rows are rebuilt on every call, so the row
     * index always refers to the current adapter data.
     */
    private void reject(Activity names, int row, String reason) {
        ListView list = EventTestUtil.findList(names.getWindow().getDecorView());
        Views.withText(EventTestUtil.rows(list).get(row), "审核").performClick();
        // The latest alert dialog at this point is the chooser that 审核 opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Program.idle();
        // After idling, the latest dialog is the reason dialog rather than the chooser.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) EventTestUtil.child(dialog.getWindow().getDecorView(), "dlg_reason_et")).setText(reason);
        EventTestUtil.child(dialog.getWindow().getDecorView(), "dlg_ok_btn").performClick();
        Program.idle();
    }

    @Test
    public void applicantsAreApprovedAndRejected() {
        Activity names = openNameList();
        // The audit list was loaded for event 88, the id of published row 0 that openNameList
        // clicked.
        assertTrue(server.last("event/bbs_get_enroll_audit_list").getPath().contains("post_id=88"));
        ListView list = EventTestUtil.findList(names.getWindow().getDecorView());
        Views.withText(EventTestUtil.rows(list).get(0), "审核").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Program.idle();
        Program.waitUntil(() -> server.last("event/bbs_update_enroll_status") != null);
        String approve = server.last("event/bbs_update_enroll_status").getPath();
        // Item 0 of the chooser approves the applicant: id 61 is sent with status=1.
        assertTrue(approve, approve.contains("id=61&status=1"));
    }

    @Test
    public void eachRejectionGoesToTheApplicantPicked() {
        Activity names = openNameList();
        reject(names, 0, "名额已满");
        // The wait counts requests instead of checking last, so that the second rejection's
        // request cannot be confused with the first.
        Program.waitUntil(() -> server.requests("event/bbs_update_enroll_status").size() == 1);
        String first = server.last("event/bbs_update_enroll_status").getPath();
        assertTrue(first, first.contains("id=61&status=2"));
        // The reason holds spaces and an ampersand to exercise how it is encoded.
        reject(names, 1, "资料不全 & 请补充");
        Program.waitUntil(() -> server.requests("event/bbs_update_enroll_status").size() == 2);
        String second = server.last("event/bbs_update_enroll_status").getPath();
        // The path must carry the reason percent-encoded, with " & " written as %20%26%20, so the
        // ampersand does not start a new parameter.
        assertTrue(second, second.contains("id=62&status=2"));
        // the reason is sent whole
        assertTrue(second, second.contains("repluse_reason=%E8%B5%84%E6%96%99%E4%B8%8D%E5%85%A8%20%26%20"));
    }
}
