/*
 * Covers the news list rules that only show across several requests or on failure. Each test opens
 * the news tab on the serveNews replies, then swaps or adds replies on the ContentServer before
 * the action that should ask for them. It waits with Program.waitUntil because requests and
 * replies are handled off the test thread. Paging checks the offset sent and how repeated ids are
 * merged, not-interested and subscribing check the POST bodies, a 500 reply checks the retry view,
 * and the mix list 12 test checks ad placement and the saved city sent for a local column.
 */
package com.zenbefen.android.factory.mixlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.views.recyclerview.CCRecyclerViewLayout;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Rules and error paths of the news lists: paging and repeated items, "not interested",
 * subscribing, a failed load, ads at their place and the mix list 12 city mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MixListRulesTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        MixListData.serveNews(server);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Polls until at least count requests have reached the path; more are allowed, since scrolling
     * can send extra loads.
     */
    private void waitForRequests(final String path, final int count) {
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests(path).size() >= count;
            }
        });
    }

    @Test
    public void nextPageAsksFromTheLastOffsetShowsOnlyNewRowsAndStopsAtTheEnd() {
        Activity main = MixListData.openNewsTab("地铁四号线今日开通");
        // Replaces the reply before the pull-up, so the next page gets NEWS_PAGE_2 instead of NEWS
        // again.
        server.reply("mixlist13/content_url", MixListData.NEWS_PAGE_2);
        Views.pullUp(Views.first(root(main), CCRecyclerViewLayout.class));
        final RecordedRequest[] nextPage = new RecordedRequest[1];
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Keeps the last request that has an offset; the first load is not expected to
                // carry one, so a match means the next page was asked for.
                for (RecordedRequest request : server.requests("mixlist13/content_url")) {
                    if (request.getPath().contains("offset=")) {
                        nextPage[0] = request;
                    }
                }
                return nextPage[0] != null;
            }
        });
        String path = nextPage[0].getPath();
        // offset=3 is the offset NEWS returned, and group=0 with column_id=1 ties the page to the
        // first tab.
        assertTrue(path, path.contains("offset=3") && path.contains("group=0") && path.contains("column_id=1"));
        // the new row comes at the end of the list; the one already shown is not listed again
        final int asked = server.requests("mixlist13/content_url").size();
        MixListData.scrollTo(main, "第二页新闻");
        List<String> titles = new ArrayList<>();
        for (Object row : Views.first(root(main), CCRecyclerViewLayout.class).getAdapter().getItems()) {
            titles.add(((Mix13Bean) row).getTitle());
        }
        // Equal first and last indexes mean row 1001 of NEWS_PAGE_2 was not added a second time;
        // titles stand in for the ids here.
        assertEquals(titles.toString(), titles.indexOf("地铁四号线今日开通"), titles.lastIndexOf("地铁四号线今日开通"));
        // The new row 1004 must be the last of the adapter's items.
        assertEquals(titles.toString(), titles.size() - 1, titles.indexOf("第二页新闻"));

        // a page with nothing new ends the paging (the list's end, once scrolled to, may have
        // asked for it already)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Views.pullUp(Views.first(root(main), CCRecyclerViewLayout.class));
        // One request beyond the earlier count; content_url still answers NEWS_PAGE_2, whose rows
        // are all shown by now, so that page has nothing new.
        waitForRequests("mixlist13/content_url", asked + 1);
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The end of paging is shown as a toast with this text.
                return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void notInterestedSendsTheReasonsAndTheItemAndDropsTheRow() {
        Activity main = MixListData.openNewsTab("地铁四号线今日开通");
        // In NEWS only row 1001 carries feedbacks, and it is that row the test expects to be
        // dropped.
        View close = Views.shownById(root(main), "close_img_1");
        close.performClick();
        // The reasons come in a popup window, taken as the latest one the application has shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        Views.tap(popup.getContentView(), "内容重复");
        Views.tap(popup.getContentView(), "确定");
        waitForRequests("publish/newsDontLike", 1);
        // the row goes once the server has taken the reasons
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Program.texts(Views.first(root(main), CCRecyclerViewLayout.class)).contains("地铁四号线今日开通");
            }
        });
        String body = server.last("publish/newsDontLike").getBody().readUtf8();
        // The form body sends the picked feedback's value rather than its name, and the row's
        // content_id rather than its id.
        assertTrue(body, body.contains("tags=repeat"));
        assertTrue(body, body.contains("cid=c1001"));
        Program.idle();
        List<String> texts = Program.texts(Views.first(root(main), CCRecyclerViewLayout.class));
        assertFalse(texts.toString(), texts.contains("地铁四号线今日开通"));
        assertTrue(texts.toString(), texts.contains("航拍湿地候鸟"));
    }

    @Test
    public void subscribingAfterSignInSendsTheSourceAndShowsItSubscribed() {
        server.reply("publish/har_subscribe", "{\"ErrorCode\":0}");
        // The subscribe request is expected from a signed-in program, so sign-in comes before the
        // tab opens.
        Program.signIn();
        Activity main = MixListData.openNewsTab("政务发布");
        Views.tap(root(main), "+ 订阅");
        waitForRequests("publish/har_subscribe", 1);
        RecordedRequest request = server.last("publish/har_subscribe");
        assertEquals("POST", request.getMethod());
        // site_id 301 belongs to the subscribe block of row 1003 in NEWS, the row that shows 政务发布.
        assertTrue(request.getBody().readUtf8().contains("site_id=301"));
        Program.waitForText(main, "已订阅");
    }

    @Test
    public void failedFirstLoadShowsTheFailureViewWhichRetries() {
        // content_url answers 500 until its reply is replaced, so the first load ends on the
        // failure view whose text openNewsTab waits for.
        server.fail("mixlist13/content_url", 500);
        Activity main = MixListData.openNewsTab("加载失败，点击重试");
        // Registered before the tap, so the retry gets NEWS.
        server.reply("mixlist13/content_url", MixListData.NEWS);
        Views.tap(root(main), "加载失败，点击重试");
        Program.waitForText(main, "地铁四号线今日开通");
    }

    @Test
    public void mix12PutsAdsAtTheirPlaceAndSendsTheSavedCityOfALocalColumn() {
        // Saved as a JSON string under that preference key before the program starts, so the list
        // finds a city without a picker run in this test.
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication())
                .put("sp_key_current_selected_location", "{\"id\":\"12\",\"city\":\"宁波\"}");
        // mixlist12 needs its own content, ad and adc replies, since serveNews covers only
        // mixlist13.
        server.reply("mixlist12/content_url", MixListData.MIX12)
                .reply("mixlist12/ad_news", MixListData.json("[{'id':'9101','title':'要闻广告','link':'mxuinner://mixlist13/',"
                        + "'param':{'pos':{'cssid':'2','position':'1'}}}]"))
                .reply("mixlist12/adc", "[]");
        // Row 1006's outlink opens mixlist12 with localColumn in its mxu_params, which is what
        // makes it a local column.
        Activity main = MixListData.openNewsTab("进入要闻列表");
        Views.tap(root(main), "进入要闻列表");
        Activity list = Program.next(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Program.waitForText(list, "要闻广告");
        // the ads and the news come with replies of their own
        Program.waitForText(list, "快讯：马拉松明日开跑");
        Program.waitForText(list, "订阅推荐");
        List<String> texts = Program.texts(root(list));
        int ad = texts.indexOf("要闻广告");
        // The ad asks for position 1, so it must land after the headline strip and before the
        // subscribe block that MIX12 places at position 2; the texts follow view order.
        assertTrue(texts.toString(), texts.indexOf("快讯：马拉松明日开跑") < ad && ad < texts.indexOf("订阅推荐"));
        String path = server.last("mixlist12/content_url").getPath();
        // The location_city value must be the city saved in preferences above.
        assertTrue(path, path.contains("location_city=%E5%AE%81%E6%B3%A2"));
    }
}
