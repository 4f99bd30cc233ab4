// Stand-in for the CyberLink UPnP library (not served): one control action sent to a renderer's
// service, with its input and output arguments.
package org.cybergarage.upnp;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Action {

    private final Service service;
    private final String name;
    private final Map<String, String> arguments = new HashMap<>();

    Action(Service service, String name) {
        this.service = service;
        this.name = name;
    }

    public void setArgumentValue(String name, String value) {
        arguments.put(name, value);
    }

    public String getArgumentValue(String name) {
        String value = arguments.get(name);
        return value == null ? "" : value;
    }

    /**
     * Sends the action; false when the renderer refuses it (Play without media).
     */
    public boolean postControlAction() {
        // The library posts each action to the device over the network; this stub only changes the
        // shared service fields in memory.
        synchronized (service) {
            switch (name) {
                case "SetAVTransportURI":
                    service.currentUri = getArgumentValue("CurrentURI");
                    service.transportState = "STOPPED";
                    return true;
                case "Play":
                    if (TextUtils.isEmpty(service.currentUri)) {
                        return false;
                    }
                    service.transportState = "PLAYING";
                    return true;
                case "Stop":
                    if (!TextUtils.isEmpty(service.currentUri)) {
                        service.transportState = "STOPPED";
                    }
                    return true;
                case "GetMediaInfo":
                    arguments.put("CurrentURI", service.currentUri);
                    return true;
                case "GetTransportInfo":
                    arguments.put("CurrentTransportState", service.transportState);
                    return true;
                default:
                    return false;
            }
        }
    }
}
