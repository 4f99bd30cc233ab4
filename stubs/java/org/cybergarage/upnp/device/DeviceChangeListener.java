// Stand-in for the CyberLink UPnP library (not served): devices appearing on and leaving the network.
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.Device;

public interface DeviceChangeListener {
    void deviceAdded(Device device);

    void deviceRemoved(Device device);
}
