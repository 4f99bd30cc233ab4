// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): the location client.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Location client. This stand-in has no positioning: every start() answers the registered
 * listeners on the main thread with the location given by the system properties location.city,
 * location.latitude and location.longitude (TypeGpsLocation), or, when location.city is not set,
 * with a result of type TypeCriteriaException (no location).
 */
public class LocationClient {

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        // the stand-in needs no context
    }

    public void setLocOption(LocationClientOption option) {
        // The option is kept but never read, so each start() gives one result, whereas the SDK
        // locates again every scanSpan milliseconds once scanSpan is at least 1000.
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation();
                String city = System.getProperty("location.city", "");
                if (city.isEmpty()) {
                    location.setLocType(BDLocation.TypeCriteriaException);
                } else {
                    location.setLocType(BDLocation.TypeGpsLocation);
                    location.setCity(city);
                    location.setLatitude(Double.parseDouble(System.getProperty("location.latitude", "0")));
                    location.setLongitude(Double.parseDouble(System.getProperty("location.longitude", "0")));
                }
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
