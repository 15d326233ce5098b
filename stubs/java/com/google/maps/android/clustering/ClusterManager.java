// Stand-in for the Google Maps utility library's ClusterManager: keeps the items and, whenever the
// camera changes (it is the map's camera-change listener), redraws them. Items whose markers would
// fall in the same 100 dp square at the current zoom form a cluster; a square with at least
// MIN_CLUSTER_SIZE items gets one marker showing their count at their mean position, the others one
// marker per item. As the map's marker and info-window click listener it passes taps on these
// markers to the item or cluster listeners.
package com.google.maps.android.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.MarkerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener {
    private static final int MIN_CLUSTER_SIZE = 4;
    private static final double CELL_DP = 100;

    private final Context context;
    private final GoogleMap map;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection itemMarkers;
    private final MarkerManager.Collection clusterMarkers;
    private final List<T> items = new ArrayList<T>();
    private final Map<Marker, T> markerItems = new HashMap<Marker, T>();
    private final Map<Marker, Cluster<T>> markerClusters = new HashMap<Marker, Cluster<T>>();
    private OnClusterItemClickListener<T> onClusterItemClickListener;
    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterItemInfoWindowClickListener<T> onClusterItemInfoWindowClickListener;
    private OnClusterInfoWindowClickListener<T> onClusterInfoWindowClickListener;

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public ClusterManager(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
        markerManager = new MarkerManager(map);
        itemMarkers = markerManager.newCollection();
        clusterMarkers = markerManager.newCollection();
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    /** The collection of the single items' markers. */
    public MarkerManager.Collection getMarkerCollection() {
        return itemMarkers;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    public void clearItems() {
        items.clear();
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        onClusterItemInfoWindowClickListener = listener;
    }

    public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        onClusterInfoWindowClickListener = listener;
    }

    /**
     * Redraws the items and clusters for the current zoom. Markers of items and clusters that stay
     * as they were are kept, with their info windows.
     */
    public void cluster() {
        // Clustering runs entirely here on the calling thread and places or removes markers with
        // no animation; the library's ClusterManager clusters in a background task, and its
        // default renderer animates markers between clusters and items.
        Map<Object, Marker> old = new HashMap<Object, Marker>();
        for (Map.Entry<Marker, T> entry : markerItems.entrySet()) {
            old.put(entry.getValue(), entry.getKey());
        }
        for (Map.Entry<Marker, Cluster<T>> entry : markerClusters.entrySet()) {
            old.put(entry.getValue().getItems(), entry.getKey());
        }
        markerItems.clear();
        markerClusters.clear();
        double cells = 256 * Math.pow(2, map.getCameraPosition().zoom) / CELL_DP;
        Map<String, GridCluster<T>> grid = new LinkedHashMap<String, GridCluster<T>>();
        for (T item : items) {
            LatLng p = item.getPosition();
            double sin = Math.sin(Math.toRadians(p.latitude));
            long x = (long) Math.floor((p.longitude + 180) / 360 * cells);
            long y = (long) Math.floor((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * cells);
            String key = x + ":" + y;
            if (!grid.containsKey(key)) {
                grid.put(key, new GridCluster<T>());
            }
            grid.get(key).items.add(item);
        }
        for (GridCluster<T> cluster : grid.values()) {
            if (cluster.getSize() < MIN_CLUSTER_SIZE) {
                for (T item : cluster.items) {
                    Marker marker = old.remove(item);
                    if (marker == null) {
                        marker = itemMarkers.addMarker(new MarkerOptions().position(item.getPosition()));
                    }
                    markerItems.put(marker, item);
                }
            } else {
                Marker marker = old.remove(cluster.items);
                if (marker == null) {
                    // The badge shows the exact count in one colour; the library's default
                    // renderer shows counts above 10 as buckets such as "10+" or "50+" and shades
                    // the badge by cluster size.
                    String count = String.valueOf(cluster.getSize());
                    marker = clusterMarkers.addMarker(new MarkerOptions().position(cluster.getPosition()).title(count)
                            .icon(BitmapDescriptorFactory.fromBitmap(countIcon(count))));
                }
                markerClusters.put(marker, cluster);
            }
        }
        for (Marker marker : old.values()) {
            itemMarkers.remove(marker);
            clusterMarkers.remove(marker);
        }
    }

    /** A round badge with the count in it. */
    private Bitmap countIcon(String count) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff1565c0);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(count, size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        return bitmap;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // This reclusters on every camera change, even a pan at the same zoom; the library's
        // ClusterManager skips reclustering when the zoom has not changed since the last time.
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = markerItems.get(marker);
        if (item != null) {
            return onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(item);
        }
        Cluster<T> cluster = markerClusters.get(marker);
        return cluster != null && onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        T item = markerItems.get(marker);
        Cluster<T> cluster = markerClusters.get(marker);
        if (item != null && onClusterItemInfoWindowClickListener != null) {
            onClusterItemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
        } else if (cluster != null && onClusterInfoWindowClickListener != null) {
            onClusterInfoWindowClickListener.onClusterInfoWindowClick(cluster);
        }
    }

    private static class GridCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<T>();

        @Override
        public LatLng getPosition() {
            double latitude = 0;
            double longitude = 0;
            for (T item : items) {
                latitude += item.getPosition().latitude;
                longitude += item.getPosition().longitude;
            }
            return new LatLng(latitude / items.size(), longitude / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
