/*
 * Wraps one MapView so a screen can locate the device, follow the moves of the map and pass on its
 * lifecycle. getLocation hands the request to LocationUtil and then splits the outcome: a found
 * position goes to the caller's listener, and a failure raises a toast only if
 * setOpenToastShow(true) was called. setMapTouchListener puts one status-change listener on the
 * map, and the three lifecycle methods are to be called from the host's matching callbacks.
 */
package com.zenbefen.android.library.baidumap;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CustomToast;

/**
 * Helper of one map view: its map, the device location and the moves of the map.
 */
public class BaiduMapUtils {

    public interface LocationListener {
        void getLocationSuccess(BDLocation location);
    }

    public interface MapTouchListener {
        void touchMapStart(MapStatus mapStatus);

        void touchMapFinish(MapStatus mapStatus);

        void touchMaping(MapStatus mapStatus);
    }

    /**
     * Kept to reach its context for location and toasts, and to pass the lifecycle calls on.
     */
    private final MapView mMapView;
    private final BaiduMap mBaiduMap;
    /**
     * False by default, so failures stay silent until turned on; it is read when the failure
     * arrives, not when getLocation is called.
     */
    private boolean openToastShow;

    private BaiduMapUtils(MapView mapView) {
        mMapView = mapView;
        mBaiduMap = mapView.getMap();
    }

    /**
     * Each call builds a new helper, so the toast setting belongs to that helper alone.
     */
    public static BaiduMapUtils getInstance(MapView mapView) {
        return new BaiduMapUtils(mapView);
    }

    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    /**
     * Whether a failed location is told to the user with a toast.
     */
    public void setOpenToastShow(boolean openToastShow) {
        this.openToastShow = openToastShow;
    }

    /**
     * Locates the device; only a found position reaches the listener.
     */
    public void getLocation(final LocationListener listener) {
        LocationUtil.getLocation(mMapView.getContext(), new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                // A null listener is allowed; the position is then only stored by LocationUtil.
                if (listener != null) {
                    listener.getLocationSuccess(location);
                }
            }

            @Override
            public void onReceiveLocationFail() {
                // The caller hears nothing of a failure beyond this optional toast.
                if (openToastShow) {
                    CustomToast.showToast(mMapView.getContext(), "定位失败，请检查定位权限和网络");
                }
            }
        });
    }

    /**
     * Reports the start, the steps and the end of each move of the map.
     */
    public void setMapTouchListener(final MapTouchListener listener) {
        // Start, each step and finish of a status change are mapped in that order to
        // touchMapStart, touchMaping and touchMapFinish.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                listener.touchMapStart(status);
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                listener.touchMaping(status);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                listener.touchMapFinish(status);
            }
        });
    }

    /**
     * Forwards the host's resume to the map view.
     */
    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    /**
     * After this the map view is not to be used again.
     */
    public void onDestroy() {
        mMapView.onDestroy();
    }
}
