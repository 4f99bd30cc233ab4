/*
 * Covers the community help home, favourites of posts kept in the local database and the search
 * screen's history. Each test serves the help home data, opens the community tab on a known post
 * title and works on that post's row. Favourites and search history are read back through
 * Util.getFinalDb() queries, and toasts are checked for refused or completed actions.
 * Screens.reset and the server shutdown run after every test.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenbefen.android.factory.CommunitySearchActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The help home (entries, forums, posts), local favourites of posts and the search history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CommunityHelpTest {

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
    public void helpHomeShowsEntriesForumsAndPosts() {
        // The title passed in is the first post of the served list.
        Activity main = Screens.openTab("社区", "小区门口路灯坏了，找谁修？");
        // the entries and the forums come with replies of their own
        Program.waitForText(main, "互动直播");
        Program.waitForText(main, "失物招领");
        List<String> texts = Program.texts(Screens.root(main));
        assertTrue(texts.toString(), texts.contains("互动直播"));
        assertTrue(texts.toString(), texts.contains("失物招领"));
        assertTrue(texts.toString(), texts.contains("捡到一串钥匙"));
        // the solved post carries the label; the other one none
        assertTrue(texts.toString(), texts.contains("已解决"));
        // The click count 12 from post 501 must be shown on that post's own row.
        assertEquals("12", Views.withText(Screens.rowWith(Screens.root(main), "小区门口路灯坏了，找谁修？"), "12").getText().toString());
        // posts page on from the offset the first page left
        assertTrue(server.last("community/bbs_with_formid").getPath().contains("offset=0&get_posts=1&post_fid=zero"));
    }

    @Test
    public void favouriteIsStoredForTheMemberAndRemovedOnTheSecondTap() {
        Program.signIn();
        Activity main = Screens.openTab("社区", "捡到一串钥匙");
        // Works on post 502's row, which has no stored favourite yet.
        ImageView collect = (ImageView) Views.byId(Screens.rowWith(Screens.root(main), "捡到一串钥匙"), "item_collect_img");
        // The drawable before the tap is kept so the icon change can be checked by constant state
        // below.
        Drawable notSaved = collect.getDrawable();

        collect.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The favourite is stored under the signed-in member's id 1001 and the post id 502.
        List<CommunityDataBean> saved = Util.getFinalDb().findAllByWhere(CommunityDataBean.class, "user_id='1001'");
        assertEquals(1, saved.size());
        assertEquals("502", saved.get(0).getId());
        assertFalse(notSaved.getConstantState() == collect.getDrawable().getConstantState());

        // The second tap follows Screens.pause() and must delete the same row, leaving no
        // favourite for the member.
        Screens.pause();
        collect.performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(Util.getFinalDb().findAllByWhere(CommunityDataBean.class, "user_id='1001'").isEmpty());
    }

    @Test
    public void storedFavouriteShownAfterReloadIsRemovedByOneTap() {
        Program.signIn();
        // Stores a favourite for post 501 before the tab opens, so the row must show as saved on
        // load.
        CommunityDataBean stored = new CommunityDataBean();
        stored.setId("501");
        stored.setUser_id("1001");
        stored.setCollect(true);
        Util.getFinalDb().save(stored);
        Activity main = Screens.openTab("社区", "小区门口路灯坏了，找谁修？");
        ImageView collect = (ImageView) Views.byId(Screens.rowWith(Screens.root(main), "小区门口路灯坏了，找谁修？"), "item_collect_img");

        // One tap is enough to remove it, which shows the row took its saved state from the
        // database.
        collect.performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(Util.getFinalDb().findAllByWhere(CommunityDataBean.class, "user_id='1001'").isEmpty());
    }

    @Test
    public void favouriteNeedsSignIn() {
        // No sign-in here, so the tap must be refused and nothing stored for post 502.
        Activity main = Screens.openTab("社区", "捡到一串钥匙");
        Views.byId(Screens.rowWith(Screens.root(main), "捡到一串钥匙"), "item_collect_img").performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(Util.getFinalDb().findAllByWhere(CommunityDataBean.class, "id='502'").isEmpty());
    }

    @Test
    public void searchKeepsTheWordsAndAHistoryRowSearchesAgain() {
        // The forum search reply; its brief 有困难找邻居 is the text waited for once results show.
        server.reply("community/bbs_forum_index", "[{\"id\":\"31\",\"title\":\"便民求助\",\"cares_num\":\"120\",\"all_post_num\":\"45\",\"brief\":\"有困难找邻居\"}]");
        Activity main = Screens.openTab("社区", "捡到一串钥匙");
        Views.tap(Screens.root(main), "搜索");
        Activity search = Screens.next(main);
        assertEquals(CommunitySearchActivity.class, search.getClass());

        EditText input = (EditText) Views.byId(search, "community_search_input");
        input.setText("求助");
        Views.tap(Screens.root(search), "搜索");
        Program.waitForText(search, "有困难找邻居");
        // The typed word reaches the request as the URL-encoded title parameter.
        assertTrue(server.last("community/bbs_forum_index").getPath().contains("title=%E6%B1%82%E5%8A%A9"));
        // Each search saves its word as a history row in the local database, one row here after
        // one search.
        List<CommunityBBSBean> history = Util.getFinalDb().findAll(CommunityBBSBean.class);
        assertEquals(1, history.size());
        assertEquals("求助", history.get(0).getTitle());

        // the next visit lists the word with the row that clears all; a tap on it searches it
        search.finish();
        Screens.pause();
        Views.tap(Screens.root(main), "搜索");
        Activity again = Screens.next(main);
        List<String> texts = Program.texts(Screens.root(again));
        assertTrue(texts.toString(), texts.contains("求助"));
        assertTrue(texts.toString(), texts.contains("清空所有历史记录"));
        // The count is taken first, so the wait only ends on a request sent by tapping the history
        // row.
        int before = server.requests("community/bbs_forum_index").size();
        Views.tap(Screens.root(again), "求助");
        Program.waitUntil(() -> server.requests("community/bbs_forum_index").size() > before);
        // A history tap also puts the word back into the input.
        assertEquals("求助", ((EditText) Views.byId(again, "community_search_input")).getText().toString());
    }

    @Test
    public void emptySearchSendsNothing() {
        Activity main = Screens.openTab("社区", "捡到一串钥匙");
        Views.tap(Screens.root(main), "搜索");
        Activity search = Screens.next(main);
        // Tapping search with no text shows a toast and sends no request.
        Views.tap(Screens.root(search), "搜索");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("community/bbs_forum_index").isEmpty());
    }
}
