// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): the map controller.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Map controller. This stand-in draws no map: it keeps the map state and the overlays, reports
 * state changes to the listener as the SDK does after a move, and reports the map as loaded
 * right after the callback is set.
 */
public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private float maxZoom = 21f;
    private float minZoom = 4f;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener touchListener;

    BaiduMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        // Only stored: no marker is drawn here, so this listener is never called, while the SDK
        // calls it when a marker is tapped.
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Jumps exactly as setMapStatus does, with the new state set at once, while the SDK moves
        // there over time and reports onMapStatusChange along the way.
        moveTo(update);
    }

    private void moveTo(MapStatusUpdate update) {
        MapStatus target = update.apply(mapStatus);
        float zoom = Math.max(minZoom, Math.min(maxZoom, target.zoom));
        final MapStatus status = new MapStatus.Builder(target).zoom(zoom).build();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(mapStatus);
        }
        mapStatus = status;
        // the SDK reports the end of a move after it was drawn
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusChangeListener != null) {
                    statusChangeListener.onMapStatusChange(status);
                    statusChangeListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(options);
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    void onTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }
}
