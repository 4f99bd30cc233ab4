/*
 * One Robolectric test. It serves the shared voting replies plus a member-info reply, opens the
 * vote detail from the moments feed, scrolls the list to the reply rows and taps the first shown
 * avatar. It then checks that the next activity is CommunityHomePageActivity, that it shows the
 * member's name, fan count and follow label, and that both member requests carry user_id=22.
 */
package com.zenbefen.android.factory.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.zenbefen.android.factory.CommunityHomePageActivity;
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
 * A voter's avatar in a vote opens the member's community homepage.
 */
@RunWith(RobolectricTestRunner.class)
public class VotingCommunityHomepageTest {

    private ContentServer server;

    @Before
    public void setUp() {
        // The member reply is chained onto the shared voting set; its user_name and fans_num are
        // the texts the homepage is checked for.
        server = VotingData.serve(new ContentServer())
                .reply("moments/momentsOtherInfo", "{\"user_name\":\"阿明\",\"is_have_note\":\"0\",\"cares_num\":\"4\","
                        + "\"fans_num\":\"56\",\"post_num\":\"7\",\"is_care\":\"0\",\"avatar\":" + VotingData.IMG + "}");
        Program.signIn();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void aVotersAvatarOpensTheirCommunityHomepage() {
        Activity detail = VotingData.openFromMoments(false);
        VotingData.waitForRow(detail, "真好吃");
        // the reply rows sit below the vote: the list is scrolled to them
        ListView list = VotingData.findList(detail.getWindow().getDecorView());
        // Selecting the first position after the headers brings the reply rows to the top. Laying
        // out at 480x800 then builds them with real sizes.
        list.setSelection(list.getHeaderViewsCount());
        VotingData.layOut(detail);
        // shownById is used so that only an avatar in a visible row is clicked; a hidden copy of
        // the id is skipped.
        Views.shownById(list, "detail_head_img").performClick();
        Activity home = Program.next(detail);
        assertEquals(CommunityHomePageActivity.class, home.getClass());
        Program.waitForText(home, "阿明");
        Program.waitForText(home, "56");
        List<String> texts = Program.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("+ 关注"));
        // User 22 is the author of the reply row in VotingData.REPLIES.
        assertTrue(server.last("moments/momentsOtherInfo").getPath().contains("&user_id=22"));
        assertTrue(server.last("moments/momentsNewList").getPath().contains("&user_id=22"));
    }
}
