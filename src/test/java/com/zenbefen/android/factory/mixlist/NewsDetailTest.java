/*
 * Opens an article from the news list and reads, through Robolectric's shadow, what the detail
 * page loaded into its WebView. detail_url answers ARTICLE and comment_count a count of 5.
 * pageHtml waits until loadDataWithBaseURL has been called and returns its data. The font size
 * test changes the size through the sheet's font popup, then opens the same article in a new page
 * to find the chosen size in that page's HTML.
 */
package com.zenbefen.android.factory.mixlist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.NewsDetailActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * A news article tapped in the news list opens in the article page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /**
     * Its id and title match row 1003 of NEWS, the row openArticle taps.
     */
    private static final String ARTICLE = MixListData.json("{'id':'1003','module_id':'news','content_id':'c1003',"
            + "'title':'延时服务上线','source':'政务发布','column_name':'推荐','is_comment':'1',"
            + "'content':'<p>办理时间延长至晚上八点。</p>'}");

    private ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        MixListData.serveNews(server);
        server.reply("publish/detail_url", ARTICLE)
                .reply("publish/comment_count", "{\"count\":\"5\"}");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void tappedArticleShowsItsTitleAndContent() {
        Activity page = openArticle();
        String html = pageHtml(page);
        assertTrue(html, html.contains("延时服务上线") && html.contains("<p>办理时间延长至晚上八点。</p>"));
        assertTrue(server.last("publish/detail_url").getPath().contains("id=1003"));
        // The count 5 from comment_count is shown as the label 评论 5.
        Program.waitForText(page, "评论 5");
    }

    @Test
    public void chosenFontSizeIsKeptForTheNextArticle() {
        Activity page = openArticle();
        pageHtml(page);
        Views.menu(page.getWindow().getDecorView(), 11).performClick();
        Activity sheet = Program.next(page);
        // The sheet is an activity of its own, reached through Program.next; its font item opens a
        // popup.
        Views.tapText(sheet.getWindow().getDecorView(), "字体设置");
        Program.idle();
        PopupWindow fonts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Views.tapText(fonts.getContentView(), "大");
        WebView web = (WebView) Views.byId(page, "news_detail_webview");
        // The open page gets the new size through a URL load that calls setFontSize, so the
        // shadow's last loaded URL shows the call.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("setFontSize('bigfont')"));

        // Finishing the page and opening the article anew checks that the size outlives the page:
        // the new HTML must carry the bigfont class.
        page.finish();
        assertTrue(pageHtml(openArticle()).contains("class=\"bigfont\""));
    }

    private Activity openArticle() {
        // Row 1003 can stand below the screen, so openNewsTab scrolls to it.
        Activity main = MixListData.openNewsTab("延时服务上线");
        Views.tap(main.getWindow().getDecorView(), "延时服务上线");
        Activity page = Program.next(main);
        assertTrue(page instanceof NewsDetailActivity);
        return page;
    }

    /** The page the web view was loaded with, once the article has come. */
    private static String pageHtml(Activity page) {
        final WebView web = (WebView) Views.byId(page, "news_detail_webview");
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Null until the article reply has come and the page has loaded its HTML.
                return shadowOf(web).getLastLoadDataWithBaseURL() != null;
            }
        });
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
