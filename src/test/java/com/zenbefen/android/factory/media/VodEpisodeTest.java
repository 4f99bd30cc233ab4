/*
 * Tests the path from the live/VOD tab to a column and then to its first programme. The episode
 * page must be the style 3 VOD detail activity, list both programmes, and load its VideoView with
 * the first programme's video. Its programmes request must name column 33.
 */
package com.zenbefen.android.factory.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.VideoView;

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
 * An episode of a VOD column plays on its own page, with the column's other episodes below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class VodEpisodeTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        MediaData.serveMixMedia(server);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void episodePlaysWithTheOtherEpisodes() {
        Activity main = MediaData.openTab("视听", "美食地图");
        Views.tap(main.getWindow().getDecorView(), "美食地图");
        Activity column = Program.next(main);
        // Taps the row holding this title, not the text view alone.
        Views.tapRow(column.getWindow().getDecorView(), "第一集：老街的清晨");
        Activity page = Program.next(column);
        assertEquals("ModMixMediaStyle3VodDetail1Activity", page.getClass().getSimpleName());
        Program.waitForText(page, "第二集：码头旧事");
        assertTrue(Program.texts(page.getWindow().getDecorView()).contains("第一集：老街的清晨"));
        // Robolectric's shadow VideoView keeps the path it was given. The path must be the tapped
        // programme's video, vod/311.mp4.
        VideoView video = Views.first(page.getWindow().getDecorView(), VideoView.class);
        assertEquals("vod/311.mp4", shadowOf(video).getVideoPath());
        assertTrue(server.last("mixmedia/vod_list").getPath().contains("column_id=33"));
    }
}
