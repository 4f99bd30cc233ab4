/*
 * Robolectric tests of the sign-up field settings reached from the event editor, against a
 * ContentServer that serves one preset field (姓名, id 1) and one forum. openEditor signs in, opens
 * ModEventStyle1EditActivity through Go2Util and expands its 报名设置 options. toSettings then taps
 * 报名信息 and returns the settings request. Screens are opened by hand from recorded intents, so each
 * test passes result intents back with receiveResult to play out the round trips between editor,
 * settings and text entry.
 */
package com.zenbefen.android.factory.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.EventDescribeInfoActivity;
import com.zenbefen.android.factory.EventOptionalSettingsActivity;
import com.zenbefen.android.factory.ModEventStyle1EditActivity;
import com.zenbefen.android.factory.constants.EventConstants;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EventSignUpFieldsTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        server.reply("event/bbs_type_list", "[{\"id\":\"1\",\"name\":\"姓名\"}]")
                .reply("event/bbs_forum_for_post", "[{\"id\":\"3\",\"title\":\"户外\"}]");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** The event editor of a signed-in user, opened from the main screen. */
    static ActivityController<ModEventStyle1EditActivity> openEditor() {
        Program.signIn();
        Activity main = Program.start();
        Bundle bundle = new Bundle();
        bundle.putString("post_type", "2");
        // Go2Util only asks main to start the editor; the test builds it from the recorded intent
        // so it holds the controller.
        Go2Util.goTo(main, Go2Util.join("event", "ModEventStyle1Edit", null), "", "", bundle);
        ActivityController<ModEventStyle1EditActivity> editor =
                Robolectric.buildActivity(ModEventStyle1EditActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Gives the editor half a second of loading before its options are tapped.
        EventTestUtil.later(500);
        // the editor's optional settings, under 报名设置
        Views.assertTappable(EventTestUtil.view(editor.get(), "event_options_rl"), "报名设置");
        EventTestUtil.view(editor.get(), "event_options_rl").performClick();
        return editor;
    }

    /** Taps 报名信息 in the editor and returns the request for the settings screen. */
    static ShadowActivity.IntentForResult toSettings(Activity editor) {
        Views.assertTappable(EventTestUtil.view(editor, "event_options_child1_rl"), "报名信息");
        EventTestUtil.view(editor, "event_options_child1_rl").performClick();
        // Taken as a request for a result, since the settings come back to the editor through
        // receiveResult.
        ShadowActivity.IntentForResult toSettings = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EventOptionalSettingsActivity.class.getName(), toSettings.intent.getComponent().getClassName());
        return toSettings;
    }

    @Test
    public void customSignUpFieldIsAddedAndKeptByTheEditor() {
        ActivityController<ModEventStyle1EditActivity> editor = openEditor();
        ShadowActivity.IntentForResult toSettings = toSettings(editor.get());
        // Program.open starts the settings on their own; results travel to the editor only when
        // receiveResult is called.
        Activity settings = Program.open(toSettings.intent);
        EventTestUtil.later(500);

        // add a single-line field from the menu
        EventTestUtil.view(settings, "event_settings_btv").performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // This menu entry must open the text screen for a result.
        EventTestUtil.child(pop.getContentView(), "pop_ll_1").performClick();
        EventTestUtil.later(200);
        ShadowActivity.IntentForResult toText = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(EventDescribeInfoActivity.class.getName(), toText.intent.getComponent().getClassName());
        Activity text = Program.open(toText.intent);
        ((EditText) EventTestUtil.view(text, "input_text")).setText("工作单位");
        Views.withText(text.getWindow().getDecorView(), "完成").performClick();
        Program.idle();
        // 完成 must finish the text screen with RESULT_OK before its result is passed on.
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());

        // Passes the text screen's result to the settings, which must then list 工作单位.
        shadowOf(settings).receiveResult(toText.intent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        Program.idle();
        assertTrue(Program.texts(settings.getWindow().getDecorView()).contains("工作单位"));

        // done: the editor keeps the field and hands it back on the next visit
        Views.withText(settings.getWindow().getDecorView(), "完成").performClick();
        Program.idle();
        // The editor receives the settings result under the original request intent.
        shadowOf(editor.get()).receiveResult(toSettings.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        Program.idle();
        // Reopening the settings shows whether the editor kept the field: the new request must
        // carry it in its LIST_SINGLE list.
        EventTestUtil.view(editor.get(), "event_options_child1_rl").performClick();
        Intent again = shadowOf(editor.get()).getNextStartedActivityForResult().intent;
        ArrayList<String> single = Program.extra(again).getStringArrayList(EventConstants.LIST_SINGLE);
        // The null check makes a missing list fail the assertion with its printed value instead of
        // throwing.
        assertTrue(String.valueOf(single), single != null && single.contains("工作单位"));
    }

    @Test
    public void aPickedPresetIsKeptWhenThePresetsFailToLoadOnTheNextVisit() {
        ActivityController<ModEventStyle1EditActivity> editor = openEditor();
        ShadowActivity.IntentForResult toSettings = toSettings(editor.get());
        Activity settings = Program.open(toSettings.intent);
        EventTestUtil.later(500);
        AdapterView<?> presets = (AdapterView<?>) EventTestUtil.view(settings, "noScrollgridview");
        // Picks the first preset, 姓名 with id 1, by clicking its grid cell.
        presets.performItemClick(presets.getChildAt(0), 0, 0);
        Views.withText(settings.getWindow().getDecorView(), "完成").performClick();
        Program.idle();
        shadowOf(editor.get()).receiveResult(toSettings.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        Program.idle();

        // From here on the preset request fails with status 500, so the second settings screen
        // gets no presets from the server.
        server.fail("event/bbs_type_list", 500);
        toSettings = toSettings(editor.get());
        Activity again = Program.open(toSettings.intent);
        EventTestUtil.later(500);
        // Finishes without touching anything, so the result holds only what the editor handed
        // over.
        Views.withText(again.getWindow().getDecorView(), "完成").performClick();
        Program.idle();
        Bundle back = shadowOf(again).getResultIntent().getExtras();
        // Both the id list and the text list must still hold the preset picked on the first visit:
        // [1] and [姓名].
        assertEquals("[1]", String.valueOf(back.getStringArrayList(EventConstants.LIST_SELECTED_IDS)));
        assertEquals("[姓名]", String.valueOf(back.getStringArrayList(EventConstants.LIST_SELECTED_TEXT)));
    }
}
