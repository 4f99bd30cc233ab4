/*
 * Opens the news tab and checks that the three columns of COLUMNS appear as tabs, that column_url
 * is asked exactly once, and that the first list asks content_url for column 1. Tapping the third
 * tab must then lead to a content_url request for column 3. That request is waited for because
 * loads happen off the test thread.
 */
package com.zenbefen.android.factory.mixlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The news tab of the main screen shows the columns of column_url as tabs, and each tab's
 * list asks content_url for its own column.
 */
@RunWith(RobolectricTestRunner.class)
public class Mix13NewsTabTest {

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

    @Test
    public void newsTabShowsTheColumnsAndEachTabLoadsItsColumn() {
        final Activity main = MixListData.openNewsTab("地铁四号线今日开通");
        List<String> texts = Program.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("推荐", "本地", "财经")));
        assertEquals(1, server.requests("mixlist13/column_url").size());
        // The message shows the latest path, while the check looks at the first request, which
        // belongs to the first tab.
        assertTrue(server.last("mixlist13/content_url").getPath(),
                server.requests("mixlist13/content_url").get(0).getPath().contains("column_id=1"));

        Views.tap(main.getWindow().getDecorView(), "财经");
        // Only the latest request is checked, so an earlier request for another column does not
        // satisfy the wait.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.last("mixlist13/content_url").getPath().contains("column_id=3");
            }
        });
    }
}
