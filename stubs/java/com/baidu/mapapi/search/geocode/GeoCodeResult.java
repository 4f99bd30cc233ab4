// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): the result of an address lookup.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    /**
     * Never set here, so getLocation() always returns null.
     */
    private LatLng location;

    public GeoCodeResult(ERRORNO error) {
        super(error);
    }

    public LatLng getLocation() {
        return location;
    }
}
