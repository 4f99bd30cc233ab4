/*
 * Covers what a launch shows before and around the main screen: the agreement dialog on
 * WelcomeActivity, a countdown popup ad, and two small dialog helpers. ContentServer serves the
 * agreement text. Whether the agreement is asked depends on a static flag in PrivacyPolicyUtil and
 * on the version stored in SharedPreferenceService after agreeing, so setUp resets the flag and
 * the tests write or read those preferences. Dialogs are found through ShadowDialog and their
 * buttons pressed by visible text, so the tests follow what a user sees.
 */
package com.zenbefen.android.factory.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.WelcomeActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.PrivacyPolicyUtil;
import com.zenbefen.android.factory.util.UserLoginCancleAlert;
import com.zenbefen.android.factory.util.UserNoteDialog;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.popupview.AdPopupViewBase;
import com.zenbefen.android.factory.views.popupview.AdPopupViewCountDown;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LaunchHelpersTest {

    ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = new ContentServer();
        // the agreement is asked once per process; each test is a fresh launch
        Field asked = PrivacyPolicyUtil.class.getDeclaredField("isFirstShowPrivacyPolicyView");
        asked.setAccessible(true);
        asked.set(null, true);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    static Dialog waitForDialog() {
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getLatestDialog is only the most recently created dialog, so the wait ends when
                // that one exists and shows; an earlier dialog does not count.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theAgreementIsAskedOnceAndAgreeingOpensTheMainScreen() {
        // A JSON array with one entry, whose about field carries HTML body text.
        server.reply("publish/userAgreement", "[{\"title\":\"用户协议与隐私政策\",\"about\":\"<p>欢迎使用，请阅读协议。</p>\"}]");
        // the interest topics of this version were already picked
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceService.getInstance(app).put(Constants.SP_VERSION_FOR_RECOMMEND, Util.getVersionName(app));
        // setup runs create, start and resume, so the launch logic has begun before the dialog
        // wait.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = waitForDialog();
        View content = dialog.getWindow().getDecorView();
        List<String> texts = Program.texts(content);
        assertTrue(texts.toString(), texts.contains("用户协议和隐私政策指引"));
        assertTrue(texts.contains("不同意"));
        // Nothing may start until the user answers the dialog.
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        Views.tapText(content, "同意并继续");
        Program.idle();
        assertFalse(dialog.isShowing());
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // Agreeing stores the version name under the privacy key, which the second launch below
        // relies on.
        assertEquals(Util.getVersionName(welcome),
                SharedPreferenceService.getInstance(welcome).get(Constants.SP_VERSION_FOR_PRIVACY, ""));

        // the next launch of this version goes straight on
        Activity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(again).peekNextStartedActivity() != null;
            }
        });
        // A single request across both launches shows the second launch never fetched the
        // agreement again.
        assertEquals(1, server.requests("publish/userAgreement").size());
    }

    @Test
    public void withoutAgreementDataTheLaunchGoesOn() {
        // Answers the agreement route with HTTP 500.
        server.fail("publish/userAgreement", 500);
        Activity main = Program.start();
        // Even when the agreement data fails, the launch must still reach the main tab screen.
        assertTrue(main instanceof MainTabActivity);
    }

    @Test
    public void countdownPopupAdOpensItsLinkOrClosesItself() {
        Activity main = Program.start();
        final List<String> opened = new ArrayList<>();
        final int[] closed = {0};
        // The countdown starts at 3 and counts whole seconds.
        AdPopupViewCountDown ad = new AdPopupViewCountDown(main, 3);
        ad.setOnAdPopupClickListener(new AdPopupViewBase.OnAdPopupClickListener() {
            @Override
            public void open(String outlink, View view) {
                opened.add(outlink);
            }

            @Override
            public void close() {
                closed[0]++;
            }
        });
        main.addContentView(ad, new android.view.ViewGroup.LayoutParams(-1, -1));
        // The link is handed back through open unchanged, as asserted below.
        ad.show(server.url("img/ad.png"), "usercenter/CareMode");
        Program.idle();
        // The starting count is shown at once, before any tick.
        assertTrue(Program.texts(ad).contains("3"));

        ad.findViewById(com.zenbefen.android.factory.R.id.ad_img).performClick();
        assertEquals("usercenter/CareMode", opened.get(0));

        // The count goes down once a second, each tick set one second after the last one ran.
        // Robolectric moves its clock on by a frame (15 ms) for each frame drawn meanwhile, so
        // the ticks come a few frames later than whole seconds: the checks stand between them.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Program.texts(ad).contains("2"));
        // At about 2.5 s the second tick has run and the last has not, so close has not fired yet.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(Program.texts(ad).contains("1"));
        assertEquals(0, closed[0]);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At about 3.5 s the count has run out and close fired once.
        assertEquals(1, closed[0]);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three more seconds bring no second close, so the countdown stops after closing.
        assertEquals(1, closed[0]);
    }

    @Test
    public void inputAndConfirmDialogsHandBackTheUsersChoice() {
        Activity main = Program.start();
        final List<String> notes = new ArrayList<>();
        UserNoteDialog.showInputDialog(main, new UserNoteDialog.OnNoteDialogClick() {
            @Override
            public void onOkListener(String text, Dialog dialog) {
                notes.add(text);
                dialog.dismiss();
            }

            @Override
            public void onCancelListener(EditText editText) {
            }

            @Override
            public void onClickPreListener(EditText editText) {
                editText.setText("老朋友");
            }
        });
        Dialog note = ShadowDialog.getLatestDialog();
        View noteView = note.getWindow().getDecorView();
        ((EditText) noteView.findViewById(com.zenbefen.android.factory.R.id.dialog_input)).setText("跑友小李");
        // The OK callback receives the text the field holds at the tap, and dismissing is left to
        // that callback.
        Views.tapText(noteView, "确定");
        assertEquals("跑友小李", notes.get(0));
        assertFalse(note.isShowing());

        final List<String> answers = new ArrayList<>();
        // showAlert returns its dialog, unlike the input dialog, which is taken from ShadowDialog.
        Dialog alert = UserLoginCancleAlert.showAlert(main, new MMAlert.OnDialogClick() {
            @Override
            public void onOkListener(String value) {
                answers.add("ok");
            }

            @Override
            public void onClickPreListener(EditText editText) {
            }

            @Override
            public void onCancelListener(EditText editText) {
                answers.add("cancel");
            }
        });
        assertTrue(Program.texts(alert.getWindow().getDecorView()).contains("确定要退出登录吗？"));
        // Cancel reports to onCancelListener and the alert dismisses itself, as the next checks
        // assert.
        Views.tapText(alert.getWindow().getDecorView(), "取消");
        assertEquals("cancel", answers.get(0));
        assertFalse(alert.isShowing());
    }
}
