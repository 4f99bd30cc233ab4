/*
 * Runs the gift-panel recharge flow end to end. setUp serves the room and canned replies for
 * packages, pay ways, a 300 gold balance, order creation and the pay sign, then signs in. Each
 * test opens the recharge screen from the room's gift panel, picks a package and a pay way, taps
 * pay, and checks the recorded requests, Variable.MEMBER_GOLD, the latest toast and the balance
 * text. The balance moves from 300 to 360 only on a paid answer, from PayTask.answerPaid(true) or
 * a WeChat broadcast with state 0. tearDown closes the room and shuts the server, so each test
 * gets a fresh server.
 */
package com.zenbefen.android.factory.giftsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.zenbefen.android.factory.PresentRechargeDialogActivity;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.RechargeDialogActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Recharge from the gift panel: packages and pay ways load, an order is created and paid through
 * the payment stand-in, which answers unpaid unless the test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * Three packages; the first (id 11) costs 6 and gives 60 gold, which yields the pay label for
     * 6 and the paid balance 300 + 60 = 360.
     */
    static final String PLANS = "[{\"id\":\"11\",\"cost\":\"6\",\"value\":60},{\"id\":\"12\",\"cost\":\"30\",\"value\":300},"
            + "{\"id\":\"13\",\"cost\":\"68\",\"value\":680}]";
    /**
     * Pay ways in grid order: alipay is cell 0 and weixin cell 1, the cells that pay and the
     * WeChat test pick.
     */
    static final String WAYS = "[{\"uniqueid\":\"alipay\",\"IS_BC\":\"0\",\"title\":\"支付宝\"},"
            + "{\"uniqueid\":\"weixin\",\"IS_BC\":\"0\",\"title\":\"微信支付\"}]";

    ContentServer server;
    FragmentActivity room;

    @Before
    public void setUp() {
        server = new ContentServer();
        LiveRoom.serve(server, 0);
        // A test that needs another answer calls reply again for the same path after this setup,
        // as the WeChat and Allinpay tests do.
        server.reply("present/recharge_package", PLANS)
                .reply("present/recharge_way", WAYS)
                .reply("present/coin_type", "{\"currency_type\":\"gold\",\"gold\":\"300\"}")
                .reply("present/create_order", "{\"name\":\"60金币\",\"money\":\"6\",\"order_number\":\"R1001\"}")
                .reply("payOrder/get_pay_sign", "{\"ErrorCode\":0,\"data\":\"alipay_order=R1001&sign=abc\"}");
        Program.signIn();
    }

    @After
    public void tearDown() {
        LiveRoom.close(room);
        server.shutdown();
    }

    /** Opens the recharge screen from the gift panel of the room. */
    Activity openRecharge() throws Exception {
        return openRecharge(false);
    }

    /** With openAllin the app's configuration turns Allinpay on. */
    Activity openRecharge(boolean openAllin) throws Exception {
        // The room is opened before attrs is patched, so the configuration already holds an attrs
        // entry and the recharge screen chosen later sees isOpenAllin as 1.
        room = LiveRoom.open();
        if (openAllin) {
            // put returns the same JSONObject, so its toString writes all the old attrs back with
            // isOpenAllin added.
            JSONObject attrs = new JSONObject(ConfigureUtils.config_map.get("attrs"));
            ConfigureUtils.config_map.put("attrs", attrs.put("isOpenAllin", "1").toString());
        }
        DialogFragment panel = GiftPanelTest.openPanel(room);
        final TextView balance = panel.getView().findViewById(R.id.tv_gold_balance);
        // The balance reads 300 only after the coin_type reply is applied, which means the panel
        // has loaded before recharge is tapped.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "300".equals(balance.getText().toString());
            }
        });
        panel.getView().findViewById(R.id.btn_gift_recharge).performClick();
        // Program.next gives the activity the room started, here the recharge screen.
        return Program.next(room);
    }

    /**
     * Waits until the grid has child views, since its adapter fills it after the replies arrive;
     * cell is used as both position and id and must be below the child count, else getChildAt
     * gives null.
     */
    static void pick(final GridView grid, int cell) {
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() > 0;
            }
        });
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
    }

    /** Picks the first package and the first pay way (Alipay) and taps pay. */
    static void pay(Activity recharge) {
        // Both grids need their data before a cell can be picked, so both first labels are
        // awaited.
        Program.waitForText(recharge, "60金币");
        Program.waitForText(recharge, "支付宝");
        pick((GridView) recharge.findViewById(R.id.gv_recharge), 0);
        pick((GridView) recharge.findViewById(R.id.gv_paytypes), 0);
        // After package 11 is picked, the pay button label shows its cost of 6.
        assertTrue(Program.texts(recharge.getWindow().getDecorView()).contains("立即支付6元"));
        recharge.findViewById(R.id.rl_recharge).performClick();
    }

    @Test
    public void orderIsCreatedAndTheUnpaidAnswerKeepsTheBalance() throws Exception {
        final Activity recharge = openRecharge();
        assertTrue(recharge instanceof PresentRechargeDialogActivity);
        pay(recharge);
        // The pay button becomes enabled again once the unpaid answer has been handled, so this
        // waits for the whole round, not only the sign request.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.last("payOrder/get_pay_sign") != null
                        && recharge.findViewById(R.id.rl_recharge).isEnabled();
            }
        });
        // sortedForm fixes the field order, so the assertion holds whichever order the app writes
        // the form fields in.
        assertEquals("recharge_package_id=11&pay_platform=alipay", sortedForm(server.last("present/create_order").getBody().readUtf8()));
        assertTrue(server.last("payOrder/get_pay_sign").getPath().contains("order_number=R1001"));
        // Unpaid: the balance stays at 300, no success toast shows and the screen still reads 300
        // gold.
        assertEquals("300", Variable.MEMBER_GOLD);
        assertNotEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Program.texts(recharge.getWindow().getDecorView()).contains("300金币"));
    }

    @Test
    public void paidOrderAddsThePackageToTheBalance() throws Exception {
        // Set before the recharge opens so the payment for this order answers paid.
        PayTask.answerPaid(true);
        final Activity recharge = openRecharge();
        pay(recharge);
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recharge.isFinishing();
            }
        });
        // 300 + 60 from package 11 = 360, kept in Variable.MEMBER_GOLD and shown on the screen,
        // which then finishes.
        assertEquals("360", Variable.MEMBER_GOLD);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals("360金币", ((TextView) recharge.findViewById(R.id.tv_account_balance)).getText().toString());
    }

    @Test
    public void weChatPayGetsItsSignAndOnlyAPaidAnswerAddsToTheBalance() throws Exception {
        // For WeChat the data field is itself a JSON string holding appid and prepayid.
        server.reply("payOrder/get_pay_sign", "{\"ErrorCode\":0,\"data\":\"{\\\"appid\\\":\\\"wx1\\\",\\\"prepayid\\\":\\\"P1\\\"}\"}");
        final Activity recharge = openRecharge();
        Program.waitForText(recharge, "微信支付");
        pick((GridView) recharge.findViewById(R.id.gv_recharge), 0);
        // Cell 1 of the pay ways is weixin.
        pick((GridView) recharge.findViewById(R.id.gv_paytypes), 1);
        recharge.findViewById(R.id.rl_recharge).performClick();
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.last("payOrder/get_pay_sign") != null;
            }
        });
        assertTrue(server.last("payOrder/get_pay_sign").getPath().contains("order_number=R1001&pay_type=weixin"));
        // Draining pending work first means a balance change made without a WeChat answer would
        // already show in the next assertion.
        Program.idle();
        // WeChat is not installed here: nothing is paid until its answer comes
        assertEquals("300", Variable.MEMBER_GOLD);
        // The WeChat answer comes as a broadcast named after the package with ".weixinPay"; state
        // 0 is the answer under which the balance then grows to 360.
        recharge.sendBroadcast(new Intent(recharge.getPackageName() + ".weixinPay").putExtra("state", 0));
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recharge.isFinishing();
            }
        });
        assertEquals("360", Variable.MEMBER_GOLD);
    }

    @Test
    public void failedOrderTellsTheUserAndAllowsAnotherTry() throws Exception {
        // Order creation fails with HTTP 500, so no order number exists.
        server.fail("present/create_order", 500);
        final Activity recharge = openRecharge();
        pay(recharge);
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "提交订单失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The pay button is enabled again for another try, and no pay sign is requested without an
        // order.
        assertTrue(recharge.findViewById(R.id.rl_recharge).isEnabled());
        assertEquals(null, server.last("payOrder/get_pay_sign"));
    }

    @Test
    public void allinpayRechargePagesItsPlansAndCreatesAnOrder() throws Exception {
        // Nine plans with ids 21 to 29, cost i and value i * 10; the first is id 21 worth 10 gold,
        // the label awaited below.
        StringBuilder plans = new StringBuilder("[");
        for (int i = 1; i <= 9; i++) {
            plans.append(i > 1 ? "," : "").append("{\"id\":\"").append(20 + i).append("\",\"cost\":\"").append(i)
                    .append("\",\"value\":").append(i * 10).append("}");
        }
        server.reply("present/recharge_package", plans.append("]").toString());
        final Activity recharge = openRecharge(true);
        assertTrue(recharge instanceof RechargeDialogActivity);
        Program.waitForText(recharge, "10金币");
        ViewPager pager = recharge.findViewById(R.id.viewpager);
        // Nine plans at eight per page give two pages.
        assertEquals(2, pager.getAdapter().getCount());
        // Each page holds its own plans: eight on the first, the ninth on the second.
        GridView firstPage = pager.getChildAt(0).findViewById(R.id.gv_recharge);
        GridView secondPage = pager.getChildAt(1).findViewById(R.id.gv_recharge);
        assertEquals(8, firstPage.getAdapter().getCount());
        assertEquals(1, secondPage.getAdapter().getCount());
        pick(firstPage, 0);
        // The Allinpay screen pays through btn_recharge with no pay way picked; the order is sent
        // with pay_platform=allinpay.
        recharge.findViewById(R.id.btn_recharge).performClick();
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付未完成".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Plan 21 from the first page is the one ordered, and the unfinished payment leaves the
        // balance at 300.
        assertEquals("recharge_package_id=21&pay_platform=allinpay", sortedForm(server.last("present/create_order").getBody().readUtf8()));
        assertEquals("300", Variable.MEMBER_GOLD);
    }

    /** A form body with its fields in a fixed order (package id first). */
    static String sortedForm(String body) {
        // Example: "pay_platform=alipay&recharge_package_id=11" sorts in reverse order to
        // "recharge_package_id=11&pay_platform=alipay", since "r" comes after "p"; a body without
        // "&" comes back unchanged.
        String[] parts = body.split("&");
        java.util.Arrays.sort(parts, java.util.Collections.reverseOrder());
        return android.text.TextUtils.join("&", parts);
    }
}
