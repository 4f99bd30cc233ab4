/*
 * Sends gift notices down the room's websocket and checks the two gift banners. Each test serves
 * the room, opens it and waits for the join frame before sending. A single gift fills the first
 * banner and a chat line. A second gift sent while the first still shows takes the other banner.
 * Advancing the main looper shows each banner hiding on its own timer.
 */
package com.zenbefen.android.factory.giftsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.testsupport.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A gift notice of the room shows a gift banner and a chat line.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftAnimTest extends LiveRoom.Visit {

    /**
     * Builds a NOTIFY frame of type SEND_GIFT by plain concatenation, so the values must not
     * contain quotes or backslashes. The portrait is empty and no goods image is given.
     */
    static String giftFrame(String id, String userId, String name, String gift) {
        return "{\"msgId\":\"" + id + "\",\"type\":\"NOTIFY\",\"content\":{\"notifyType\":\"SEND_GIFT\",\"message\":\"" + gift + "\","
                + "\"goodId\":\"1\",\"userInfo\":{\"userId\":\"" + userId + "\",\"name\":\"" + name + "\",\"portrait\":\"\"}}}";
    }

    @Test
    public void giftNoticeShowsABanner() {
        LiveRoom.Socket socket = LiveRoom.serve(server, 0);
        room = LiveRoom.open();
        // The join frame means the room has connected and socket.last is set, so the gift reaches
        // a joined room.
        LiveRoom.waitForFrame(socket, "ENTER_ROOM");
        socket.last.send(giftFrame("g1", "2101", "晴天", "鲜花"));
        Program.waitForText(room, "晴天送出鲜花");
        View banner = room.findViewById(R.id.view_gift_anim_b);
        // A gift without a goods image still plays its banner.
        waitVisible(banner);
        List<String> texts = Program.texts(banner);
        assertTrue(texts.toString(), texts.contains("晴天") && texts.contains("送出 鲜花"));
    }

    @Test
    public void twoGiftsShowInTwoBannersAndEachEndsOnItsOwn() {
        LiveRoom.Socket socket = LiveRoom.serve(server, 0);
        room = LiveRoom.open();
        LiveRoom.waitForFrame(socket, "ENTER_ROOM");
        final View first = room.findViewById(R.id.view_gift_anim_b);
        final View second = room.findViewById(R.id.view_gift_anim_a);
        socket.last.send(giftFrame("g1", "2101", "晴天", "鲜花"));
        waitVisible(first);
        // One second of looper time passes, so the second gift arrives while the first banner is
        // still up and goes to the other banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        socket.last.send(giftFrame("g2", "2102", "阿杰", "火箭"));
        waitVisible(second);
        assertTrue(Program.texts(second).contains("送出 火箭"));
        // The first banner ends while the second still shows.
        for (int i = 0; i < 50 && first.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        for (int i = 0; i < 50 && second.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.INVISIBLE, second.getVisibility());
    }

    /**
     * Polls until the view is visible; the gift tests share this helper.
     */
    static void waitVisible(final View view) {
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }
}
