// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): the point of a point lookup.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    /**
     * Only the point is kept; the SDK option also takes other settings, such as a radius.
     */
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
