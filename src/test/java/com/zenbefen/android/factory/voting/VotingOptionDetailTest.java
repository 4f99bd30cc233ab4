/*
 * Serves a type 3 options reply and an option detail reply, opens the vote detail and clicks the
 * second cell of its option grid to reach the option detail screen. The test checks that the click
 * requests that option by id. It also checks that the detail fills its title, brief and picture
 * section while the video section stays hidden.
 */
package com.zenbefen.android.factory.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.zenbefen.android.factory.ModEventVotingStyle1OptionDetailActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The detail of an option of a picture-strip vote (type 3), opened from the option grid.
 */
@RunWith(RobolectricTestRunner.class)
public class VotingOptionDetailTest {

    /**
     * Two options with ids 11 and 12; counts 30 and 10 out of a total of 40 match their rates of
     * 75% and 25%. The vote is single choice with vote_status 2, and VotingData.IMG fills each
     * indexpic.
     */
    static final String STRIP_OPTIONS = "{\"type\":\"3\",\"vote_status\":\"2\",\"is_multi_select\":\"0\",\"total_num\":\"40\","
            + "\"voter_num\":\"32\",\"show_progress\":\"1\",\"option\":["
            + "{\"id\":\"11\",\"title\":\"老街\",\"num\":\"30\",\"vote_rate\":\"75%\",\"indexpic\":" + VotingData.IMG + "},"
            + "{\"id\":\"12\",\"title\":\"新港\",\"num\":\"10\",\"vote_rate\":\"25%\",\"indexpic\":" + VotingData.IMG + "}]}";

    private ContentServer server;

    @Before
    public void setUp() {
        server = VotingData.serve(new ContentServer());
        // Both replies are queued before the detail opens, so its options request gets the strip
        // and the option screen gets the detail of 新港.
        server.reply("voting/bbs_vote_index", STRIP_OPTIONS)
                .reply("voting/bbs_vote_advancedOptionDetail", "{\"title\":\"新港\",\"brief\":\"海边的新码头\","
                        + "\"indexpic\":" + VotingData.IMG + ",\"pics\":[" + VotingData.IMG + "]}");
        Program.signIn();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void anOptionOfTheGridOpensItsDetail() {
        Activity detail = VotingData.openFromMoments(false);
        VotingData.waitForRow(detail, "真好吃");
        GridView grid = (GridView) VotingData.view(detail, "detail_option_video_gridview");
        // the options come with their own reply
        Program.waitUntil(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // getView for position 1 builds the cell of 新港, id 12, and clicks it without a layout
        // pass.
        grid.getAdapter().getView(1, null, grid).performClick();

        Activity option = Program.next(detail);
        assertTrue(option instanceof ModEventVotingStyle1OptionDetailActivity);
        Program.waitForText(option, "海边的新码头");
        // id=12 ties the request to the clicked cell and not to the first one.
        assertTrue(server.last("voting/bbs_vote_advancedOptionDetail").getPath().contains("id=12"));
        List<String> texts = Program.texts(option.getWindow().getDecorView());
        // The screen title counts options from one, so the second cell gives 选项2详情.
        assertTrue(texts.toString(), texts.contains("选项2详情"));
        assertTrue(texts.toString(), texts.contains("新港"));
        assertTrue(texts.toString(), texts.contains("图片"));
        // The detail reply has pictures and no videos, so only the picture block is shown.
        assertEquals(View.VISIBLE, VotingData.view(option, "option_detail_picture_ll").getVisibility());
        assertEquals(View.GONE, VotingData.view(option, "option_detail_video_ll").getVisibility());
    }
}
