/*
 * Exercises SpotShowWSManager, reached through its shared get(), against a socket the content
 * server serves. setUp signs in, initialises the manager and installs a listener that records each
 * callback as a string in events; register joins spot 88 and tearDown unregisters before shutting
 * the server. Tests only wait on those strings, so the order is: serve or fail the path, register,
 * then wait for an event.
 */
package com.zenbefen.android.factory.giftsim;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.websocket.SpotIMCallback;
import com.zenbefen.android.factory.websocket.SpotShowWSManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okio.ByteString;

/**
 * The live spot's push engine: joins the spot's group under the content server address as the
 * signed-in member, passes text and binary frames on as text, and reconnects after a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotIMEngineTest {

    /**
     * The socket path for the spot; it ends with 88, the id register passes.
     */
    static final String PATH = "server_all/tuwenol/tuwenol_88";

    ContentServer server;
    LiveRoom.Socket socket;
    /**
     * Wrapped with synchronizedList so the listener's adds and the waits' contains checks don't
     * interleave.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() {
        server = new ContentServer();
        socket = new LiveRoom.Socket();
        Program.signIn();
        SpotShowWSManager.get().init(RuntimeEnvironment.getApplication());
        SpotShowWSManager.get().setEventListener(new SpotIMCallback() {
            @Override
            public void onReceiveMessage(String text) {
                events.add("message:" + text);
            }

            @Override
            public void onOpen() {
                events.add("open");
            }

            @Override
            public void onReconnect() {
                events.add("reconnect");
            }

            // Closing and closed are not recorded, since no test waits on them.
            @Override
            public void onClosing(int code, String reason) {
            }

            @Override
            public void onClosed(int code, String reason) {
            }

            @Override
            public void onFailure(String error) {
                events.add("failure");
            }
        });
    }

    void register() {
        SpotShowWSManager.get().register(RuntimeEnvironment.getApplication(), "88");
    }

    @After
    public void tearDown() {
        SpotShowWSManager.get().unregister();
        server.shutdown();
    }

    void waitForEvent(final String event) {
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    @Test
    public void joinsTheSpotGroupAndPassesFramesOnAsText() {
        server.socket(PATH, socket);
        register();
        waitForEvent("open");
        // The first request to the path is the socket upgrade, whose path keeps the query string.
        String url = server.requests(PATH).get(0).getPath();
        assertTrue(url, url.startsWith("/" + PATH + "?"));
        // 1001 is the member id of the member signed in by setUp.
        assertTrue(url, url.contains("member_id=1001"));
        socket.last.send("{\"id\":\"1\",\"content\":\"开奖啦\"}");
        waitForEvent("message:{\"id\":\"1\",\"content\":\"开奖啦\"}");
        // A binary frame holding UTF-8 bytes must reach the listener as the same text.
        socket.last.send(ByteString.encodeUtf8("{\"id\":\"2\"}"));
        waitForEvent("message:{\"id\":\"2\"}");
    }

    @Test
    public void reconnectsAfterAFailedConnection() {
        // A 503 makes the first connection fail and report failure.
        server.fail(PATH, 503);
        register();
        waitForEvent("failure");
        // The socket is served only after the failure, so only a retry can open it.
        server.socket(PATH, socket);
        // Advances the main looper by up to 30 steps of 10 seconds, 300 seconds in all, so a
        // delayed retry comes due; it stops early once open is seen.
        for (int i = 0; i < 30 && !events.contains("open"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Program.idle();
        }
        // the new connection opens on the network's own time
        waitForEvent("open");
        // Both the reconnect callback and the new open must have been recorded.
        assertTrue(events.toString(), events.contains("reconnect") && events.contains("open"));
    }
}
