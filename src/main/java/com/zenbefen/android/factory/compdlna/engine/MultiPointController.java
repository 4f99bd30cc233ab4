/*
 * Drives a network media renderer through UPnP AVTransport actions. play hands it a URL and then
 * starts playback, and stop halts it. Each call looks up the AVTransport service on the given
 * device, fills the action's arguments and posts it. It returns false as soon as the service, an
 * action or a post is missing or refused, so callers learn only that a step failed, not which one.
 */
package com.zenbefen.android.factory.compdlna.engine;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;

/**
 * Controls a renderer through its AVTransport service. The calls go over the network, so they
 * run off the UI thread.
 */
public class MultiPointController {

    private static final String AVTRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    /**
     * Sends the media URL to the renderer and starts it; false when either step is refused.
     */
    public boolean play(Device device, String url) {
        Service service = device.getService(AVTRANSPORT);
        if (service == null) {
            return false;
        }
        Action setUri = service.getAction("SetAVTransportURI");
        if (setUri == null) {
            return false;
        }
        setUri.setArgumentValue("InstanceID", "0");
        setUri.setArgumentValue("CurrentURI", url);
        setUri.setArgumentValue("CurrentURIMetaData", "");
        // Play is sent only after the renderer accepted the URI; a refused SetAVTransportURI ends
        // the call with nothing started.
        if (!setUri.postControlAction()) {
            return false;
        }
        Action play = service.getAction("Play");
        if (play == null) {
            return false;
        }
        // InstanceID 0 addresses the renderer's default transport instance, and Speed 1 asks for
        // normal playback speed.
        play.setArgumentValue("InstanceID", "0");
        play.setArgumentValue("Speed", "1");
        return play.postControlAction();
    }

    public boolean stop(Device device) {
        Service service = device.getService(AVTRANSPORT);
        if (service == null) {
            return false;
        }
        Action stop = service.getAction("Stop");
        if (stop == null) {
            return false;
        }
        stop.setArgumentValue("InstanceID", "0");
        return stop.postControlAction();
    }
}
