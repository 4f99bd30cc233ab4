/*
 * Checks the module's search screen. A keyword sent through the keyboard's search action returns
 * anchors and lives, and each searched keyword joins a history that lists each word once and can
 * be cleared. openSearch and search are the shared steps. search types the word, fires
 * IME_ACTION_SEARCH on the box and runs the main looper, so the request has been made by the time
 * it returns.
 */
package com.zenbefen.android.factory.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenbefen.android.factory.ModAnchorShowSearchActivity;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the tests look at
@Config(qualifiers = "w360dp-h1400dp")
public class AnchorSearchTest {

    /**
     * One anchor and one live. The anchor is shown as "ID: 55" and the live by the title in
     * ACTIVITY_1.
     */
    static final String RESULT = "{\"anchor\":[{\"id\":\"55\",\"username\":\"小林\",\"authentication\":\"音乐主播\"}],"
            + "\"activity\":[" + AnchorData.ACTIVITY_1 + "]}";

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // every test starts signed out
        com.zenbefen.android.login.LocalLogin.signOut(org.robolectric.RuntimeEnvironment.getApplication());
        AnchorData.serveHome(server);
        server.reply("anchorshow/zbx_search", RESULT);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** The search screen, opened from the search bar of the module home. */
    static Activity openSearch() {
        Activity main = AnchorHomeTest.openHome("西湖边的音乐会");
        Views.byId(main, "anchorshow1_actionbar_search_layout").performClick();
        Activity search = Program.next(main);
        assertTrue(search instanceof ModAnchorShowSearchActivity);
        return search;
    }

    static void search(Activity search, String keyword) {
        EditText box = (EditText) Views.byId(search, "search_edittext");
        box.setText(keyword);
        // The editor action is fired on the box directly, as pressing search on the keyboard
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Program.idle();
    }

    @Test
    public void searchShowsAnchorsAndLivesAndKeepsTheKeyword() throws Exception {
        Activity search = openSearch();
        search(search, "小林");
        Program.waitForText(search, "直播活动");
        List<String> texts = Program.texts(search.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("主播"));
        assertTrue(texts.toString(), texts.contains("ID: 55"));
        assertTrue(texts.toString(), texts.contains("西湖边的音乐会"));
        // The path arrives percent-encoded, so it is decoded before looking for the keyword. The
        // first page is asked for with offset 0.
        String path = URLDecoder.decode(server.last("anchorshow/zbx_search").getPath(), "UTF-8");
        assertTrue(path, path.contains("key=小林") && path.contains("offset=0"));

        // back to the history page: the keyword is kept as a chip
        Views.byId(search, "search_clear").performClick();
        Program.waitForText(search, "搜索历史");
        assertTrue(Program.texts(search.getWindow().getDecorView()).contains("小林"));
    }

    @Test
    public void historyKeepsEachKeywordOnceAndClearsAll() {
        Activity search = openSearch();
        search(search, "小林");
        Views.byId(search, "search_clear").performClick();
        search(search, "晨跑");
        Views.byId(search, "search_clear").performClick();
        search(search, "小林");
        Views.byId(search, "search_clear").performClick();
        Program.waitForText(search, "晨跑");
        View root = search.getWindow().getDecorView();
        List<String> texts = Program.texts(root);
        // The searches went "小林", "晨跑", then "小林" again. The history must still hold a single "小林"
        // chip, so a repeated word is not added twice.
        assertEquals(texts.toString(), 1, texts.stream().filter("小林"::equals).count());

        Views.tap(root, "清空");
        Program.idle();
        texts = Program.texts(root);
        // Clearing removes the chips and the history heading with them.
        assertFalse(texts.toString(), texts.contains("晨跑") || texts.contains("搜索历史"));
        // a later visit finds no history either
        search(search, "晨跑");
        Views.byId(search, "search_clear").performClick();
        Program.waitForText(search, "晨跑");
        // After clearing, a new search starts a fresh history holding only the new word.
        assertEquals(1, Program.texts(root).stream().filter("晨跑"::equals).count());
        assertFalse(Program.texts(root).contains("小林"));
    }
}
