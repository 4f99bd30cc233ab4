// Stand-in for the CyberLink UPnP library (not served): a renderer's AVTransport service. Its
// actions set and report the current media URI and the transport state.
package org.cybergarage.upnp;

public class Service {

    private final String serviceType;
    String currentUri = "";
    String transportState = "NO_MEDIA_PRESENT";

    Service(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * A new action of this service: SetAVTransportURI, Play, Stop, GetMediaInfo, GetTransportInfo;
     * null for other names.
     */
    public Action getAction(String name) {
        // The library takes actions from the service description; this stub serves only this fixed
        // set.
        switch (name) {
            case "SetAVTransportURI":
            case "Play":
            case "Stop":
            case "GetMediaInfo":
            case "GetTransportInfo":
                return new Action(this, name);
            default:
                return null;
        }
    }
}
