// Stand-in for the CyberLink UPnP library (not served): a media renderer device on the local
// network with its AVTransport service, which keeps the media it was sent and its play state.
package org.cybergarage.upnp;

import java.util.HashMap;
import java.util.Map;

public class Device {

    public static final String AVTRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    private final String friendlyName;
    private final Map<String, Service> services = new HashMap<>();

    public Device(String friendlyName) {
        this.friendlyName = friendlyName;
        // The library reads a device's services from its description; here every device gets one
        // AVTransport service.
        services.put(AVTRANSPORT, new Service(AVTRANSPORT));
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * The service of the given type, null when the device has none.
     */
    public Service getService(String serviceType) {
        return services.get(serviceType);
    }
}
