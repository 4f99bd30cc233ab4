/*
 * Checks a first launch from the launcher: the agreement dialog, then the interest topics page,
 * then the main screen with one tab label per configured menu. The Before step resets a private
 * static flag by reflection so that the agreement is asked again in this JVM. The replies for the
 * agreement and the label list are set before WelcomeActivity is built, so they are in place when
 * the launcher requests them.
 */
package com.zenbefen.android.factory.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.WelcomeActivity;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.PrivacyPolicyUtil;
import com.zenbefen.android.factory.views.randombubbles.IntrestRecommendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * A fresh server for each test, since JUnit builds one instance per test; tearDown shuts it
     * down.
     */
    private final ContentServer server = new ContentServer();

    @Before
    public void firstLaunchOfThisProcess() throws Exception {
        // The agreement is asked once per process; earlier tests in this JVM may have answered it.
        Field asked = PrivacyPolicyUtil.class.getDeclaredField("isFirstShowPrivacyPolicyView");
        asked.setAccessible(true);
        // The field is static, so the target object is null; setting it to true makes the next
        // launch treat the agreement as not yet shown.
        asked.set(null, true);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void launcherShowsTheAgreementThenTheMainScreenWithTheConfiguredTabs() {
        server.reply("publish/userAgreement", "[{\"title\":\"用户协议\",\"about\":\"<p>请阅读并同意本协议</p>\"}]");
        server.reply("publish/labelList", "[{\"id\":\"1\",\"name\":\"美食\",\"is_my\":0}]");
        final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.title);
        assertEquals("用户协议和隐私政策指引", title.getText().toString());
        // The agreement request must carry an appid parameter.
        assertTrue(server.last("publish/userAgreement").getPath().contains("appid="));

        dialog.findViewById(R.id.txt_i_know).performClick();
        Program.idle();
        // First launch of this version: the interest topics, then the main screen.
        Activity topics = Program.next(welcome);
        // The topics page must come next and must show 美食 from the labelList reply before it is
        // skipped.
        assertEquals(IntrestRecommendActivity.class, topics.getClass());
        Program.waitForText(topics, "美食");
        topics.findViewById(R.id.tv_intrest_skip).performClick();
        // Skipping starts MainTabActivity; the Intent is read from the topics activity's shadow
        // and launched by hand.
        Intent started = shadowOf(topics).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainTabActivity.class.getName(), started.getComponent().getClassName());

        Activity main = Program.open(started);
        List<String> expected = new ArrayList<>();
        // The expected labels come from the app's own configuration, the module name of each menu,
        // so the test follows whatever menus are configured. containsAll ignores order and any
        // extra texts.
        for (String sign : ConfigureUtils.getMenus()) {
            expected.add(ConfigureUtils.getModuleData(sign).get("name"));
        }
        assertTrue(Program.texts(main.getWindow().getDecorView()).containsAll(expected));
    }
}
