/*
 * Robolectric tests of the anchor application flow: on the module home, the apply entry leads
 * through a phone check, a details form and a result page. A local ContentServer answers each
 * backend path with the canned JSON a test sets, and the tests assert both on the screens and on
 * the requests the server recorded. Program and Views drive the UI and wait for the activities and
 * texts the tests expect.
 */
package com.zenbefen.android.factory.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.ModAnchorShow1AuthenticationResultActivity;
import com.zenbefen.android.factory.ModAnchorShowStyle1AuthenticationProfileActivity;
import com.zenbefen.android.factory.ModAnchorShowStyle1PasscodeActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the tests look at
@Config(qualifiers = "w360dp-h1400dp")
public class AnchorApplyTest {

    /**
     * A fresh server for every test, so replies and recorded requests don't carry over from one
     * test to the next.
     */
    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // every test starts signed out
        com.zenbefen.android.login.LocalLogin.signOut(org.robolectric.RuntimeEnvironment.getApplication());
        // Default replies: the home content, a member who is no anchor, no pending application and
        // a successful code send; each test adds replies for the other paths it needs.
        AnchorData.serveHome(server);
        server.reply("anchorshow/verifyAnchor", AnchorData.NOT_ANCHOR)
                .reply("anchorshow/check_anchor_apply_status", "{\"data\":{\"is_anchor\":0,\"status\":0}}")
                .reply("userInfo/m_mobile_sendcode", "{\"ErrorCode\":0}");
    }

    @After
    public void tearDown() {
        // Stops the server after each test.
        server.shutdown();
    }

    /** A signed-in member who is no anchor taps "apply" on the module home. */
    static Activity openPasscode() {
        // Opens the module home for the given program title; the wait covers the apply entry being
        // shown once the home has loaded.
        Activity main = AnchorHomeTest.openHome("西湖边的音乐会");
        View apply = Views.byId(main, "iv_anchorshow1_apply_for_anchor");
        Program.waitUntil(() -> apply.getVisibility() == View.VISIBLE);
        apply.performClick();
        // Program.next returns the activity that main started.
        Activity passcode = Program.next(main);
        // Fails early when the entry leads elsewhere, e.g. to the result page for someone who has
        // already applied.
        assertTrue(passcode instanceof ModAnchorShowStyle1PasscodeActivity);
        return passcode;
    }

    @Test
    public void applySendsTheCodeAndChecksIt() {
        // Signs in before the home opens, since openPasscode expects a signed-in member.
        Program.signIn();
        server.reply("userInfo/m_check_verifycode", "[{\"result\":\"1\"}]");
        Activity passcode = openPasscode();
        ((EditText) Views.byId(passcode, "et_anchorshow1_mobile")).setText("13800000000");
        // The button that requests the code is found and tapped by its label.
        Views.tap(passcode.getWindow().getDecorView(), "获取验证码");
        Program.waitUntil(() -> server.last("userInfo/m_mobile_sendcode") != null);
        String path = server.last("userInfo/m_mobile_sendcode").getPath();
        // The send request carries the mobile number and the register action in its query.
        assertTrue(path, path.contains("mobile=13800000000") && path.contains("action=register"));
        // the button counts down while the code is on its way
        Program.idle();
        // The countdown starts at 59s once the request is sent; advancing the main looper by one
        // second then shows 58s, which proves it ticks once a second.
        assertTrue(Program.texts(passcode.getWindow().getDecorView()).contains("59s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Program.texts(passcode.getWindow().getDecorView()).contains("58s"));
        // The request button stays disabled during the countdown, so a code can't be requested
        // twice.
        assertFalse(Views.byId(passcode, "tv_anchorshow1_request_passcode").isEnabled());

        ((EditText) Views.byId(passcode, "et_anchorshow1_passcode")).setText("2468");
        Views.byId(passcode, "btn_anchorshow1_passcode_confirm").performClick();
        // A result of "1" means a correct code, so the phone screen closes.
        Program.waitUntil(passcode::isFinishing);
        String check = server.last("userInfo/m_check_verifycode").getPath();
        // The check sends the same mobile number together with the typed code.
        assertTrue(check, check.contains("mobile=13800000000") && check.contains("verifycode=2468"));
    }

    @Test
    public void wrongCodeOrMobileIsRefused() {
        Program.signIn();
        server.reply("userInfo/m_check_verifycode", "[{\"result\":\"0\"}]");
        Activity passcode = openPasscode();
        EditText mobile = (EditText) Views.byId(passcode, "et_anchorshow1_mobile");
        // A number of seven digits fails the mobile check before any request, so nothing reaches
        // the server.
        mobile.setText("1380000");
        Views.tap(passcode.getWindow().getDecorView(), "获取验证码");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("userInfo/m_mobile_sendcode").isEmpty());

        mobile.setText("13800000000");
        // Counted before confirming, so the assertion below can prove that exactly one new toast
        // appeared.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) Views.byId(passcode, "et_anchorshow1_passcode")).setText("1111");
        Views.byId(passcode, "btn_anchorshow1_passcode_confirm").performClick();
        // The confirm checks the code with the server even though no code was requested; a result
        // of "0" means a wrong code.
        Program.waitUntil(() -> server.last("userInfo/m_check_verifycode") != null);
        Program.idle();
        assertEquals("验证码验证失败", ShadowToast.getTextOfLatestToast());
        // one toast for one failure
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The screen stays open so that the user can try again.
        assertFalse(passcode.isFinishing());
    }

    /** The application form, reached through the phone check of the apply entry. */
    Activity openProfile() {
        // Replies "1" so that the phone check passes and the form opens.
        server.reply("userInfo/m_check_verifycode", "[{\"result\":\"1\"}]");
        Activity passcode = openPasscode();
        ((EditText) Views.byId(passcode, "et_anchorshow1_mobile")).setText("13800000000");
        ((EditText) Views.byId(passcode, "et_anchorshow1_passcode")).setText("2468");
        Views.byId(passcode, "btn_anchorshow1_passcode_confirm").performClick();
        Program.waitUntil(passcode::isFinishing);
        Activity profile = Program.next(passcode);
        assertTrue(profile instanceof ModAnchorShowStyle1AuthenticationProfileActivity);
        return profile;
    }

    /**
     * Fills the five fields of the form in this order: name, ID number, authentication text,
     * introduction and reason.
     */
    static void fill(Activity profile, String name, String idCard, String authentication, String intro, String reason) {
        ((EditText) Views.byId(profile, "et_anchorshow1_auth_name")).setText(name);
        ((EditText) Views.byId(profile, "et_anchorshow1_auth_id_card")).setText(idCard);
        ((EditText) Views.byId(profile, "et_anchorshow1_auth_authentication")).setText(authentication);
        ((EditText) Views.byId(profile, "et_anchorshow1_auth_profile")).setText(intro);
        ((EditText) Views.byId(profile, "et_anchorshow1_auth_reason")).setText(reason);
    }

    @Test
    public void applicantSendsHisDetailsAndSeesTheApplicationUnderReview() {
        Program.signIn();
        // The submit succeeds, and the info reply has status "0", which the result page shows as
        // under review.
        server.reply("anchorshow/submit_anchor_authentication", "{\"ErrorCode\":0}")
                .reply("anchorshow/get_anchor_authentication_info", "{\"data\":{\"id\":\"12\",\"name\":\"王小明\","
                        + "\"id_card\":\"330106199001010021\",\"authentication\":\"音乐主播\",\"status\":\"0\"}}");
        Activity profile = openProfile();
        fill(profile, "王小明", "330106199001010021", "音乐主播", "喜欢唱歌", "想分享音乐");
        Views.byId(profile, "btn_anchorshow1_auth_submit").performClick();
        Program.waitUntil(profile::isFinishing);
        // The body is form-encoded, so the Chinese name is matched in its UTF-8 percent-encoded
        // form; apply_reason is only checked for presence.
        String sent = server.last("anchorshow/submit_anchor_authentication").getBody().readUtf8();
        assertTrue(sent, sent.contains("name=%E7%8E%8B%E5%B0%8F%E6%98%8E") && sent.contains("id_card=330106199001010021")
                && sent.contains("apply_reason="));
        // Closing the form opens the result page.
        Activity result = Program.next(profile);
        assertTrue(result instanceof ModAnchorShow1AuthenticationResultActivity);
        // Waits for the status text, because the info loads after the page has opened.
        Program.waitForText(result, "审核中");
        List<String> texts = Program.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("姓名：王小明") && texts.contains("认证信息：音乐主播"));
        // An application under review offers no button to apply again.
        assertFalse(texts.contains("重新申请"));
    }

    @Test
    public void emptyFieldIsRefused() {
        Program.signIn();
        Activity profile = openProfile();
        // Text of only spaces counts as empty, and the toast names the missing field.
        fill(profile, "王小明", "330106199001010021", "  ", "喜欢唱歌", "想分享音乐");
        Views.byId(profile, "btn_anchorshow1_auth_submit").performClick();
        Program.idle();
        assertEquals("请填写认证信息", ShadowToast.getTextOfLatestToast());
        // No submit request reaches the server, and the form stays open.
        assertTrue(server.requests("anchorshow/submit_anchor_authentication").isEmpty());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void rejectedApplicantReadsTheReasonAndAppliesAgain() {
        Program.signIn();
        // is_anchor 1 with status 2 is a rejected application, so the entry opens the result page
        // instead of the phone check.
        server.reply("anchorshow/check_anchor_apply_status", "{\"data\":{\"is_anchor\":1,\"status\":2}}")
                .reply("anchorshow/get_anchor_authentication_info", "{\"data\":{\"id\":\"12\",\"name\":\"王小明\","
                        + "\"recal_reason\":\"照片不清晰\",\"status\":\"2\"}}");
        // Uses the same home entry as openPasscode, but the status reply sends it to the result
        // page.
        Activity main = AnchorHomeTest.openHome("西湖边的音乐会");
        View entry = Views.byId(main, "iv_anchorshow1_apply_for_anchor");
        Program.waitUntil(() -> entry.getVisibility() == View.VISIBLE);
        entry.performClick();
        Activity result = Program.next(main);
        assertTrue(result instanceof ModAnchorShow1AuthenticationResultActivity);
        // The recal_reason of the info reply is shown as the reason for the rejection.
        Program.waitForText(result, "驳回原因：照片不清晰");
        assertTrue(Program.texts(result.getWindow().getDecorView()).contains("审核未通过"));
        // Applying again goes straight to the form, skipping the phone check.
        Views.tap(result.getWindow().getDecorView(), "重新申请");
        assertTrue(Program.next(result) instanceof ModAnchorShowStyle1AuthenticationProfileActivity);
    }
}
