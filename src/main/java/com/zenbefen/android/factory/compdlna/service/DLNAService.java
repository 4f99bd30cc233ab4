/*
 * Runs a UPnP control point while the service is started and mirrors the renderers it sees into
 * the shared DLNAContainer. onCreate builds the control point and hooks add and remove callbacks
 * to the container. onStartCommand starts and searches once, on a background thread, and onDestroy
 * stops the control point.
 */
package com.zenbefen.android.factory.compdlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenbefen.android.factory.compdlna.engine.DLNAContainer;
import com.zenbefen.android.factory.compdlna.util.LogUtil;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;

/**
 * Searches the local network for renderers while it runs and keeps DLNAContainer up to date.
 */
public class DLNAService extends Service {

    private static final String TAG = "DLNAService";

    private ControlPoint mControlPoint;
    private Thread mSearchThread;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mControlPoint = new ControlPoint();
        // The listener is attached before the control point starts, so devices answering the first
        // search already reach the container.
        mControlPoint.addDeviceChangeListener(new DeviceChangeListener() {
            @Override
            public void deviceAdded(Device device) {
                LogUtil.d(TAG, "device added: " + device.getFriendlyName());
                DLNAContainer.getInstance().addDevice(device);
            }

            @Override
            public void deviceRemoved(Device device) {
                LogUtil.d(TAG, "device removed: " + device.getFriendlyName());
                DLNAContainer.getInstance().removeDevice(device);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start command of this service instance launches a search; later starts
        // just return.
        if (mSearchThread == null) {
            final ControlPoint controlPoint = mControlPoint;
            mSearchThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // search is sent only if the control point started; otherwise the thread ends
                    // and nothing is found.
                    if (controlPoint.start()) {
                        controlPoint.search();
                    }
                }
            }, "dlna-search");
            mSearchThread.start();
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mControlPoint.stop();
        // Clearing the thread lets a later instance's start command launch a new search.
        mSearchThread = null;
    }
}
