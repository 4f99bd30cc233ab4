/*
 * Tests the gift panel of room 301. Each test serves the room's replies, where the gift list
 * arrives 300 ms late, signs in and opens the panel. It then picks the first gift, which costs 10
 * gold. With 300 gold the reward request names the gift, room and anchor, the balance drops to 290
 * and the room sees the gift. A 5 gold balance only offers a recharge, and a failed reward leaves
 * the balance alone. The panel can also be opened as its own screen through a route.
 */
package com.zenbefen.android.factory.giftsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The gift panel of the live room: gifts and balance load, a chosen gift is sent (present/reward)
 * when the balance covers it, and the room sees the gift.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest extends LiveRoom.Visit {

    /**
     * Fails early if the gift button cannot be tapped. It then waits for the fragment tagged
     * HGPresentFragment and for the first gift's name, which needs the delayed gift list.
     */
    static DialogFragment openPanel(FragmentActivity room) {
        Views.assertTappable(room.findViewById(R.id.xx_detail_gift), "the gift button");
        room.findViewById(R.id.xx_detail_gift).performClick();
        DialogFragment panel = LiveRoom.dialog(room, "HGPresentFragment");
        LiveRoom.waitForText(panel.getView(), "鲜花");
        return panel;
    }

    /** Picks the gift in that cell of the first page and taps its send button. */
    static void send(View panelView, int cell) {
        // The grid fills only after the delayed gift list arrives, so cells are read only once it
        // has children.
        final GridView grid = panelView.findViewById(R.id.gv_gift);
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() > 0;
            }
        });
        // The cell is passed as both position and id. The item click selects the gift, and idling
        // lets that settle before the cell's own send button is tapped.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        Program.idle();
        grid.getChildAt(cell).findViewById(R.id.gift_item_send).performClick();
    }

    @Test
    public void chosenGiftIsSentAndShownInTheRoom() {
        LiveRoom.Socket socket = LiveRoom.serve(server, 0);
        Program.signIn();
        room = LiveRoom.open();
        LiveRoom.waitForFrame(socket, "ENTER_ROOM");
        DialogFragment panel = openPanel(room);
        final TextView balance = panel.getView().findViewById(R.id.tv_gold_balance);
        // The first gift shows its price of 10 in the gold currency.
        assertTrue(Program.texts(panel.getView()).contains("10金币"));
        // The balance comes from the coin type reply: 300 gold.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "300".equals(balance.getText().toString());
            }
        });
        send(panel.getView(), 0);
        // Sending the 10-gold gift brings 300 down to 290.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "290".equals(balance.getText().toString());
            }
        });
        // The form names gift 1, room 301 as origin, anchor 55 as origin user and the cloud_live
        // type.
        String body = server.last("present/reward").getBody().readUtf8();
        assertTrue(body, body.contains("goods_id=1") && body.contains("origin_id=301")
                && body.contains("origin_user_id=55") && body.contains("type=cloud_live"));
        assertEquals("礼物赠送成功", ShadowToast.getTextOfLatestToast());
        // The room is told of the gift, and its banner shows the sender's gift.
        LiveRoom.waitForFrame(socket, "SEND_GIFT");
        GiftAnimTest.waitVisible(room.findViewById(R.id.view_gift_anim_b));
        assertTrue(Program.texts(room.findViewById(R.id.view_gift_anim_b)).contains("送出 鲜花"));
    }

    @Test
    public void shortBalanceSendsNothingAndOffersRecharge() {
        LiveRoom.serve(server, 0);
        // Set after serve, this 5-gold balance is what the panel shows, as the wait below proves.
        // It is less than the 10-gold price of the first gift.
        server.reply("present/coin_type", "{\"currency_type\":\"gold\",\"gold\":\"5\"}");
        Program.signIn();
        room = LiveRoom.open();
        DialogFragment panel = openPanel(room);
        final TextView balance = panel.getView().findViewById(R.id.tv_gold_balance);
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "5".equals(balance.getText().toString());
            }
        });
        send(panel.getView(), 0);
        Program.idle();
        // A short balance shows a recharge question and sends nothing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("余额不足，是否去充值？", Program.texts(dialog.getWindow().getDecorView()).get(0));
        // No reward request reached the server at all.
        assertNull(server.last("present/reward"));
    }

    @Test
    public void failedRewardTellsTheUser() {
        LiveRoom.serve(server, 0);
        // Only the reward answer fails; gifts and balance still load.
        server.fail("present/reward", 500);
        Program.signIn();
        room = LiveRoom.open();
        DialogFragment panel = openPanel(room);
        final TextView balance = panel.getView().findViewById(R.id.tv_gold_balance);
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "300".equals(balance.getText().toString());
            }
        });
        send(panel.getView(), 0);
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "礼物赠送失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A failed send leaves the shown balance at 300.
        assertEquals("300", balance.getText().toString());
    }

    @Test
    public void panelScreenRouteSendsTheChosenGift() {
        // The panel screen still loads gifts, balance and the reward reply from the room's
        // replies.
        LiveRoom.serve(server, 0);
        Program.signIn();
        Activity main = Program.start();
        Bundle bundle = new Bundle();
        // The route's bundle names the target the way the room does: the type, room 301 as origin
        // and anchor 55 as origin user.
        bundle.putString("type", "cloud_live");
        bundle.putString("origin_id", "301");
        bundle.putString("origin_user_id", "55");
        Go2Util.goTo(main, Go2Util.join("anchorshow", "HGPresent", null), "", "", bundle);
        Activity panel = Program.next(main);
        Program.waitForText(panel, "鲜花");
        Program.waitForText(panel, "300");
        // As its own screen, the panel's grid is found from the window's decor view.
        send(panel.getWindow().getDecorView(), 0);
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.last("present/reward") != null;
            }
        });
        assertTrue(server.last("present/reward").getBody().readUtf8().contains("goods_id=1"));
    }
}
