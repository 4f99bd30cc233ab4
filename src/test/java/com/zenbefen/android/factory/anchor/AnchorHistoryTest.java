/*
 * Checks the watch-history screen opened from the home's action bar. setUp serves the home
 * replies, one history record for the replay 山间晨跑 and a successful delete. The test signs in,
 * opens the record screen and reads back the decoded list request. It then taps 清空 and waits both
 * for the delete request and for the row to disappear.
 */
package com.zenbefen.android.factory.anchor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zenbefen.android.factory.ModAnchorShowStyle1RecordActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the tests look at
@Config(qualifiers = "w360dp-h1400dp")
public class AnchorHistoryTest {

    /**
     * A history record wraps the watched activity in extends.content_data, and the screen lists it
     * under that activity's title.
     */
    static final String HISTORY = "{\"data\":[{\"extends\":{\"activity_id\":\"302\",\"content_data\":"
            + "{\"id\":\"302\",\"title\":\"山间晨跑\",\"watch_num\":\"88\",\"time_status\":2,\"time_status_text\":\"回放\","
            + "\"anchor_id\":\"56\",\"anchor_info\":{\"anchor_username\":\"阿杰\"}}}}]}";

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // every test starts signed out
        com.zenbefen.android.login.LocalLogin.signOut(org.robolectric.RuntimeEnvironment.getApplication());
        AnchorData.serveHome(server);
        server.reply("extend/show", HISTORY).reply("extend/delete", "{\"ErrorCode\":0}");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void historyListsWatchedLivesAndClearsThemAll() throws Exception {
        // Program.signIn supplies member 1001, the user_id that both requests must carry.
        Program.signIn();
        Activity main = AnchorHomeTest.openHome("西湖边的音乐会");
        Views.byId(main, "anchorshow1_actionbar_history").performClick();
        Activity record = Program.next(main);
        assertTrue(record instanceof ModAnchorShowStyle1RecordActivity);
        Program.waitForText(record, "山间晨跑");
        // The body is URL-encoded form data, so it is decoded before searching for the JSON it
        // carries.
        String show = URLDecoder.decode(server.last("extend/show").getBody().readUtf8(), "UTF-8");
        // the signed-in member's records, newest first, 20 a page
        assertTrue(show, show.contains("\"user_id\":\"1001\"") && show.contains("anchor_show_history")
                && show.contains("extends.watch_time") && show.contains("count=20"));

        View root = record.getWindow().getDecorView();
        Views.tap(root, "清空");
        Program.waitUntil(() -> server.last("extend/delete") != null);
        // The delete request and the emptied list arrive separately, so the test waits for each.
        Program.waitUntil(() -> !Program.texts(root).contains("山间晨跑"));
        String delete = URLDecoder.decode(server.last("extend/delete").getBody().readUtf8(), "UTF-8");
        // The delete names the same record kind and the same member as the listing.
        assertTrue(delete, delete.contains("anchor_show_history") && delete.contains("\"user_id\":\"1001\""));
        assertFalse(Program.texts(root).contains("山间晨跑"));
    }
}
