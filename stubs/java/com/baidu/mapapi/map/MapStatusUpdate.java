// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): a change of the map state.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {

    private final MapStatus status;
    private final LatLng target;
    private final LatLngBounds bounds;
    private final Float zoom;

    MapStatusUpdate(MapStatus status, LatLng target, LatLngBounds bounds, Float zoom) {
        this.status = status;
        this.target = target;
        this.bounds = bounds;
        this.zoom = zoom;
    }

    /**
     * The state after this change is applied to the current one.
     */
    MapStatus apply(MapStatus current) {
        if (status != null) {
            return status;
        }
        MapStatus.Builder builder = new MapStatus.Builder(current);
        if (target != null) {
            builder.target(target);
        }
        if (bounds != null) {
            // Only the centre moves and the zoom stays, while the SDK also zooms so the whole
            // rectangle is visible.
            builder.target(bounds.getCenter());
        }
        if (zoom != null) {
            builder.zoom(zoom);
        }
        return builder.build();
    }
}
