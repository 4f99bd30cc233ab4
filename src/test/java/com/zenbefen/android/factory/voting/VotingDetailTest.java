/*
 * Drives the vote detail screens in Robolectric against a local ContentServer that VotingData
 * fills with vote replies, and checks both what each screen shows and the requests it sends back.
 * Each test opens the detail from the moments tab and waits for a row of the reply list. It then
 * acts on a view found by its resource name and polls the server's recorded requests until the
 * expected call arrives. setUp primes the server before signing in, and tearDown shuts the server
 * down so no queued reply carries into the next test.
 */
package com.zenbefen.android.factory.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenbefen.android.factory.ModEventVotingStyle1Detail1Activity;
import com.zenbefen.android.factory.ModEventVotingStyle1Detail2Activity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The vote detail, style 1 and style 2, opened from a vote post of the moments tab.
 */
@RunWith(RobolectricTestRunner.class)
public class VotingDetailTest {

    /**
     * Rebuilt in setUp for every test. A test queues its own replies on it before opening the
     * screen, because the screen sends its requests as soon as it opens.
     */
    private ContentServer server;

    @Before
    public void setUp() {
        server = VotingData.serve(new ContentServer());
        Program.signIn();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void style1ShowsTheVoteAndSendsTheChosenOption() {
        // Queued before the detail opens so the vote request finds a reply; the toast checked at
        // the end is this reply's message.
        server.reply("voting/bbs_vote_create", "{\"error\":\"0\",\"message\":\"投票成功\"}");
        // false gives the style 1 detail and true the style 2 detail, as the instanceof checks in
        // these tests show.
        Activity detail = VotingData.openFromMoments(false);
        assertTrue(detail instanceof ModEventVotingStyle1Detail1Activity);
        // Waiting on a reply row first means the list has been filled before the header texts are
        // read.
        VotingData.waitForRow(detail, "真好吃");
        // the post, its options and its replies come with replies of their own
        Program.waitForText(detail, "　　你最喜欢哪种早餐");
        Program.waitForText(detail, "已有32人参与投票");
        // Collects every text on screen once, so each failed assertion prints the whole list.
        List<String> texts = Program.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("　　你最喜欢哪种早餐"));
        assertTrue(texts.toString(), texts.contains("1、小笼包"));
        assertTrue(texts.toString(), texts.contains("75%"));
        assertTrue(texts.toString(), texts.contains("已有32人参与投票"));
        // the like counter shows the likes, not the views
        assertTrue(texts.toString(), texts.contains("6"));

        // The option is ticked before the submit view is clicked; without a tick the detail
        // answers with a toast and sends nothing, as VotingRulesTest shows.
        VotingData.tick(detail, "1、小笼包");
        VotingData.view(detail, "detail_option_state_iv").performClick();
        // Runs the queued main-looper work so the click's request is on its way before polling
        // starts.
        Program.idle();
        // The request and its toast are polled for separately, and only then do the assertions
        // read them.
        Program.waitUntil(() -> server.last("voting/bbs_vote_create") != null);
        Program.waitUntil(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        RecordedRequest vote = server.last("voting/bbs_vote_create");
        assertNotNull(vote);
        // 503 is the post id and 1 the id of the ticked option, so the choice travels in the query
        // string.
        assertTrue(vote.getPath(), vote.getPath().contains("post_id=503&id=1"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void style2ShowsCommentsAndSendsALike() {
        server.reply("voting/bbs_post_praise", "{\"error\":\"0\"}");
        Activity detail = VotingData.openFromMoments(true);
        assertTrue(detail instanceof ModEventVotingStyle1Detail2Activity);
        VotingData.waitForRow(detail, "我选小笼包");
        // The first load of the comments starts at offset 0 for post 503.
        assertTrue(server.last("voting/bbs_post_comment").getPath().contains("post_id=503&offset=0"));

        // Counted before the click, so a later detail load can be told apart from the first one.
        int detailLoads = server.requests("voting/bbs_post_detail").size();
        VotingData.view(detail, "detail_footer_like_ll").performClick();
        Program.idle();
        Program.waitUntil(() -> server.last("voting/bbs_post_praise") != null);
        Program.waitUntil(() -> server.requests("voting/bbs_post_detail").size() > detailLoads);
        RecordedRequest like = server.last("voting/bbs_post_praise");
        assertNotNull(like);
        assertTrue(like.getPath(), like.getPath().contains("post_id=503"));
        // a like that went through reloads the detail, with its new count
        assertTrue(server.requests("voting/bbs_post_detail").size() > detailLoads);
    }

    @Test
    public void theVoteIsSharedFromTheMoreMenu() {
        Activity detail = VotingData.openFromMoments(false);
        VotingData.waitForRow(detail, "真好吃");
        // the share takes the post's title from its own reply
        Program.waitForText(detail, "　　你最喜欢哪种早餐");
        // The more button opens a popup whose 分享 entry starts the share screen as the next
        // activity.
        VotingData.view(detail, "detail1_more_ll").performClick();
        VotingData.tapInPopup("分享");
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertNotNull(share);
        assertEquals("早餐投票", Program.extra(share).getString("title"));
        // content_id carries the post id as a string, read from the same extras bundle as the
        // title.
        assertEquals("503", Program.extra(share).getString("content_id"));
    }

    @Test
    public void aFinishedVoteIsSortedOnRequest() {
        // Serves the usual options with vote_status 3 in place of 2, the state this test treats as
        // a finished vote.
        server.reply("voting/bbs_vote_index", VotingData.OPTIONS.replace("\"vote_status\":\"2\"", "\"vote_status\":\"3\""));
        Activity detail = VotingData.openFromMoments(false);
        VotingData.waitForRow(detail, "真好吃");
        // the sort menu comes with the options' reply
        Program.waitUntil(() -> VotingData.view(detail, "detail_option_menu_right_ll").isShown());
        VotingData.view(detail, "detail_option_menu_right_ll").performClick();
        VotingData.tapInPopup("投票票数正序");
        // Earlier option loads are recorded under the same path, so the wait polls until the
        // latest one carries order_type=asc.
        Program.waitUntil(() -> server.last("voting/bbs_vote_index").getPath().contains("order_type=asc"));
        RecordedRequest options = server.last("voting/bbs_vote_index");
        assertTrue(options.getPath(), options.getPath().contains("order_type=asc"));
        // The menu label now shows the chosen order.
        assertTrue(Program.texts(detail.getWindow().getDecorView()).contains("投票票数正序"));
    }
}
