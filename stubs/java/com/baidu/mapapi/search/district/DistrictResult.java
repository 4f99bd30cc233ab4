// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): the outline of a district.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DistrictResult extends SearchResult {

    /**
     * Nothing here sets these fields, so every getter returns null, whereas the SDK fills them for
     * a district it finds.
     */
    private LatLng centerPt;
    private String cityName;
    private List<List<LatLng>> polylines;

    public DistrictResult(ERRORNO error) {
        super(error);
    }

    public LatLng getCenterPt() {
        return centerPt;
    }

    public String getCityName() {
        return cityName;
    }

    public List<List<LatLng>> getPolylines() {
        return polylines;
    }
}
