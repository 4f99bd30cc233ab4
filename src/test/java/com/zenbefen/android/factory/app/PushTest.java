/*
 * Tests how a push broadcast is handled depending on whether the app is in front and may draw
 * overlays. With no overlay right it becomes a system notification whose tap opens the main screen
 * with GetuiJumpActivity on top, and that activity forwards to the named page. With the overlay
 * right and the app in front, no notification is posted. Instead the push is re-sent as a
 * "push_in_app" broadcast and appears on the main screen. The tests read posted notifications
 * through the NotificationManager shadow, catch app broadcasts with a receiver and look for texts
 * in the decor view.
 */
package com.zenbefen.android.factory.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.test.core.app.ApplicationProvider;

import com.zenbefen.android.factory.CareModeActivity;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.notification.GetuiJumpActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The action the app's push receiver listens for; a push sent with any other action reaches
     * nothing.
     */
    static final String PUSH_ACTION = "com.zenbefen.android.factory.push.NOTIFICATION";

    ContentServer server;
    Context app;

    @Before
    public void setUp() {
        server = new ContentServer();
        app = ApplicationProvider.getApplicationContext();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** A push message as the push service hands it to the app. */
    Intent push(String title, String content, String outlink) {
        // setPackage makes the broadcast explicit to this app, so it reaches the app's own
        // receivers.
        return new Intent(PUSH_ACTION).setPackage(app.getPackageName())
                .putExtra("title", title)
                .putExtra("content", content)
                .putExtra("outlink", outlink)
                .putExtra("module_id", "usercenter")
                .putExtra("id", "9");
    }

    List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Lists the notifications still posted, so a cancelled notification no longer appears
        // here.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void pushBecomesANotificationThatOpensThePageItNames() {
        // The overlay right is not granted here, so the push becomes a system notification.
        Program.start();
        app.sendBroadcast(push("台风预警", "今晚有大风", "usercenter/CareMode"));
        Program.idle();

        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("台风预警", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今晚有大风", notification.extras.getString(Notification.EXTRA_TEXT));

        // a tap opens the main screen with the jump page above it
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        // The content intent holds two intents, which rebuild a back stack: MainTabActivity
        // underneath and the jump page on top.
        assertEquals(2, intents.length);
        assertEquals(MainTabActivity.class.getName(), intents[0].getComponent().getClassName());
        assertEquals(GetuiJumpActivity.class.getName(), intents[1].getComponent().getClassName());

        // The jump page starts the outlink's page with the push's id and finishes itself. Opening
        // it also clears the notification.
        Activity jump = Program.open(intents[1]);
        Intent opened = shadowOf(jump).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(CareModeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9", Program.extra(opened).getString("id"));
        assertTrue(jump.isFinishing());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void inTheForegroundWithOverlayRightThePushGoesToTheApp() {
        Program.start();
        ShadowSettings.setCanDrawOverlays(true);
        final List<Intent> inApp = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                inApp.add(intent);
            }
        }, new IntentFilter("push_in_app"));

        // The content is empty here, so the in-app broadcast carries the title in its place.
        app.sendBroadcast(push("台风预警", "", "usercenter/CareMode"));
        Program.idle();

        assertTrue(notifications().isEmpty());
        assertEquals(1, inApp.size());
        // an empty content falls back to the title
        assertEquals("台风预警", inApp.get(0).getStringExtra("content"));
        assertEquals("usercenter/CareMode", inApp.get(0).getStringExtra("outlink"));
    }

    @Test
    public void inTheForegroundThePushShowsOnTheMainScreenAndATapOpensIt() {
        Activity main = Program.start();
        ShadowSettings.setCanDrawOverlays(true);
        app.sendBroadcast(push("台风预警", "今晚有大风", "usercenter/CareMode"));
        Program.idle();

        assertTrue(notifications().isEmpty());
        List<String> texts = Program.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("台风预警"));
        assertTrue(texts.toString(), texts.contains("今晚有大风"));

        Views.tap(main.getWindow().getDecorView(), "台风预警");
        // Tapping the banner removes it from the main screen and starts the jump page, which then
        // forwards as it does from a notification.
        assertNull(Views.withText(main.getWindow().getDecorView(), "台风预警"));
        Intent jump = shadowOf(main).getNextStartedActivity();
        assertEquals(GetuiJumpActivity.class.getName(), jump.getComponent().getClassName());
        Intent opened = shadowOf(Program.open(jump)).getNextStartedActivity();
        assertEquals(CareModeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9", Program.extra(opened).getString("id"));
    }

    @Test
    public void inTheBackgroundAPushIsANotification() {
        Program.start();
        ShadowSettings.setCanDrawOverlays(true);
        // A fake process list marks the app as IMPORTANCE_CACHED, so it counts as backgrounded
        // even though the overlay right is granted.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(java.util.Collections.singletonList(process));

        // Empty content and an empty outlink still give a notification, and its text falls back to
        // the title.
        app.sendBroadcast(push("早间新闻", "", ""));
        Program.idle();
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("早间新闻", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
