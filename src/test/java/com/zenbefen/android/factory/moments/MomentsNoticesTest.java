/*
 * Opens the notices screen by route from the main screen and checks that it lists the comment
 * notice and the praise notice the server returns. setUp adds the notice reply on top of the feed
 * defaults and signs in before any screen opens. The test routes through Go2Util, takes the next
 * activity, and waits for the second notice's author to appear before it reads the screen's texts.
 */
package com.zenbefen.android.factory.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zenbefen.android.factory.ModMomentsStyle2NewsActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The notices screen (消息), opened by its route, lists comments and praises of the
 * member's posts.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsNoticesTest {

    /**
     * Two notices on the same post. Id 1 (noticetype 1) carries content and a to_user_name and
     * must show as a reply line. Id 2 (noticetype 2) has no content and must show the praise view.
     */
    private static final String NOTICES = "[{\"id\":\"1\",\"content\":\"拍得真好\",\"user_id\":\"22\",\"user_name\":\"阿明\","
            + "\"to_user_name\":\"湖边散步\",\"post_content\":\"西湖边的晚霞\",\"noticetype\":\"1\",\"create_time\":\"1700000300\"},"
            + "{\"id\":\"2\",\"user_id\":\"7\",\"user_name\":\"夜跑团\",\"post_content\":\"西湖边的晚霞\",\"noticetype\":\"2\","
            + "\"create_time\":\"1700000400\"}]";

    private ContentServer server;

    @Before
    public void setUp() {
        server = MomentsData.serveFeed(new ContentServer()).reply("moments/getCircleNoticeDetail", NOTICES);
        Program.signIn();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void noticesListCommentsAndPraises() {
        Activity main = MomentsData.openMomentsTab("西湖边的晚霞");
        // join builds the route from module moments and page ModMomentsStyle2News with no
        // parameters; goTo starts it from the main activity.
        Go2Util.goTo(main, Go2Util.join("moments", "ModMomentsStyle2News", null), "", "", null);
        Activity news = Program.next(main);
        assertEquals(ModMomentsStyle2NewsActivity.class, news.getClass());
        // 夜跑团 is the author of the second notice, so once it shows, both rows have been bound.
        Program.waitForText(news, "夜跑团");
        List<String> texts = Program.texts(news.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("消息"));
        assertTrue(texts.toString(), texts.contains("阿明"));
        // The expected line is built from the first notice: 回复了, then to_user_name, a full-width
        // colon, then content.
        assertTrue(texts.toString(), texts.contains("回复了湖边散步：拍得真好"));
        View praise = Views.shownById(news.getWindow().getDecorView(), "moments_message_praise");
        assertTrue("the praise notice shows its heart", praise != null);
        // The first page request must ask for offset 0 and count 10.
        assertTrue(server.last("moments/getCircleNoticeDetail").getPath().contains("offset=0&count=10"));
    }
}
