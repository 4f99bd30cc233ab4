/*
 * Tests the gift ranking dialog of room 301. The room is opened and the ranking is tapped, and the
 * first page of 20 is checked together with its request. Scrolling to the end then fetches the
 * next page from offset 20. The new entries are appended, so the list holds both pages.
 */
package com.zenbefen.android.factory.giftsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The gift ranking of the live room: the first page, then further pages appended below it.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTrendTest extends LiveRoom.Visit {

    /**
     * Builds a ranking page of count entries starting at from. Each entry has user id 3000+i, name
     * 观众 followed by i, and total 1000-i. For example, page(1, 20) covers users 3001 to 3020 with
     * totals 999 down to 980.
     */
    static String page(int from, int count) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = from; i < from + count; i++) {
            if (i > from) {
                sb.append(',');
            }
            sb.append("{\"user_id\":\"").append(3000 + i).append("\",\"user_name\":\"观众").append(i)
                    .append("\",\"activity_id\":\"301\",\"reward_total\":\"").append(1000 - i).append("\"}");
        }
        return sb.append("]").toString();
    }

    @Test
    public void rankingPagesAppend() {
        LiveRoom.serve(server, 0);
        server.reply("anchorshow/getRewardRecord", page(1, 20));
        room = LiveRoom.open();
        Views.assertTappable(room.findViewById(R.id.xx_detail_rank), "the gift list button");
        room.findViewById(R.id.xx_detail_rank).performClick();
        DialogFragment trend = LiveRoom.dialog(room, AnchorShow1GotoUtil.TAG_GIFT_TREND);
        LiveRoom.waitForText(trend.getView(), "观众1");
        // The first request starts at offset 0 and names room 301 and anchor 55.
        String first = server.last("anchorshow/getRewardRecord").getPath();
        assertTrue(first, first.contains("offset=0") && first.contains("activity_id=301") && first.contains("anchor_id=55"));

        // Later calls to the same path get the five-entry page.
        server.reply("anchorshow/getRewardRecord", page(21, 5));
        SmartRecyclerViewLayout layout = trend.getView().findViewById(R.id.gift_trend_list);
        final BaseSimpleSmartRecyclerAdapter adapter = layout.getAdapter();
        // Scrolling far past the end makes the list ask for more.
        layout.getRecyclerView().scrollBy(0, 100000);
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the second request and for the count to leave 20, so the count below
                // is read after the new page has been added.
                return server.requests("anchorshow/getRewardRecord").size() == 2 && adapter.getAdapterItemCount() != 20;
            }
        });
        // The second offset equals the 20 entries already shown.
        assertTrue(server.last("anchorshow/getRewardRecord").getPath().contains("offset=20"));
        // The first page stays above the second.
        assertEquals(25, adapter.getAdapterItemCount());
    }
}
