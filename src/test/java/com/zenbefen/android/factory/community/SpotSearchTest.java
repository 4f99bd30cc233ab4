/*
 * Exercises the spot search screen opened from the spot tab's 搜索 button, against a ContentServer
 * serving the spot list. Searching sends live_spot_list with the first page and the
 * percent-encoded word, and renders the reply. An empty box must show a hint without sending
 * anything and without leaving the list loading. An empty reply must show the empty-list text.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.ModSpotStyle14SearchActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching the live spots from the spot tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SpotSearchTest {

    /**
     * Fake backend for the current case; replaced in every setUp and shut down in tearDown.
     */
    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        SpotData.serveList(server);
    }

    @After
    public void tearDown() {
        Screens.reset();
        server.shutdown();
    }

    /**
     * Shared opener: loads the spot tab, taps 搜索 and asserts the search screen came up before
     * returning it.
     */
    private Activity openSearch() {
        Activity main = Screens.openTab("图文直播", "两会特别报道");
        Views.tap(Screens.root(main), "搜索");
        Activity search = Screens.next(main);
        assertEquals(ModSpotStyle14SearchActivity.class, search.getClass());
        return search;
    }

    @Test
    public void searchShowsTheResultsWithTheWordMarked() {
        Activity search = openSearch();
        EditText box = (EditText) Views.byId(search, "spot6_search_text");
        // The & in the word checks that the query is percent-encoded as %26 rather than splitting
        // the query string.
        box.setText("音乐&会");
        // Submits through the keyboard's search action rather than the button, so that route is
        // covered too.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Program.waitForText(search, "明晚音乐会");
        String path = server.last("spot14/live_spot_list").getPath();
        // The first page is asked from offset 0, 20 at a time, with the encoded word as k.
        assertTrue(path, path.contains("offset=0&count=20&k=%E9%9F%B3%E4%B9%90%26%E4%BC%9A"));
        assertTrue(Program.texts(Screens.root(search)).contains("两会特别报道"));
    }

    @Test
    public void emptyQueryShowsTheHintAndSendsNothing() {
        Activity search = openSearch();
        // Request count taken before the tap; an unchanged count afterwards proves nothing was
        // sent.
        int before = server.requests("spot14/live_spot_list").size();
        Views.byId(search, "spot6_search_action1").performClick();
        Program.idle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests("spot14/live_spot_list").size());
        // the list does not stay loading
        assertFalse(Program.texts(Screens.root(search)).contains("正在加载…"));
        // With nothing sent, the list must end in its empty state rather than its loading one.
        assertTrue(Program.texts(Screens.root(search)).contains("暂无数据"));
    }

    @Test
    public void noResultsShowTheEmptyList() {
        Activity search = openSearch();
        // The empty reply is set after openSearch, so the main tab's list still loaded normally.
        server.reply("spot14/live_spot_list", "[]");
        ((EditText) Views.byId(search, "spot6_search_text")).setText("没有的");
        Views.byId(search, "spot6_search_action1").performClick();
        // Waits for a request carrying k=, so an earlier list load without a word is not taken for
        // the search.
        Program.waitUntil(() -> server.last("spot14/live_spot_list").getPath().contains("k="));
        Program.waitForText(search, "暂无数据");
        assertFalse(Program.texts(Screens.root(search)).contains("两会特别报道"));
    }
}
