/*
 * Opens the send-packet screen from spot 11's live detail while signed in. The replies set limits
 * of 100 packets and 200 in amount, an order number P100 and a pay sign. The tests check when the
 * button is enabled, the total, the order's form fields, the minimum amount per packet and the
 * limit on typing. Sending only creates the order; the screen is expected to stay open because no
 * payment success follows.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.factory.ModSpotStyle14SendReWardDetailActivity;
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

import java.net.URLDecoder;

/**
 * Sending a red packet from a live spot: the limits, the order, and its payment, which
 * stays unpaid until the payment itself reports success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SendRedPacketTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        SpotData.serveList(server);
        SpotData.serveDetail(server);
        // The limits reach the screen as hint texts with one decimal, which openSend waits for.
        server.reply("spot14/limiteWallet", "{\"expend_num_limit\":100,\"expend_amount_limit\":200}")
                .reply("spot14/sendWallet", "{\"order_number\":\"P100\"}")
                .reply("payOrder/get_pay_sign", "{\"data\":\"{\\\"appid\\\":\\\"wx1\\\",\\\"prepayid\\\":\\\"pp1\\\"}\"}");
    }

    @After
    public void tearDown() {
        Screens.reset();
        server.shutdown();
    }

    private Activity openSend() {
        Program.signIn();
        Activity live = SpotData.openLive();
        Views.tap(Screens.root(live), "发红包");
        Activity send = Screens.next(live);
        assertEquals(ModSpotStyle14SendReWardDetailActivity.class, send.getClass());
        Program.waitForText(send, "拼手气红包，一次最多发200.0元");
        return send;
    }

    @Test
    public void sendsTheOrderAndStaysOpenWhileUnpaid() throws Exception {
        Activity send = openSend();
        assertTrue(Program.texts(Screens.root(send)).contains("最多100.0个，金额随机发放"));
        Button button = (Button) Views.byId(send, "send_reward_btn");
        // Disabled until both the amount and the count are filled in.
        assertFalse(button.isEnabled());
        ((EditText) Views.byId(send, "reward_price")).setText("10");
        ((EditText) Views.byId(send, "reward_num")).setText("5");
        assertTrue(button.isEnabled());
        // The amount of 10 shows as a total with two decimals.
        assertTrue(Program.texts(Screens.root(send)).contains("10.00"));

        button.performClick();
        Program.waitUntil(() -> server.last("spot14/sendWallet") != null);
        String body = URLDecoder.decode(server.last("spot14/sendWallet").getBody().readUtf8(), "UTF-8");
        // The origin fields come from spot 11 in SpotData's replies.
        assertTrue(body, body.contains("amount=10") && body.contains("num=5") && body.contains("origin_id=11")
                && body.contains("origin_title=两会特别报道") && body.contains("sign=hotlive") && body.contains("tip=恭喜发财，大吉大利"));
        // the order goes to WeChat pay, which this program can't reach: unpaid, the screen stays
        Program.idle();
        // Still open after the order, because no payment success was reported.
        assertFalse(send.isFinishing());
    }

    @Test
    public void aPacketUnderOneCentIsRefused() {
        Activity send = openSend();
        ((EditText) Views.byId(send, "reward_num")).setText("5");
        ((EditText) Views.byId(send, "reward_price")).setText("0.03");
        assertTrue(Views.byId(send, "send_reward_btn").isEnabled());
        Views.byId(send, "send_reward_btn").performClick();
        Program.idle();
        assertEquals("单个红包不可低于 0.01 元", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any order request is sent.
        assertTrue(server.requests("spot14/sendWallet").isEmpty());
    }

    @Test
    public void anAmountOverTheLimitCannotBeTyped() {
        Activity send = openSend();
        EditText price = (EditText) Views.byId(send, "reward_price");
        price.setText("300");
        // 300 is over the 200 limit, so the field is emptied as it is typed and a toast names the
        // limit.
        assertEquals("", price.getText().toString());
        assertEquals("一次最多发200.0元", ShadowToast.getTextOfLatestToast());
    }
}
