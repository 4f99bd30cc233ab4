/*
 * Gets a single position of the device through a new LocationClient made for each call. The client
 * asks for one fix with address details, and its first callback removes the listener, stops the
 * client, then either stores the result and reports success or reports failure. Variable's fields
 * are static and shared, so the latest successful call overwrites them.
 */
package com.zenbefen.android.library.baidumap.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;

/**
 * One-shot location of the device. A found position is also kept in Variable (LAT, LNG and
 * the province, city and district names) for the screens that read it from there.
 */
public class LocationUtil {

    /**
     * Asks the location client for the position once and tells the listener the result.
     */
    public static void getLocation(Context context, final CurrentLocationListener listener) {
        final LocationClient client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // The latitude and longitude saved below are in this coordinate type.
        option.setCoorType("bd09ll");
        // Without address details the province, city and district read in saveLocation would be
        // empty.
        option.setIsNeedAddress(true);
        // A span of 0 asks for one fix instead of repeated ones.
        option.setScanSpan(0);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Unregistering and stopping first makes this listener run once per client.
                client.unRegisterLocationListener(this);
                client.stop();
                if (isSuccess(location)) {
                    saveLocation(location);
                    if (listener != null) {
                        listener.onReceiveLocationSuccess(location);
                    }
                } else if (listener != null) {
                    listener.onReceiveLocationFail();
                }
            }
        });
        client.start();
    }

    /**
     * Only GPS, network and offline fixes count; any other type code, or a null location, is a
     * failure.
     */
    private static boolean isSuccess(BDLocation location) {
        if (location == null) {
            return false;
        }
        int type = location.getLocType();
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
    }

    private static void saveLocation(BDLocation location) {
        Variable.LAT = String.valueOf(location.getLatitude());
        Variable.LNG = String.valueOf(location.getLongitude());
        // Missing names are stored as "" so readers of Variable never get null.
        Variable.LOCATION_PROVINCE_NAME = location.getProvince() == null ? "" : location.getProvince();
        Variable.LOCATION_CITY_NAME = location.getCity() == null ? "" : location.getCity();
        Variable.LOCATION_DISTRICT_NAME = location.getDistrict() == null ? "" : location.getDistrict();
        // CITY_NAME changes only when a city came back, so an earlier city stays when the fix has
        // none.
        if (location.getCity() != null) {
            Variable.CITY_NAME = location.getCity();
        }
    }
}
