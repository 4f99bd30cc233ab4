/*
 * Reaches the search page through the local list's search row and checks two cases. search/search
 * answers two contents, and search/search_subscribe a block of one source. A typed keyword must
 * ask both paths and show both replies. An empty keyword must give a toast and send nothing.
 * openSearch also checks that the started page's sign is search.
 */
package com.zenbefen.android.factory.mixlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The search box of the news list opens the search page (module "search"), which shows the
 * found sources and contents of a keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        MixListData.serveNews(server);
        // Content 1007 is not in NEWS, so seeing its title shows the search reply was bound.
        server.reply("search/search", MixListData.json("[{'id':'1001','title':'地铁四号线今日开通','module_id':'news',"
                        + "'bundle_id':'news','column_name':'推荐'},{'id':'1007','title':'地铁站点一览','module_id':'news',"
                        + "'bundle_id':'news','column_name':'交通'}]"))
                .reply("search/search_subscribe", MixListData.json("{'title':'相关订阅','list':[{'site_id':'301','name':'地铁发布'}]}"));
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void keywordShowsTheFoundSourcesAndContents() {
        Activity search = openSearch();
        ((EditText) Views.byId(search, "search1_edittext")).setText("地铁");
        Views.tap(search.getWindow().getDecorView(), "搜索");
        Program.waitForText(search, "地铁站点一览");
        assertTrue(Program.texts(search.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("地铁四号线今日开通", "相关订阅", "地铁发布")));
        // Both requests must carry the same key value in their query.
        assertTrue(server.last("search/search").getPath().contains("key=%E5%9C%B0%E9%93%81"));
        assertTrue(server.last("search/search_subscribe").getPath().contains("key=%E5%9C%B0%E9%93%81"));
    }

    @Test
    public void emptyKeywordIsRefused() {
        Activity search = openSearch();
        Views.tap(search.getWindow().getDecorView(), "搜索");
        // An empty box is refused on the client with this toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // No request at all may reach the search path for an empty keyword.
        assertTrue(server.requests("search/search").isEmpty());
    }

    /** 新闻 → the local list's row → its search box → the search page. */
    private Activity openSearch() {
        Activity main = MixListData.openNewsTab("进入本地频道");
        Views.tap(main.getWindow().getDecorView(), "进入本地频道");
        Activity local = Program.next(main);
        // The local list shows a search row because row 1005's outlink carries showSearch in its
        // mxu_params.
        Views.tapRow(local.getWindow().getDecorView(), "搜索");
        Activity search = Program.next(local);
        assertEquals("search", Program.extra(search.getIntent()).getString("sign"));
        return search;
    }
}
