package com.renronor.library.engine.utilities;

public class LocationUtils {
    private static final double EARTH_RADIUS_KM = 6371.0;

    private LocationUtils(){}

    /**
     * Great-circle (haversine) distance in kilometres between two points given in degrees, so
     * 0.002 is 2 metres.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
