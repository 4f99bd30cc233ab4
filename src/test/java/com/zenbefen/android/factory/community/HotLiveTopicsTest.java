/*
 * Serves the help home and a hot live topics reply with two topics. It opens the community tab,
 * taps the hot-live entry, and checks that the topic list activity shows both topics and requested
 * them from offset 0.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenbefen.android.factory.ModCommunityStyle1SpotListActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The hot-live entry of the help home opens the hot live topics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HotLiveTopicsTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        CommunityData.serveHelpHome(server);
    }

    @After
    public void tearDown() {
        Screens.reset();
        server.shutdown();
    }

    @Test
    public void hotLiveEntryListsTheTopics() {
        server.reply("community/hotlive_topics", "{\"data\":[{\"id\":\"801\",\"title\":\"直播：防汛一线\",\"user_name\":\"融媒中心\",\"create_time\":\"1700000000\"},"
                + "{\"id\":\"802\",\"title\":\"直播：春季招聘会\",\"user_name\":\"人社局\",\"create_time\":\"1700000500\"}]}");
        // The tab counts as open only once the entry's label is on screen, so the tap below can
        // find it.
        Activity main = Screens.openTab("社区", "互动直播");

        Views.tap(Screens.root(main), "互动直播");
        Activity list = Screens.next(main);
        assertEquals(ModCommunityStyle1SpotListActivity.class, list.getClass());
        // Waiting on the second topic; once it shows, the first is checked directly.
        Program.waitForText(list, "直播：春季招聘会");
        assertTrue(Program.texts(Screens.root(list)).contains("直播：防汛一线"));
        // offset=0 shows that the list asked for its first page.
        assertTrue(server.last("community/hotlive_topics").getPath().contains("offset=0"));
    }
}
