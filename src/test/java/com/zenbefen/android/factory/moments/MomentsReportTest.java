/*
 * Checks that reporting post 501 hands over to the community module's report screen, and that this
 * screen posts the reason to community/bbs_complain_addComplain. openReport is the shared path:
 * open the moments tab, click the row's report layout, and take the next activity. setUp signs in
 * and primes the complaint reply with error 0 and message 举报成功, the text the success toast must
 * then show.
 */
package com.zenbefen.android.factory.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zenbefen.android.factory.CommunitySubmitReportActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 举报 on a feed row opens the community module's report page, which sends the reason.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsReportTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = MomentsData.serveFeed(new ContentServer());
        server.reply("community/bbs_complain_addComplain", "{\"error\":\"0\",\"message\":\"举报成功\"}");
        Program.signIn();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private Activity openReport() {
        Activity main = MomentsData.openMomentsTab("西湖边的晚霞");
        Views.shownById(MomentsFeedTest.latestPage(main, "西湖边的晚霞"), "momment_item_report_layout").performClick();
        Activity report = Program.next(main);
        // The report screen belongs to another module, so the check is on the activity's type
        // rather than on an Intent.
        assertTrue(report instanceof CommunitySubmitReportActivity);
        return report;
    }

    @Test
    public void theReportShowsThePostAndSendsTheReason() {
        Activity report = openReport();
        List<String> texts = Program.texts(report.getWindow().getDecorView());
        // 来自：圈子 names the source module, and the post's text must appear on the screen too.
        assertTrue(texts.toString(), texts.contains("来自：圈子"));
        assertTrue(texts.toString(), texts.contains("西湖边的晚霞"));

        ((EditText) Views.byId(report, "report_reason")).setText("广告信息");
        Views.tap(report.getWindow().getDecorView(), "提交");
        // Both the request and the closing happen asynchronously, so each is waited for in turn.
        Program.waitUntil(() -> server.last("community/bbs_complain_addComplain") != null);
        Program.waitUntil(report::isFinishing);
        String body = MomentsData.body(server.last("community/bbs_complain_addComplain"));
        // The body must carry post id 501 and the typed reason as content.
        assertTrue(body, body.contains("post_id=501"));
        assertTrue(body, body.contains("content=广告信息"));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyReasonIsRefused() {
        Activity report = openReport();
        // With no reason typed, the tap only shows a toast: no request is recorded and the screen
        // stays open.
        Views.tap(report.getWindow().getDecorView(), "提交");
        assertEquals("请填写举报理由", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("community/bbs_complain_addComplain").isEmpty());
        assertFalse(report.isFinishing());
    }
}
