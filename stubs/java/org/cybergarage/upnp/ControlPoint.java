// Stand-in for the CyberLink UPnP library (not served): searching the local network for media
// renderers. The network holds one renderer, "客厅电视".
package org.cybergarage.upnp;

import org.cybergarage.upnp.device.DeviceChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ControlPoint {

    private static final List<Device> network = new ArrayList<>();

    static {
        network.add(new Device("客厅电视"));
    }

    private final List<Device> found = new ArrayList<>();
    private final List<DeviceChangeListener> listeners = new ArrayList<>();
    private boolean started;

    public boolean start() {
        // In the library, start also opens network sockets and runs a search; here it only sets a
        // flag.
        started = true;
        return true;
    }

    public void stop() {
        started = false;
        found.clear();
    }

    public void addDeviceChangeListener(DeviceChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Finds the renderers on the network; each new one is reported to the listeners.
     */
    public void search() {
        if (!started) {
            return;
        }
        // Devices come from this fixed list and are reported at once, not from network replies.
        List<Device> devices = new ArrayList<>(network);
        for (Device device : devices) {
            if (!found.contains(device)) {
                found.add(device);
                for (DeviceChangeListener listener : listeners) {
                    listener.deviceAdded(device);
                }
            }
        }
    }
}
