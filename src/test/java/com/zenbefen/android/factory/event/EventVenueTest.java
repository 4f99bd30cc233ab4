/*
 * Walks the event editor's venue flow from the main screen. The editor is opened through a Go2Util
 * route, and its address row starts the address picker for a result. A search with no map match
 * keeps the typed text, and the picker's result is fed back to the editor. The editor must then
 * show that text as the venue.
 */
package com.zenbefen.android.factory.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.EventSelectAddressActivity;
import com.zenbefen.android.factory.ModEventStyle1EditActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventVenueTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // Replies the editor can ask for when it opens; reply returns the server, so the calls
        // chain.
        server.reply("event/bbs_type_list", "[{\"id\":\"1\",\"name\":\"运动\"}]")
                .reply("event/bbs_forum_for_post", "[{\"id\":\"3\",\"title\":\"户外\"}]");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void typedVenueIsKeptWhenTheMapFindsNothing() {
        Program.signIn();
        Activity main = Program.start();
        Bundle bundle = new Bundle();
        bundle.putString("post_type", "2");
        // as the moments screen's "发起活动" opens the editor
        Go2Util.goTo(main, Go2Util.join("event", "ModEventStyle1Edit", null), "", "", bundle);
        Intent editIntent = shadowOf(main).getNextStartedActivity();
        ActivityController<ModEventStyle1EditActivity> editor =
                Robolectric.buildActivity(ModEventStyle1EditActivity.class, editIntent).setup();
        EventTestUtil.later(500);

        Views.assertTappable(EventTestUtil.view(editor.get(), "event_address_rl"), "活动地点");
        EventTestUtil.view(editor.get(), "event_address_rl").performClick();
        // The row starts the picker for a result. This record keeps the intent that is used again
        // when the result is handed back.
        ShadowActivity.IntentForResult forResult = shadowOf(editor.get()).getNextStartedActivityForResult();
        assertEquals(EventSelectAddressActivity.class.getName(), forResult.intent.getComponent().getClassName());
        Activity picker = Program.open(forResult.intent);

        EditText search = (EditText) EventTestUtil.view(picker, "address_edit");
        search.setText("湘湖景区北门");
        // Runs the search as the keyboard's search key would; with no match the picker keeps what
        // was typed and says so in a toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Program.idle();
        assertEquals("未搜索到相关地址，将使用输入的地址", ShadowToast.getTextOfLatestToast());
        TextView done = Views.withText(picker.getWindow().getDecorView(), "完成");
        done.performClick();
        Program.idle();
        // Tapping done finishes the picker with the typed text under the address extra.
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("湘湖景区北门", result.getStringExtra("address"));

        // Delivers the picker's result to the editor for the original request, as the system does
        // when the picker closes.
        shadowOf(editor.get()).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        Program.idle();
        assertEquals("湘湖景区北门", ((TextView) EventTestUtil.view(editor.get(), "event_address_tv")).getText().toString());
    }
}
