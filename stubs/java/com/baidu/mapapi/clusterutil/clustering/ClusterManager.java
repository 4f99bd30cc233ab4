// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): groups marker items into clusters.
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups marker items into clusters. The stand-in map draws nothing, so clusters are only kept
 * (items at the same position form one cluster) and no marker is ever clicked.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    private final List<T> items = new ArrayList<>();
    private final List<Cluster<T>> clusters = new ArrayList<>();
    private OnClusterClickListener<T> clusterClickListener;

    public ClusterManager(Context context, BaiduMap map) {
        // the stand-in map renders no markers, so neither is kept
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    public void clearItems() {
        items.clear();
        clusters.clear();
    }

    /**
     * Regroups at once on the calling thread, whereas the library clusters in a background task
     * and then renders the markers.
     */
    public void cluster() {
        clusters.clear();
        Map<String, List<T>> groups = new LinkedHashMap<>();
        for (T item : items) {
            LatLng position = item.getPosition();
            // Only exactly equal coordinates share a key, whereas the library's default algorithm
            // merges items that lie within a screen distance of each other at the current zoom.
            String key = position.latitude + "," + position.longitude;
            List<T> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(item);
        }
        for (final List<T> group : groups.values()) {
            clusters.add(new Cluster<T>() {
                @Override
                public LatLng getPosition() {
                    return group.get(0).getPosition();
                }

                @Override
                public Collection<T> getItems() {
                    return group;
                }

                @Override
                public int getSize() {
                    return group.size();
                }
            });
        }
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        // clusters depend on the zoom only when drawn
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
        // clusters depend on the zoom only when drawn
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // clusters depend on the zoom only when drawn
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
