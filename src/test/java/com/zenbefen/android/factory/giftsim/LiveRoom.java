/*
 * Sets up live room 301 for the giftsim tests and holds the helpers they share. serve registers
 * the room's detail, audience, chat, gift, balance and reward replies plus the push socket, and
 * returns the Socket that records what the app sends. open routes from the main screen to the room
 * and returns it once its title shows. The wait helpers poll through Program.waitUntil. Visit
 * gives each test a fresh server, and after the test it closes the room and resets the shared
 * values in Variable and the payment classes.
 */
package com.zenbefen.android.factory.giftsim;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.allinpay.appayassistex.APPayAssistEx;
import com.zenbefen.android.factory.engine.AnchorShowWSManager;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The live room of these tests: room 301's data on the content server, its websocket, and the way
 * the program opens it (a Go2Util route from the main screen).
 */
final class LiveRoom {

    /**
     * Push path of room 301; IMEngineTest expects the socket URL to start with it.
     */
    static final String SOCKET_PATH = "server_all/cloud_live/cloud_live_301";

    /**
     * isAnchor is written as a bare number, and every caller shown passes 0. Room id 301 and
     * anchor id 55 are the values the gift and ranking tests look for in requests.
     */
    static String detail(int isAnchor) {
        return "{\"id\":\"301\",\"title\":\"西湖边的音乐会\",\"brief\":\"傍晚的湖边\",\"watch_num\":\"12345\","
                + "\"status\":1,\"time_status\":1,\"time_status_text\":\"直播中\",\"anchor_id\":\"55\","
                + "\"anchor_info\":{\"anchor_username\":\"小林\"},\"chatroom_id\":\"301\",\"is_anchor\":" + isAnchor + ","
                + "\"camera_info\":[{\"type\":\"0\",\"play_stream_url\":\"\"}]}";
    }

    static final String AUDIENCE = "{\"users\":[{\"user_id\":\"2101\",\"username\":\"晴天\"},{\"user_id\":\"2102\",\"username\":\"阿杰\"}]}";
    /**
     * Two history entries: a type 1 chat line and a type 3 gift of goods 1.
     */
    static final String CHAT = "[{\"id\":\"903\",\"type\":\"1\",\"content\":\"主播唱得真好听\",\"user_id\":\"2101\",\"username\":\"晴天\"},"
            + "{\"id\":\"902\",\"type\":\"3\",\"user_id\":\"2102\",\"username\":\"阿杰\",\"gift_info\":{\"goods_id\":\"1\",\"goods_name\":\"鲜花\"}}]";
    /**
     * Gift 1 costs 10 and gift 5 costs 200, both in gold, so sending gift 1 from 300 gold leaves
     * 290.
     */
    static final String GIFTS = "{\"error_code\":0,\"result\":[{\"id\":\"1\",\"name\":\"鲜花\",\"icon\":\"\",\"value\":\"10\",\"slug\":\"gold\"},"
            + "{\"id\":\"5\",\"name\":\"火箭\",\"icon\":\"\",\"value\":\"200\",\"slug\":\"gold\"}]}";
    /**
     * The success answer for gift 1, with empty image parts.
     */
    static final String REWARD = "{\"error_code\":0,\"result\":{\"goods_name\":\"鲜花\",\"goods_id\":\"1\",\"goods_value\":\"10\","
            + "\"goods_icon\":{\"host\":\"\",\"dir\":\"\",\"filepath\":\"\",\"filename\":\"\",\"imgwidth\":60,\"imgheight\":60},"
            + "\"goods_img\":{\"host\":\"\",\"dir\":\"\",\"filepath\":\"\",\"filename\":\"\",\"imgwidth\":200,\"imgheight\":200,\"mtype\":\"png\"}}}";

