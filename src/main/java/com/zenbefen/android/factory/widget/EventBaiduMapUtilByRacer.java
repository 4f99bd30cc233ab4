/*
 * Looks up a place through the Baidu map search SDK and hands the caller a LocationBean plus a
 * list of PoiInfo. A coordinate lookup reverse-geocodes on one static GeoCoder, and an address
 * lookup runs a keyword suggestion search limited to Variable.CITY_NAME. Both are asynchronous,
 * and the SDK callbacks find the caller through static listener fields. A second request made
 * before the first answers therefore replaces the first caller's listener. After each geocoder
 * outcome, destroyGeoCode releases the geocoder and clears both listeners; the suggestion path
 * does not call it.
 */
package com.zenbefen.android.factory.widget;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.LocationBean;

import java.util.ArrayList;
import java.util.List;

public class EventBaiduMapUtilByRacer {

    public interface GeoCodeListener {
        void onGetSucceed(LocationBean esBean);

        void onGetFailed();
    }

    public interface EventGeoCodePoiListener {
        void onGetSucceed(LocationBean esBean, List<PoiInfo> poiInfos);

        void onGetFailed();
    }

    /**
     * Shared by every call; the callbacks read this when a result arrives and notify it only if it
     * is non-null.
     */
    public static GeoCodeListener mGeoCodeListener;

    public static EventGeoCodePoiListener mGeoCodePoiListener;

    /**
     * Created lazily by the coordinate lookup and reused until destroyGeoCode destroys it and sets
     * it to null.
     */
    public static GeoCoder mGeoCoder;

    /**
     * The answer comes later through MyGeoCodeListener.onGetReverseGeoCodeResult, which passes the
     * SDK's own POI list to geoCodePoiListener.
     */
    public static void getPoisByGeoCode(double latitude, double longitude, EventGeoCodePoiListener geoCodePoiListener) {
        mGeoCodePoiListener = geoCodePoiListener;
        if (mGeoCoder == null) {
            mGeoCoder = GeoCoder.newInstance();
        }
        // A fresh handler is set on each call, but it keeps no state and dispatches through the
        // static fields.
        mGeoCoder.setOnGetGeoCodeResultListener(new MyGeoCodeListener());
        ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(new LatLng(latitude, longitude));
        mGeoCoder.reverseGeoCode(option);
    }

    /**
     * Each call builds a new SuggestionSearch, and its results go to the shared suggestion
     * callback below.
     */
    public static void getPoisByGeoCode(String address, EventGeoCodePoiListener geoCodePoiListener) {
        mGeoCodePoiListener = geoCodePoiListener;
        SuggestionSearch search = SuggestionSearch.newInstance();
        search.setOnGetSuggestionResultListener(listener);
        SuggestionSearchOption option = new SuggestionSearchOption()
                .city(Variable.CITY_NAME)
                .keyword(address);
        search.requestSuggestion(option);
    }


    static OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {

        @Override
        public void onGetSuggestionResult(SuggestionResult res) {

            // No suggestion at all is a failed search.
            if (res == null || res.getAllSuggestions() == null || res.getAllSuggestions().isEmpty()) {
                if (mGeoCodePoiListener != null) {
                    mGeoCodePoiListener.onGetFailed();
                }
                return;
            }
            // Suggestions without a point are dropped because the location and every POI are built
            // from pt. For example, suggestions [A without a point, B, C] give main location B and
            // the POI list [B, C].
            List<SuggestionResult.SuggestionInfo> infos = new ArrayList<>();
            for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
                if (info.pt != null) {
                    infos.add(info);
                }
            }
            if (infos.isEmpty()) {
                if (mGeoCodePoiListener != null) {
                    mGeoCodePoiListener.onGetFailed();
                }
                return;
            }
            List<PoiInfo> list = new ArrayList<>();
            // The first suggestion with a point becomes the main location; every suggestion with
            // a point, the first included, also goes into the POI list.
            LocationBean esBean = new LocationBean();
            esBean.setCity(infos.get(0).city);
            esBean.setDistrict(infos.get(0).district);
            esBean.setAddress(infos.get(0).getAddress());
            esBean.setLatitude(infos.get(0).pt.latitude);
            esBean.setLongitude(infos.get(0).pt.longitude);

            for (int i = 0; i < infos.size(); i++) {
                PoiInfo poiInfo = new PoiInfo();

                poiInfo.setCity(infos.get(i).city);
                poiInfo.location = new LatLng(infos.get(i).pt.latitude, infos.get(i).pt.longitude);
                poiInfo.setAddress(infos.get(i).getAddress());
                // The suggestion's district is what the POI carries as its name.
                poiInfo.name = infos.get(i).district;
                list.add(poiInfo);
            }
            if (mGeoCodePoiListener != null) {
                mGeoCodePoiListener.onGetSucceed(esBean, list);
            }

        }
    };

    /**
     * Resets the shared state so the next coordinate lookup creates a new geocoder and a late
     * callback finds no listener to notify.
     */
    public static void destroyGeoCode() {
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
        mGeoCodeListener = null;
        mGeoCodePoiListener = null;
    }

    public static class MyGeoCodeListener implements OnGetGeoCoderResultListener {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // On failure both listeners are told, and the geocoder is torn down so it is not
            // reused.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                if (mGeoCodeListener != null) {
                    mGeoCodeListener.onGetFailed();
                }
                if (mGeoCodePoiListener != null) {
                    mGeoCodePoiListener.onGetFailed();
                }
                destroyGeoCode();
            } else {
                // On success a reverse geocode is run at the found point, so the final answer,
                // with address detail and POIs, arrives through onGetReverseGeoCodeResult.
                ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(result.getLocation());
                mGeoCoder.reverseGeoCode(option);
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                LocationBean esBean = new LocationBean();
                esBean.setCity(reverseGeoCodeResult.getAddressDetail().city);
                esBean.setDistrict(reverseGeoCodeResult.getAddressDetail().district);
                esBean.setAddress(reverseGeoCodeResult.getAddress());
                esBean.setLatitude(reverseGeoCodeResult.getLocation().latitude);
                esBean.setLongitude(reverseGeoCodeResult.getLocation().longitude);
                if (mGeoCodeListener != null) {
                    mGeoCodeListener.onGetSucceed(esBean);
                }
                if (mGeoCodePoiListener != null) {
                    mGeoCodePoiListener.onGetSucceed(esBean, reverseGeoCodeResult.getPoiList());
                }
                // Teardown comes after the listeners are notified because it nulls them.
                destroyGeoCode();
            } else {
                if (mGeoCodeListener != null) {
                    mGeoCodeListener.onGetFailed();
                }
                if (mGeoCodePoiListener != null) {
                    mGeoCodePoiListener.onGetFailed();
                }
                destroyGeoCode();
            }

        }
    }

}
