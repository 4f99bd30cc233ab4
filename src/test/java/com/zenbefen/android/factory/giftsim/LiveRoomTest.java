/*
 * Drives the live room screen against the content server: each test has LiveRoom.serve load the
 * room's replies, opens the room, then waits on visible text, recorded requests or room-socket
 * frames before it asserts. The server and room fields come from LiveRoom.Visit, so each test
 * assigns room itself after serving. The second argument to serve is 0 in the tests that expect no
 * host menu and 1 in the one that uses it.
 */
package com.zenbefen.android.factory.giftsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.ModAnchorShowDetailActivity;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The live room: room info, audience, chat history, sending a chat message, the host's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends LiveRoom.Visit {

    @Test
    public void roomShowsItsInfoAudienceAndChatHistory() throws Exception {
        LiveRoom.serve(server, 0);
        room = LiveRoom.open();
        // Waiting for the last chat history line gives the room's asynchronous loads time to land
        // before every text of the decor view is collected at once.
        Program.waitForText(room, "晴天：主播唱得真好听");
        List<String> texts = Program.texts(room.getWindow().getDecorView());
        assertTrue(texts.contains("小林"));
        assertTrue(texts.contains("1.2万人观看"));
        assertTrue(texts.contains("阿杰送出鲜花"));
        // Only the room's host gets the host menu.
        assertFalse(texts.contains("更多"));
        // The detail request carries the room id in its query string, while the audience request
        // below sends it in a form body as chatroom_id.
        assertTrue(server.last("anchorshow/getActivityDetail").getPath().contains("id=301"));
        // the audience is asked for on its own
        Program.waitUntil(() -> server.last("anchorshow/ChatroomInfo") != null);
        RecordedRequest audience = server.last("anchorshow/ChatroomInfo");
        assertTrue(audience.getBody().readUtf8().contains("chatroom_id=301"));
        // The header list only turns visible once the audience reply has been applied, so this
        // wait orders the audience load before the player check.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return room.findViewById(R.id.xx_detail_top_header_info_rv).getVisibility() == View.VISIBLE;
            }
        });
        // The audience hears the live: its player is not muted.
        Object player = ((ModAnchorShowDetailActivity) room).getPlayer();
        // isMute is read by reflection because it is not reachable otherwise; if the field is
        // renamed, getDeclaredField throws and the test fails through its throws clause.
        Field mute = player.getClass().getDeclaredField("isMute");
        mute.setAccessible(true);
        assertFalse(mute.getBoolean(player));
    }

    @Test
    public void chatMessageGoesToTheRoomSocketAndShows() {
        // The returned socket records the frames the room sends over its room connection.
        LiveRoom.Socket socket = LiveRoom.serve(server, 0);
        // The expected chat line starts with a member name, so the member is signed in before the
        // room opens.
        Program.signIn();
        room = LiveRoom.open();
        // The chat entry is used only after the ENTER_ROOM frame, so the message goes over a room
        // the socket has already joined.
        LiveRoom.waitForFrame(socket, "ENTER_ROOM");
        Views.assertTappable(room.findViewById(R.id.xx_detail_chat), "the chat entry");
        room.findViewById(R.id.xx_detail_chat).performClick();
        View editBox = room.findViewById(R.id.xx_detail_chat_view_edit);
        ((EditText) editBox.findViewById(R.id.et_content)).setText("大家晚上好");
        editBox.findViewById(R.id.btn_send).performClick();
        // The message must both reach the socket and come back on screen under the sender's name.
        LiveRoom.waitForFrame(socket, "大家晚上好");
        Program.waitForText(room, "测试用户：大家晚上好");
    }

    @Test
    public void hostMenuDeletesTheLive() {
        LiveRoom.serve(server, 1);
        // A success answer (ErrorCode "0") for the delete, which the room must get before it
        // finishes.
        server.reply("anchorshow/deleteActivity", "{\"ErrorCode\":\"0\",\"ErrorText\":\"\"}");
        Program.signIn();
        room = LiveRoom.open();
        Program.waitForText(room, "更多");
        Views.assertTappable(Views.withText(room.getWindow().getDecorView(), "更多"), "the host menu");
        Views.withText(room.getWindow().getDecorView(), "更多").performClick();
        // The host menu is a PopupWindow outside the activity's view tree, so its items are looked
        // up from the popup's content view, not the decor view.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        // A live already on air offers no start.
        assertFalse(Program.texts(menu.getContentView()).contains("开始直播"));
        Views.withText(menu.getContentView(), "删除直播").performClick();
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return room.isFinishing();
            }
        });
        // The delete body holds only the room id, with no other form field.
        assertEquals("activity_id=301", server.last("anchorshow/deleteActivity").getBody().readUtf8());
    }
}
