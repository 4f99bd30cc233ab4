/*
 * Checks the live room's chat from end to end. A signed-in viewer opens a live, the room joins its
 * chat socket, and a typed message goes out over that socket and also appears in the room's list.
 * A frame pushed from the server side then shows up as well. The fake content server serves the
 * home, the live's detail and the socket path. ChatSocket records what the app sends, so the test
 * can wait for it and later push frames back through the same connection.
 */
package com.zenbefen.android.factory.anchor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.engine.AnchorShowWSManager;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the tests look at
@Config(qualifiers = "w360dp-h1400dp")
public class AnchorLiveChatTest {

    /**
     * A server frame in the shape the room renders. The nested content text and the userInfo name
     * come out on screen as "name：text".
     */
    static final String PUSHED = "{\"msgId\":\"m1\",\"type\":\"TEXT\",\"content\":{\"content\":\"你好呀\",\"chat\":true,"
            + "\"userInfo\":{\"userId\":\"7\",\"name\":\"路人甲\",\"portrait\":\"\"}}}";

    /** The push server's end of the room's chat socket. */
    static final class ChatSocket extends WebSocketListener {
        /**
         * Synchronized because OkHttp delivers messages on its own thread while the test thread
         * reads them through got.
         */
        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Volatile so the test thread sees the socket that onOpen set on OkHttp's thread. It stays
         * null until the app connects.
         */
        volatile WebSocket open;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            open = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            received.add(text);
        }

        boolean got(String part) {
            // Iterating a synchronized list needs its lock held by hand. Without it, a frame added
            // mid-loop can throw ConcurrentModificationException.
            synchronized (received) {
                for (String frame : received) {
                    if (frame.contains(part)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    ContentServer server;
    ChatSocket socket = new ChatSocket();

    @Before
    public void setUp() {
        server = new ContentServer();
        com.zenbefen.android.login.LocalLogin.signOut(org.robolectric.RuntimeEnvironment.getApplication());
        AnchorData.serveHome(server);
        server.reply("anchorshow/getActivityDetail", AnchorSheetsTest.DETAIL)
                .socket("server_all/cloud_live/cloud_live_301", socket);
    }

    @After
    public void tearDown() {
        // The manager is reached through a static get(), so its registration would outlive a
        // single test. It is dropped before the server stops.
        AnchorShowWSManager.get().unregister();
        server.shutdown();
    }

    @Test
    public void viewerChatsInTheRoomAndSeesPushedMessages() {
        Program.signIn();
        Activity live = AnchorSheetsTest.openLive();
        // Waiting for the room's ENTER_ROOM frame proves the socket is open, so socket.open is no
        // longer null when it is used below.
        Program.waitUntil(() -> socket.got("ENTER_ROOM"));

        Views.assertTappable(Views.withText(live.getWindow().getDecorView(), "说点什么…"), "the chat entry");
        Views.tap(live.getWindow().getDecorView(), "说点什么…");
        View box = Views.byId(live, "anchorshow1_detail_chat_edit_box");
        assertTrue(box.isShown());
        ((EditText) Views.byId(box, "et_content")).setText("大家晚上好");
        Views.byId(box, "btn_send").performClick();
        // The message must both reach the server as a frame and be echoed locally, prefixed with
        // the signed-in user's name.
        Program.waitUntil(() -> socket.got("大家晚上好"));
        Program.waitForText(live, "测试用户：大家晚上好");

        // Pushes PUSHED down the open connection the way the server would. The room must then
        // parse it and list it under the sender's name.
        socket.open.send(PUSHED);
        Program.waitForText(live, "路人甲：你好呀");
    }
}
