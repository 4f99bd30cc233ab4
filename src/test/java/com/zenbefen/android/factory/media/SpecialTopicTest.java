/*
 * Tests a special topic opened from the apps grid. With the topic detail and its items served, the
 * page must be the style 7 detail activity. It must show the head's brief, one chip per item
 * column and the items. The items request must name topic 3001 and start at offset 0.
 */
package com.zenbefen.android.factory.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * A special topic (an app of the grid) shows its head, its column chips and its items
 * grouped by column.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SpecialTopicTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // The head and the items come from two endpoints, so both must be served.
        server.reply("special/special_detail", MediaData.SPECIAL)
                .reply("special/special_content", MediaData.SPECIAL_ITEMS);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void topicShowsHeadColumnsAndItems() {
        Activity main = MediaData.openApps(server);
        // This grid entry carries content_fromid 3001, which the page passes on as the topic id.
        Views.tap(main.getWindow().getDecorView(), "文化节专题");
        Activity page = Program.next(main);
        // The class is checked by simple name, so any rename of the activity breaks this line.
        assertEquals("ModSpecialStyle7Detail1Activity", page.getClass().getSimpleName());
        Program.waitForText(page, "非遗展区探馆");
        // the topic's head comes with its own reply, apart from the items
        Program.waitForText(page, "一年一度的城市文化节");
        List<String> texts = Program.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("一年一度的城市文化节"));
        // These two texts are the column_name values of the two items.
        assertTrue(texts.toString(), texts.contains("最新动态"));
        assertTrue(texts.toString(), texts.contains("现场视频"));
        assertTrue(texts.toString(), texts.contains("文化节开幕式今晚举行"));
        String path = server.last("special/special_content").getPath();
        // The first page of items must be asked for with id=3001 and offset=0.
        assertTrue(path, path.contains("id=3001") && path.contains("offset=0"));
    }
}
