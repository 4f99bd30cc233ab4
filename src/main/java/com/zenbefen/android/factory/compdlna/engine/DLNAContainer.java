/*
 * Keeps one process-wide list of found devices behind a lazily created singleton. Discovery calls
 * addDevice and removeDevice, while the picker reads getDevices and registers one listener. Every
 * access to the list holds the instance lock. The listener is called after the lock is released,
 * so it can call back into the container without blocking on it.
 */
package com.zenbefen.android.factory.compdlna.engine;

import org.cybergarage.upnp.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The renderers found on the local network, shared by the discovery service and the cast picker.
 */
public class DLNAContainer {

    public interface DeviceChangeListener {
        void onDeviceChange(Device device);
    }

    private static DLNAContainer mInstance;

    private final List<Device> mDevices = new ArrayList<>();
    private DeviceChangeListener mDeviceChangeListener;

    /**
     * Synchronized on the class, so two threads cannot create two instances.
     */
    public static synchronized DLNAContainer getInstance() {
        if (mInstance == null) {
            mInstance = new DLNAContainer();
        }
        return mInstance;
    }

    public void addDevice(Device device) {
        DeviceChangeListener listener;
        synchronized (this) {
            // A duplicate, judged by Device.equals, is ignored and triggers no notification.
            if (mDevices.contains(device)) {
                return;
            }
            mDevices.add(device);
            // The listener is captured under the lock and called outside it, on the thread that
            // reported the device.
            listener = mDeviceChangeListener;
        }
        if (listener != null) {
            listener.onDeviceChange(device);
        }
    }

    public void removeDevice(Device device) {
        DeviceChangeListener listener;
        synchronized (this) {
            // Removing an unknown device does nothing and notifies no one.
            if (!mDevices.remove(device)) {
                return;
            }
            listener = mDeviceChangeListener;
        }
        // Adds and removals use the same callback. The listener must check getDevices to tell
        // which one happened.
        if (listener != null) {
            listener.onDeviceChange(device);
        }
    }

    /**
     * A copy of the devices found so far.
     */
    public synchronized List<Device> getDevices() {
        return new ArrayList<>(mDevices);
    }

    /**
     * Only one listener is held. A new one replaces the old, and null stops the callbacks.
     */
    public synchronized void setDeviceChangeListener(DeviceChangeListener listener) {
        mDeviceChangeListener = listener;
    }

    /**
     * Forgets the devices and the listener.
     */
    public synchronized void destoryDLNAContainer() {
        // The singleton itself remains, so later adds fill the same instance again.
        mDevices.clear();
        mDeviceChangeListener = null;
    }
}
