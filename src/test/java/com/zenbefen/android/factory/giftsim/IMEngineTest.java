/*
 * Tests the room's websocket against the content server. A signed-in room connects on the push
 * path with the member's id and token in the query and sends its join frame. It shows chat frames
 * whether they come as text or as UTF-8 binary. When the first attempts fail with 503, advancing
 * time brings a new attempt that connects and joins.
 */
package com.zenbefen.android.factory.giftsim;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenbefen.android.factory.testsupport.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import okio.ByteString;

/**
 * The room's IM engine: the websocket under the configured address, frames both ways (text and
 * binary), and reconnecting after a failed connection.
 */
@RunWith(RobolectricTestRunner.class)
public class IMEngineTest extends LiveRoom.Visit {

    /**
     * Chat frames from two users. The room shows each one as name, a full-width colon, then the
     * content.
     */
    static final String TEXT_FRAME = "{\"msgId\":\"m1\",\"type\":\"TEXT\",\"content\":{\"content\":\"你好呀\",\"chat\":true,"
            + "\"userInfo\":{\"userId\":\"7\",\"name\":\"路人甲\",\"portrait\":\"\"}}}";
    static final String BINARY_FRAME = "{\"msgId\":\"m2\",\"type\":\"TEXT\",\"content\":{\"content\":\"二进制也能看\",\"chat\":true,"
            + "\"userInfo\":{\"userId\":\"8\",\"name\":\"路人乙\",\"portrait\":\"\"}}}";

    @Test
    public void roomJoinsItsSocketAndShowsTextAndBinaryFrames() {
        LiveRoom.Socket socket = LiveRoom.serve(server, 0);
        Program.signIn();
        room = LiveRoom.open();
        LiveRoom.waitForSocket(socket);
        // The socket is the configured push path under the content server, with the member's
        // identity in the query.
        String url = server.requests(LiveRoom.SOCKET_PATH).get(0).getPath();
        assertTrue(url, url.startsWith("/" + LiveRoom.SOCKET_PATH + "?"));
        assertTrue(url, url.contains("member_id=1001") && url.contains("access_token=token-1001"));
        LiveRoom.waitForFrame(socket, "ENTER_ROOM");

        socket.last.send(TEXT_FRAME);
        Program.waitForText(room, "路人甲：你好呀");
        // The same kind of JSON sent as binary is read as UTF-8 and shown like a text frame.
        socket.last.send(ByteString.encodeUtf8(BINARY_FRAME));
        Program.waitForText(room, "路人乙：二进制也能看");
    }

    @Test
    public void socketReconnectsAfterAFailedConnection() {
        final LiveRoom.Socket socket = LiveRoom.serve(server, 0);
        // Socket attempts get 503 until the path is served as a socket again below.
        server.fail(LiveRoom.SOCKET_PATH, 503);
        room = LiveRoom.open();
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests(LiveRoom.SOCKET_PATH).size() >= 1;
            }
        });
        // The push server is back: a later try connects, and the room joins.
        server.socket(LiveRoom.SOCKET_PATH, socket);
        // Advances the main looper 10 seconds at a time, at most 30 times, until a connection
        // opens; idle then runs what that time made due.
        for (int i = 0; i < 30 && socket.last == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Program.idle();
        }
        LiveRoom.waitForFrame(socket, "ENTER_ROOM");
        socket.last.send(TEXT_FRAME);
        Program.waitForText(room, "路人甲：你好呀");
    }
}