    /** The websocket end of the server: the frames the app sent and the last open socket. */
    static final class Socket extends WebSocketListener {
        /**
         * The server's thread appends frames while tests read them, so the list is synchronized;
         * readers still lock it while iterating.
         */
        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Volatile because the server's thread writes it and the test thread polls it. Each open
         * replaces it, so after a reconnect it is the newest socket.
         */
        volatile WebSocket last;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            last = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            received.add(text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Binary frames are stored as UTF-8 text, so waitForFrame matches them like text
            // frames.
            received.add(bytes.utf8());
        }
    }

    /**
     * The gift list is answered 300 ms late, and the balance reply is 300 gold. The same Socket
     * listens on SOCKET_PATH and is returned so tests can wait on it and send through it.
     */
    static Socket serve(ContentServer server, int isAnchor) {
        Socket socket = new Socket();
        server.reply("anchorshow/getActivityDetail", detail(isAnchor))
                .reply("anchorshow/ChatroomInfo", AUDIENCE)
                .reply("anchorshow/CommentList", CHAT)
                // The panel reads the currency once its gifts came, so they come after it.
                .replyAfter("present/giftList", GIFTS, 300)
                .reply("present/coin_type", "{\"currency_type\":\"gold\",\"gold\":\"300\",\"credit1\":\"20\"}")
                .reply("present/reward", REWARD)
                .socket(SOCKET_PATH, socket);
        return socket;
    }

    /** Opens room 301 from the main screen, as a link to the room does, once its title shows. */
    static FragmentActivity open() {
        Activity main = Program.start();
        Map<String, String> params = new HashMap<>();
        params.put("id", "301");
        Go2Util.goTo(main, Go2Util.join("anchorshow", "ModAnchorShowDetail", params), "", "", null);
        // Program.next gives the screen the route started, which here is the room.
        FragmentActivity room = (FragmentActivity) Program.next(main);
        Program.waitForText(room, "西湖边的音乐会");
        return room;
    }

    static void waitForSocket(final Socket socket) {
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return socket.last != null;
            }
        });
    }

    /**
     * Polls until any frame the app sent contains part.
     */
    static void waitForFrame(final Socket socket, final String part) {
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Iterating a synchronized list needs its lock; otherwise a frame added meanwhile
                // could throw ConcurrentModificationException.
                synchronized (socket.received) {
                    for (String frame : socket.received) {
                        if (frame.contains(part)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /** The dialog fragment shown under this tag, once it is up. */
    static <T extends DialogFragment> T dialog(final FragmentActivity activity, final String tag) {
        // Waits until the fragment is added and has created its view, so callers can search that
        // view straight away.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
                return f != null && f.getView() != null;
            }
        });
        // The cast is unchecked; a wrong type shows up as a ClassCastException where the caller
        // assigns the result.
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }

    static void waitForText(final View root, final String text) {
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Program.texts(root).contains(text);
            }
        });
    }

    /**
     * Leaves the room: its pages stop listening to events, the room socket closes and the
     * balances and payment stand-ins go back to their start.
     */
    static void close(FragmentActivity room) {
        // room is null when a test ended before opening it, yet the socket and values below are
        // still reset.
        if (room != null) {
            for (Fragment f : room.getSupportFragmentManager().getFragments()) {
                EventUtil.getInstance().unregister(f);
            }
            EventUtil.getInstance().unregister(room);
        }
        AnchorShowWSManager.get().unregister();
        Variable.MEMBER_GOLD = "0";
        Variable.GOLD_OR_JIFEN = "0";
        PayTask.answerPaid(false);
        APPayAssistEx.answerPaid(false);
    }

    /** What each test of the room starts and ends with: a fresh content server, and the room left. */
    public abstract static class Visit {
        /**
         * room is set by each test when it opens the room, so tearDown can close it.
         */
        ContentServer server;
        FragmentActivity room;

        @Before
        public void setUp() {
            server = new ContentServer();
        }

        @After
        public void tearDown() {
            // The room is closed before the server stops.
            close(room);
            server.shutdown();
        }
    }

    /**
     * Only static helpers, so no instance is made.
     */
    private LiveRoom() {
    }
}
