/*
 * Drives the shared screen and list bases through real event and moments screens: a routed screen,
 * a tab fragment, the action-bar menu and the paged list. Every test answers network calls from a
 * local ContentServer, starts the program, then polls or idles the main looper until the screen
 * reaches the expected state. Requests the server recorded are read back to check which offsets
 * and parameters were sent.
 */
package com.zenbefen.android.factory.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.EventMSGListActivity;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The screen bases, the action bar and a list stack, through the screens of the events and
 * moments modules.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * Reply key for the event notice list; both the routed-screen test and the list test register
     * replies and read recorded requests under it.
     */
    private static final String NOTICES = "event/bbs_notice_show";

    /**
     * JUnit builds a fresh instance per test, so each test gets its own server with no replies or
     * recorded requests left from another test.
     */
    private final ContentServer server = new ContentServer();

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void routedScreenHoldsTheModuleOfItsRoute() {
        // An empty array is registered before the route is opened, so the notice screen's first
        // request already has an answer.
        server.reply(NOTICES, "[]");
        Activity main = Program.start();
        // The route names the module, the screen and one parameter; the screen must pick up the
        // module's config and the parameter as a bundle extra.
        Go2Util.goTo(main, Go2Util.join("event", "EventMSGList",
                Collections.singletonMap("noticetitle", "活动 通知")), "", "", null);
        // Program.next returns the screen the route started, and the cast fails if the route
        // resolved to another class.
        EventMSGListActivity screen = (EventMSGListActivity) Program.next(main);
        assertEquals("event", screen.sign);
        assertEquals("活动 通知", screen.bundle.getString("noticetitle"));
        assertEquals("活动", screen.module_data.get("name"));
        // Both sides read the same config key, so the check is that the screen copied its module's
        // API entry and did not rebuild it.
        assertEquals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "modules/event/api/bbs_notice_show", ""),
                screen.api_data.get("bbs_notice_show"));
    }

    @Test
    public void tabFragmentHoldsItsModule() {
        Activity main = openMomentsTab();
        BaseFragment tab = (BaseFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("moments");
        assertEquals("moments", tab.sign);
        assertEquals("圈子", tab.module_data.get("name"));
        assertEquals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "modules/moments/api/forum_list", ""),
                tab.api_data.get("forum_list"));
        assertTrue(Program.texts(tab.getView()).contains("圈子"));
    }

    @Test
    public void menuTapReachesOnMenuClickAndAQuickSecondTapIsDropped() {
        Program.signIn();
        Activity main = openMomentsTab();
        // the publish menu toggles its popup on each tap that gets through
        Views.tap(main.getWindow().getDecorView(), "发布");
        Views.tap(main.getWindow().getDecorView(), "发布");
        assertTrue(popupShowing(main, "发布动态"));
        // Moving the clock 600 ms lets the next tap through, and it toggles the popup closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Views.tap(main.getWindow().getDecorView(), "发布");
        assertFalse(popupShowing(main, "发布动态"));
    }

    @Test
    public void listRefreshAndLoadMoreAskWithTheirFlagAndShowFailureAndEmpty() {
        // The first load gets HTTP 500, so the list base must switch to its failure layout.
        server.fail(NOTICES, 500);
        Activity main = Program.start();
        Go2Util.goTo(main, Go2Util.join("event", "EventMSGList", null), "", "", null);
        final Activity screen = Program.next(main);
        // Idling 200 ms gives the screen time to send its first request before the views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        final View failure = screen.findViewById(R.id.base_list_failure_layout);
        final View empty = screen.findViewById(R.id.base_list_empty_layout);
        waitUntilShown(failure);

        // The reply is changed before the retry, so tapping the failure layout sends a new request
        // that now gets an empty list and shows the empty layout.
        server.reply(NOTICES, "[]");
        failure.performClick();
        waitUntilShown(empty);
        assertTrue(Program.texts(empty).contains("暂无数据"));

        // Builds a page of ten rows, for example {"content":"通知0",...}, with a comma before every
        // row but the first so the array stays valid JSON.
        StringBuilder rows = new StringBuilder("[");
        for (int i = 0; i < 10; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"content\":\"通知").append(i)
                    .append("\",\"user_name\":\"夜跑团\",\"create_time\":\"1700000400\",\"post_id\":\"88\"}");
        }
        server.reply(NOTICES, rows.append("]").toString());
        final ListViewLayout layout = findList(screen.getWindow().getDecorView());
        // Tapping the empty layout reloads from the start, so the request must carry offset 0.
        empty.performClick();
        waitForRows(layout, 10);
        assertTrue(server.last(NOTICES).getPath().contains("offset=0&"));

        // the footer loads the next page
        screen.findViewById(R.id.base_xlistview_footer_content).performClick();
        // The footer appends the same ten-row reply: 10 rows become 20, and the request asks from
        // offset 10, the rows already held.
        waitForRows(layout, 20);
        assertTrue(server.last(NOTICES).getPath().contains("offset=10&"));

        // a pull down the list refreshes
        XListView list = layout.getListView();
        // The count is taken before the gesture, so the wait below finishes only on the one new
        // request the pull sends.
        final int before = server.requests(NOTICES).size();
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to y 400, 390 px down at the list top, is long enough to release into a
        // refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests(NOTICES).size() == before + 1;
            }
        });
        // A refresh starts over from offset 0 rather than going on from 20.
        assertTrue(server.last(NOTICES).getPath().contains("offset=0&"));
    }

    /**
     * Registers the three moments replies before start, taps the 圈子 tab and idles 600 ms so the
     * tab's first loads and its menu are ready.
     */
    private Activity openMomentsTab() {
        server.reply("moments/forum_list", "[]").reply("moments/momentsNewList", "[]").reply("moments/announcement", "[]");
        Activity main = Program.start();
        Views.tap(main.getWindow().getDecorView(), "圈子");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return main;
    }

    /**
     * Polls through Program.waitUntil until the view is visible, since the list base changes its
     * state layouts only after the reply arrives.
     */
    private static void waitUntilShown(final View view) {
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    private static void waitForRows(final ListViewLayout layout, final int count) {
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row count alone is not enough; the list itself must also be visible, not
                // still hidden behind a state layout.
                return layout.getAdapter().getCount() == count && layout.getListView().getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Depth-first search of the view tree; returns the first ListViewLayout found, or null if
     * none.
     */
    private static ListViewLayout findList(View view) {
        if (view instanceof ListViewLayout) {
            return (ListViewLayout) view;
        }
        // Only a ViewGroup has children, so the loop ends at once for a plain view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListViewLayout found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Popups are added to the window manager as windows of their own outside the activity's decor
     * view, so every window the shadow holds is searched for the text.
     */
    private static boolean popupShowing(Activity activity, String text) {
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (Views.withText(view, text) != null) {
                return true;
            }
        }
        return false;
    }
}
