/*
 * Tests the sign-up form that is opened from an event detail's sign-up button. The form is built
 * from the RULES reply and refuses to send when a text field or the single choice is left empty,
 * showing a toast each time. A complete form is sent to bbs_enroll_create, with the mobile in the
 * path and the answers in a multipart body. The form then shows the reply's notice, sets result
 * code 111 and finishes.
 */
package com.zenbefen.android.factory.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zenbefen.android.factory.EventSignUpActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class EventSignUpTest {

    /**
     * custom and single_text give bare labels for text fields. Each radio and checkbox entry is a
     * question followed by its options, all joined by {/#?#/}.
     */
    static final String RULES = "{\"id\":\"88\",\"custom\":[\"姓名\",\"手机\"],\"single_text\":[\"所在城市\"],"
            + "\"radio\":[\"跑步经验{/#?#/}新手{/#?#/}一年以上\"],\"checkbox\":[\"可带物品{/#?#/}水{/#?#/}头灯\"]}";

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        EventDetailTest.serveDetail(server);
        server.reply("event/bbs_get_enroll_rules", RULES)
                .reply("event/bbs_enroll_create", "{\"notice\":\"报名成功，请等待审核\"}");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** Opens the sign-up form from the detail's sign-up button. */
    private Activity openForm() {
        Program.signIn();
        Activity detail = EventDetailTest.openDetail("88");
        EventTestUtil.view(detail, "event_detail_footer_status").performClick();
        // The detail starts the form for itself, so the form is created from that intent with
        // Program.open.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        Activity form = Program.open(intent);
        assertTrue(form instanceof EventSignUpActivity);
        // Waiting for the radio question's text makes sure the form has been built from RULES
        // before its fields are searched.
        Program.waitForText(form, "跑步经验");
        return form;
    }

    /**
     * Collects every view of the type depth-first in layout order, including the root. Unlike
     * EventTestUtil.findLists, it keeps searching inside views that match, so the list index
     * follows the form's order: two custom fields first, then the single-text field.
     */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    @Test
    public void filledFormIsSent() {
        Activity form = openForm();
        View root = form.getWindow().getDecorView();
        List<EditText> fields = all(root, EditText.class);
        // There are three fields: two from custom and one from single_text.
        assertEquals(3, fields.size());
        fields.get(0).setText("李明");
        fields.get(1).setText("13800000001");
        fields.get(2).setText("杭州");
        // the first choice is changed for the second, which is the one sent
        all(root, RadioButton.class).get(0).performClick();
        all(root, RadioButton.class).get(1).performClick();
        // A checkbox is ticked too, so only the radio choice is what the tests vary.
        all(root, CheckBox.class).get(0).performClick();
        EventTestUtil.view(form, "event_signup_footer_attend_tv").performClick();
        Program.idle();
        Program.waitUntil(() -> server.last("event/bbs_enroll_create") != null);
        // the reply closes the form
        Program.waitUntil(form::isFinishing);

        RecordedRequest sent = server.last("event/bbs_enroll_create");
        assertTrue(sent.getPath(), sent.getPath().contains("post_id=88"));
        // The second field's value is sent as mobile in the path, not only in the body.
        assertTrue(sent.getPath(), sent.getPath().contains("mobile=13800000001"));
        String body = sent.getBody().readUtf8();
        // Text answers are sent as "label{/#?#/}value", like the ones EventSignUpInfoTest reads
        // back.
        assertTrue(body, body.contains("姓名{/#?#/}李明"));
        assertTrue(body, body.contains("所在城市{/#?#/}杭州"));
        // The radio_select part holds exactly "1", which matches the second button that was
        // clicked last.
        assertTrue(body, body.contains("name=\"radio_select\"\r\nContent-Length: 1\r\n\r\n1\r\n"));
        assertEquals("报名成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(111, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
    }

    @Test
    public void emptyRequiredFieldIsRefused() {
        Activity form = openForm();
        List<EditText> fields = all(form.getWindow().getDecorView(), EditText.class);
        // Only the first field is filled, so the form refuses with the text-field message, sends
        // nothing and stays open.
        fields.get(0).setText("李明");
        EventTestUtil.view(form, "event_signup_footer_attend_tv").performClick();
        Program.idle();
        assertEquals("请完善报名信息", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("event/bbs_enroll_create"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void unansweredChoiceIsRefused() {
        Activity form = openForm();
        List<EditText> fields = all(form.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("李明");
        fields.get(1).setText("13800000001");
        // All text fields are filled but no radio button is chosen, so the single-choice message
        // is shown instead.
        fields.get(2).setText("杭州");
        EventTestUtil.view(form, "event_signup_footer_attend_tv").performClick();
        Program.idle();
        assertEquals("请完善报名单选选项", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("event/bbs_enroll_create"));
    }
}
