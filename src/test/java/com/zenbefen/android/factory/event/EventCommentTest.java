/*
 * Checks that liking a comment on an event detail sends bbs_post_praise for that comment. It
 * reuses EventDetailTest's served replies and its openDetail helper. Finding the comment's action
 * button needs the ListView laid out by hand, after which the like entry is clicked in the popup
 * the button opens.
 */
package com.zenbefen.android.factory.event;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class EventCommentTest {

    /**
     * Fake backend for the current case; replaced in every setUp and shut down in tearDown.
     */
    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        EventDetailTest.serveDetail(server);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** Opens the action popup of the first comment, scrolled into view. */
    private PopupWindow openCommentActions(Activity detail) {
        ListView list = EventTestUtil.findList(detail.getWindow().getDecorView());
        // Selects the first row after the headers, so the comment row is among the visible
        // children.
        list.setSelection(list.getHeaderViewsCount());
        // Measures and lays the list out at a fixed 480x800 so its rows are created. getChildCount
        // stays zero until a layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View operate = null;
        // Header rows have no item_operate, so the scan keeps going until the first row that does.
        for (int i = 0; i < list.getChildCount() && operate == null; i++) {
            operate = EventTestUtil.child(list.getChildAt(i), "item_operate");
        }
        assertNotNull(operate);
        operate.performClick();
        // The popup opened by the click is read as the application's latest popup window.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup;
    }

    @Test
    public void commentIsLiked() {
        Program.signIn();
        Activity detail = EventDetailTest.openDetail("88");
        PopupWindow popup = openCommentActions(detail);
        EventTestUtil.child(popup.getContentView(), "item_faver_layout").performClick();
        Program.idle();
        // The like request goes out after the click has returned, so the test waits for it to
        // reach the server.
        Program.waitUntil(() -> server.last("event/bbs_post_praise") != null);
        RecordedRequest like = server.last("event/bbs_post_praise");
        assertNotNull(like);
        // 501 is the id of the only comment in EventDetailTest.COMMENTS.
        assertTrue(like.getPath(), like.getPath().contains("post_id=501"));
    }
}
