// Stand-in for the Google Maps utility library's ClusterItem: an item a ClusterManager places on the
// map by its position.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
