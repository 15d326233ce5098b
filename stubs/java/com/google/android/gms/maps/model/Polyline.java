// Stand-in for Google Maps' Polyline: a line on a GoogleMap, which keeps it until it is removed.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Polyline {
    private final GoogleMap map;
    private final String id;

    public Polyline(GoogleMap map, String id) {
        this.map = map;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        map.removePolyline(this);
    }
}
