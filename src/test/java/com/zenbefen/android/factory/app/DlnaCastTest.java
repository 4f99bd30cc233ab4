/*
 * Tests screen casting over DLNA. CompDLNAUtil asks for a discovery service, the test runs that
 * service itself, and discovery fills the shared DLNAContainer with renderers, which the picker
 * dialog lists. A pick is verified on the renderer itself by querying its AVTransport service
 * through UPnP control actions, along with the state broadcast sent inside the app. DLNAContainer
 * is a singleton, so tearDown destroys the service and empties the container to keep devices from
 * leaking into the next test. A second test checks that without Wi-Fi casting is refused with a
 * toast and no state broadcast.
 */
package com.zenbefen.android.factory.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.zenbefen.android.factory.compdlna.CompDLNAUtil;
import com.zenbefen.android.factory.compdlna.engine.DLNAContainer;
import com.zenbefen.android.factory.compdlna.service.DLNAService;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DlnaCastTest {

    ContentServer server;
    /**
     * Set only once startCasting runs; it stays null in tests that never start discovery, which
     * tearDown checks for.
     */
    ServiceController<DLNAService> discovery;

    @Before
    public void setUp() {
        server = new ContentServer();
    }

    @After
    public void tearDown() {
        if (discovery != null) {
            discovery.destroy();
        }
        // The container outlives this test instance, so it is cleared here.
        DLNAContainer.getInstance().destoryDLNAContainer();
        server.shutdown();
    }

    void onWifi(Context context, boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected one of type Wi-Fi or mobile, the only
        // difference the casting code gets to see.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Starts casting on the screen; the system runs the discovery service it starts. */
    CompDLNAUtil startCasting(Activity host) {
        CompDLNAUtil dlna = new CompDLNAUtil(host);
        dlna.initDLNA();
        // Robolectric records started services without running them, so the captured intent is
        // used to build and start the real service; the assertion makes sure the right class was
        // asked for.
        Intent started = shadowOf(host).getNextStartedService();
        assertEquals(DLNAService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        discovery = Robolectric.buildService(DLNAService.class, started).create().startCommand(0, 1);
        // Returns only once at least one renderer has been discovered.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !DLNAContainer.getInstance().getDevices().isEmpty();
            }
        });
        Program.idle();
        return dlna;
    }

    static String mediaOf(Device device) {
        // GetTransportInfo gives the play state and GetMediaInfo the current URI; both address
        // instance 0, and they are joined as "uri|STATE", for example a video URL followed by
        // "|PLAYING".
        Action info = device.getService("urn:schemas-upnp-org:service:AVTransport:1").getAction("GetTransportInfo");
        info.setArgumentValue("InstanceID", "0");
        info.postControlAction();
        Action media = device.getService("urn:schemas-upnp-org:service:AVTransport:1").getAction("GetMediaInfo");
        media.setArgumentValue("InstanceID", "0");
        media.postControlAction();
        return media.getArgumentValue("CurrentURI") + "|" + info.getArgumentValue("CurrentTransportState");
    }

    @Test
    public void listsRenderersAndSendsTheMediaToThePickedOne() {
        Activity main = Program.start();
        onWifi(main, true);
        CompDLNAUtil dlna = startCasting(main);
        String video = server.url("vod/77.m3u8");

        dlna.openDLNA(video);
        Program.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("附近设备", shadowOf(dialog).getTitle().toString());
        ListView list = dialog.findViewById(com.zenbefen.android.factory.R.id.listView);
        // Exactly one renderer is expected, listed by its friendly name.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("客厅电视", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        // The dialog closing marks that the pick was handled.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        Device tv = DLNAContainer.getInstance().getDevices().get(0);
        assertEquals(video + "|PLAYING", mediaOf(tv));
        Intent state = null;
        // Keeps the last matching broadcast, so the newest state is the one checked.
        for (Intent sent : shadowOf(main.getApplication()).getBroadcastIntents()) {
            if ("android.hoge.dlna.state.change".equals(sent.getAction())) {
                state = sent;
            }
        }
        assertNotNull(state);
        assertEquals(1, state.getIntExtra("state", 0));

        dlna.stopDLNA();
        // The renderer stops on its own schedule, so the test polls until it reports STOPPED.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mediaOf(tv).endsWith("|STOPPED");
            }
        });
        dlna.destoryDLNA();
        // destoryDLNA is expected to empty the shared device list.
        assertTrue(DLNAContainer.getInstance().getDevices().isEmpty());
    }

    @Test
    public void castingNeedsWifi() {
        Activity main = Program.start();
        onWifi(main, false);
        CompDLNAUtil dlna = new CompDLNAUtil(main);
        dlna.initDLNA();
        dlna.openDLNA(server.url("vod/77.m3u8"));
        Program.idle();
        assertEquals("请在WiFi环境下使用投屏功能", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(main.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            // When casting is refused, no state broadcast may be sent at all.
            assertFalse("android.hoge.dlna.state.change".equals(intent.getAction()));
        }
    }
}
