// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): the result of a point lookup.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /**
     * Only city and district are kept; the SDK's component also has fields such as province and
     * street.
     */
    public static class AddressComponent {
        public String city;
        public String district;
    }

    /**
     * Nothing here sets these fields, so every getter always returns null.
     */
    private String address;
    private AddressComponent addressDetail;
    private LatLng location;
    private List<PoiInfo> poiList;

    public ReverseGeoCodeResult(ERRORNO error) {
        super(error);
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
