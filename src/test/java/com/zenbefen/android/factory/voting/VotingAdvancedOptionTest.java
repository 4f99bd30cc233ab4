/*
 * Robolectric tests for the advanced vote-option editor. Each test gives ContentServer canned
 * replies for the option detail, delete, add and update endpoints, signs in, and records app
 * events. The editor is reached by routing from the main activity through Go2Util, then building
 * an activity from the recorded intent. The tests drive the editor by its shown texts and ids,
 * wait for the server request and the EVENTBUS_ACTION_ADVANCEVOTING event, and then check the
 * request and the event payload. tearDown undoes what setUp and the cover test leave behind.
 */
package com.zenbefen.android.factory.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zenbefen.android.factory.ModEventVotingStyle1AdvancedVotingActivity;
import com.zenbefen.android.factory.bean.ModOptionPropertiesBean;
import com.zenbefen.android.factory.images.Bimp;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The advanced option editor, opened by route the way the vote editor opens it: delete, add
 * and update an option.
 */
@RunWith(RobolectricTestRunner.class)
public class VotingAdvancedOptionTest {

    /**
     * Reply to the detail request for a saved option; its brief is the text the tests wait for to
     * know that the detail has loaded. VotingData.IMG is inserted unquoted, as a JSON object.
     */
    static final String OPTION = "{\"title\":\"小笼包\",\"brief\":\"皮薄汁多\",\"indexpic\":" + VotingData.IMG + ",\"pics\":[]}";

    private ContentServer server;
    /**
     * Records the EventUtil events posted during a test, so results sent back by the editor can be
     * read.
     */
    private VotingData.Events events;

    @Before
    public void setUp() {
        server = new ContentServer();
        // Replies are keyed by request path. The add reply supplies id "41", which the new-option
        // test expects on the saved bean.
        server.reply("voting/bbs_vote_advancedOptionDetail", OPTION)
                .reply("voting/bbs_vote_deleteAdvancedOption", "{\"ErrorCode\":0}")
                .reply("voting/bbs_vote_addAdvancedOptions", "{\"id\":\"41\"}")
                .reply("voting/bbs_vote_updateAdvancedOption", "{\"ErrorCode\":0}");
        Program.signIn();
        // Registers the recorder with EventUtil; tearDown must call stop, or the recorder stays
        // registered into later tests.
        events = VotingData.Events.listen();
    }

    @After
    public void tearDown() {
        events.stop();
        server.shutdown();
        // Resets Bimp, whose drr list the cover test adds a picture path to.
        Bimp.clearContainer();
    }

    /** Opens the editor for the option at index (with the bean of an option saved before, or none). */
    static ActivityController<ModEventVotingStyle1AdvancedVotingActivity> openEditor(String id, int index) {
        // A null id leaves out the "advanceVotingData" bean, which is how a new option is opened.
        // The index also sets optionText to "选项" + (index + 1), so index 2 gives "选项3", which the
        // new-option test checks is shown.
        Activity main = Program.start();
        Bundle bundle = new Bundle();
        if (id != null) {
            ModOptionPropertiesBean bean = new ModOptionPropertiesBean();
            bean.setId(id);
            bundle.putParcelable("advanceVotingData", bean);
        }
        bundle.putInt("index", index);
        bundle.putString("optionText", "选项" + (index + 1));
        Go2Util.startDetailActivity(main, "voting", "ModEventVotingStyle1AdvancedVoting", null, bundle);
        // Robolectric records a started activity rather than launching it, so the routed intent is
        // taken from the shadow and built by hand; setup runs the editor through its lifecycle up
        // to visible.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<ModEventVotingStyle1AdvancedVotingActivity> controller =
                Robolectric.buildActivity(ModEventVotingStyle1AdvancedVotingActivity.class, intent).setup();
        // Lets the requests posted during startup, such as the detail fetch for a saved id, run.
        Program.idle();
        return controller;
    }

