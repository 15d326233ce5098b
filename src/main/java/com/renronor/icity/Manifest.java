/*
 * Holds permission name strings as constants so code can use them without repeating the literals.
 */
package com.renronor.icity;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.renronor.icity.permission.C2D_MESSAGE";
        public final static String MAPS_RECEIVE = "com.google.maps.android.utils.permission.MAPS_RECEIVE";
    }
}
