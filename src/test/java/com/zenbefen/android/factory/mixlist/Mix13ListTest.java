/*
 * Opens the news tab on NEWS and checks that a row of each kind is bound: the headline strip, the
 * top row, a news row and the video row with its duration text. It then taps a news row, checks
 * that its title turns to the read color, and checks that the tap starts ModuleHostActivity with
 * the row's module_id as sign and its id. Last, it scrolls to a lower row to see its subscribe
 * source's name.
 */
package com.zenbefen.android.factory.mixlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenbefen.android.factory.ModuleHostActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The list of a news tab shows its rows of every kind (headlines, tops, news, video) and a
 * row opens its detail route.
 */
@RunWith(RobolectricTestRunner.class)
public class Mix13ListTest {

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
    public void listShowsTheRowsAndARowOpensItsRoute() {
        Activity main = MixListData.openNewsTab("地铁四号线今日开通");
        List<String> texts = Program.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("头条一：夏粮收购启动"));
        assertTrue(texts.toString(), texts.contains("置顶：防汛安全提示"));
        assertTrue(texts.toString(), texts.contains("航拍湿地候鸟"));
        // 02:15 is the format_duration of video row 1002, so finding it shows the video row was
        // bound.
        assertTrue(texts.toString(), texts.contains("02:15"));

        TextView title = Views.withText(main.getWindow().getDecorView(), "地铁四号线今日开通");
        // The unread color, read before the tap so that the change after it can be compared.
        assertEquals(0xff333333, title.getCurrentTextColor());
        Views.tap(main.getWindow().getDecorView(), "地铁四号线今日开通");
        // an opened item is marked read
        assertEquals(0xff858585, title.getCurrentTextColor());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ModuleHostActivity.class.getName(), started.getComponent().getClassName());
        // The sign is the row's module_id, and the id is its id from NEWS rather than its
        // content_id.
        assertEquals("mixlist12", Program.extra(started).getString("sign"));
        assertEquals("1001", Program.extra(started).getString("id"));

        // further down, a row with a source shows the source's name above it
        MixListData.scrollTo(main, "延时服务上线");
        texts = Program.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("政务发布"));
    }
}