    @Test
    public void aSavedOptionIsDeleted() {
        // Id "31" makes the editor fetch the OPTION detail; index 0 shows that even the first
        // option can be deleted.
        Activity editor = openEditor("31", 0).get();
        Program.waitForText(editor, "皮薄汁多");
        // an option saved before can be deleted, even the first one
        Views.tap(editor.getWindow().getDecorView(), "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by confirming the dialog, so the delete request is sent.
        Program.idle();
        Program.waitUntil(() -> server.last("voting/bbs_vote_deleteAdvancedOption") != null);
        // the editor closes once the server has deleted the option
        Program.waitUntil(editor::isFinishing);
        // The deleted option's id travels in the query of the delete request.
        assertTrue(server.last("voting/bbs_vote_deleteAdvancedOption").getPath().contains("id=31"));
        // The payload's "type" is "0" for a deletion; the add test expects "1".
        Bundle result = events.last("voting", "EVENTBUS_ACTION_ADVANCEVOTING");
        assertEquals("0", result.getString("type"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aNewOptionIsSavedWithItsCover() throws Exception {
        ActivityController<ModEventVotingStyle1AdvancedVotingActivity> controller = openEditor(null, 2);
        Activity editor = controller.get();
        // "选项3" is derived from index 2 in openEditor.
        assertTrue(Program.texts(editor.getWindow().getDecorView()).contains("选项3"));
        ((EditText) VotingData.view(editor, "advance_title")).setText("葱油饼");
        ((EditText) VotingData.view(editor, "advance_content")).setText("外酥里嫩");
        // the cover is picked in the gallery and comes back through Bimp.drr
        VotingData.view(editor, "advance_add").performClick();
        // Picks item 1, the second item of the dialog; the test then adds the picked file's path
        // to Bimp.drr itself.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Bimp.drr.add(VotingData.picture("cover.png"));
        // Pausing and resuming replays the return to the editor after picking, while the path is
        // already in Bimp.drr.
        controller.pause().resume();
        Program.idle();

        Views.tap(editor.getWindow().getDecorView(), "保存");
        // The test waits for both the request and the event, because the event may arrive after
        // the add reply is handled.
        Program.waitUntil(() -> server.last("voting/bbs_vote_addAdvancedOptions") != null && events.last("voting", "EVENTBUS_ACTION_ADVANCEVOTING") != null);
        // The add request is multipart, so VotingData.body returns it undecoded, and the fields
        // show up as name="..." parts.
        String body = VotingData.body(server.last("voting/bbs_vote_addAdvancedOptions"));
        assertTrue(body, body.contains("name=\"title\"") && body.contains("葱油饼"));
        assertTrue(body, body.contains("name=\"brief\"") && body.contains("外酥里嫩"));
        // An indexpic[] part shows that the cover file was sent with the new option.
        assertTrue(body, body.contains("name=\"indexpic[]\""));
        Bundle result = events.last("voting", "EVENTBUS_ACTION_ADVANCEVOTING");
        assertEquals("1", result.getString("type"));
        ModOptionPropertiesBean saved = result.getParcelable("advanceVotingData");
        // The bean carries the id from the add reply, not an id chosen by the client.
        assertEquals("41", saved.getId());
        assertEquals("葱油饼", saved.getTitle());
    }

    @Test
    public void aSavedOptionIsUpdated() {
        // Index 1 with saved id "31" makes the editor update the option rather than add one.
        Activity editor = openEditor("31", 1).get();
        Program.waitForText(editor, "皮薄汁多");
        ((EditText) VotingData.view(editor, "advance_title")).setText("灌汤小笼");
        Views.tap(editor.getWindow().getDecorView(), "保存");
        Program.waitUntil(() -> events.last("voting", "EVENTBUS_ACTION_ADVANCEVOTING") != null);
        // VotingData.body fails with "no such request" if the update was never sent.
        String body = VotingData.body(server.last("voting/bbs_vote_updateAdvancedOption"));
        assertTrue(body, body.contains("灌汤小笼"));
        // The saved option's id "31" is sent back as a multipart field.
        assertTrue(body, body.contains("name=\"id\"") && body.contains("31"));
        assertNotNull(events.last("voting", "EVENTBUS_ACTION_ADVANCEVOTING"));
    }
}
