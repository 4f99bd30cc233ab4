/*
 * Drives an anchor's own center through to the list of comments on his posts, against a local
 * ContentServer that answers with canned JSON. setUp signs out and installs the home replies plus
 * the anchor info, one activity, an empty post list and one comment. The test then signs in, opens
 * the center through AnchorUserCenterTest and picks 消息管理 from the popup menu. It checks the
 * comment row, its texts and the request path. tearDown shuts the server after every test, so none
 * of its replies carry into the next.
 */
package com.zenbefen.android.factory.anchor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.ModAnchorShowStyle1CommentListActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.login.LocalLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the tests look at
@Config(qualifiers = "w360dp-h1400dp")
public class AnchorCommentListTest {

    /**
     * One comment by 测试用户 on a post of anchor 55; the list must show both the commenter's name and
     * the post text.
     */
    static final String COMMENTS = "{\"data\":[{\"id\":\"701\",\"user_id\":\"1001\",\"user_name\":\"测试用户\",\"content\":\"唱得真好\","
            + "\"create_time\":\"1700000000\",\"post_info\":{\"id\":\"601\",\"anchor_id\":\"55\",\"content\":\"今晚八点湖边见\"}}]}";

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        LocalLogin.signOut(RuntimeEnvironment.getApplication());
        AnchorData.serveHome(server);
        server.reply("anchorshow/AnchorInfo", AnchorData.ANCHOR_INFO)
                .reply("anchorshow/activityList", "[" + AnchorData.ACTIVITY_1 + "]")
                .reply("anchorshow/get_community_post_list", "[]")
                .reply("anchorshow/get_comment_list_of_anchor", COMMENTS);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** The anchor opens his own center and picks the comments entry of its menu. */
    @Test
    public void anchorReadsTheCommentsOnHisPosts() {
        // Signs in as member 2001, the user_id in AnchorData.ANCHOR_INFO, so the center opened
        // next belongs to the signed-in member.
        LocalLogin.signIn(RuntimeEnvironment.getApplication(), "2001", "小林", "token-2001");
        Activity center = AnchorUserCenterTest.openAnchorCenter();
        Views.menu(center.getWindow().getDecorView(), 10001).performClick();
        // The menu is a PopupWindow, not an Activity, so it is read back from the application's
        // shadow rather than through Program.next.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Views.assertTappable(Views.withText(menu.getContentView(), "消息管理"), "the 消息管理 entry");
        Views.tap(menu.getContentView(), "消息管理");
        Activity comments = Program.next(center);
        assertTrue(comments instanceof ModAnchorShowStyle1CommentListActivity);
        Program.waitForText(comments, "唱得真好");
        Views.assertTappable(Views.byId(comments, "rl_anchorshow1_comment_list_item_container"), "a comment row");
        List<String> texts = Program.texts(comments.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("测试用户") && texts.contains("今晚八点湖边见"));
        // 55 is the anchor id of ANCHOR_INFO, so the comment list must be requested for that
        // anchor and not for the commenter.
        String path = server.last("anchorshow/get_comment_list_of_anchor").getPath();
        assertTrue(path, path.contains("anchor_id=55"));
    }
}
