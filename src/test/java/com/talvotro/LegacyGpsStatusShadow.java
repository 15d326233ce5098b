package com.talvotro;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The LocationManager as Android gives it to an app targeting API 28 (the manifest's
 * targetSdkVersion): GpsStatus listeners are still taken, as for every app targeting R or lower.
 * Robolectric refuses them on any API level above 30 whatever the app targets. No GPS status
 * events are sent; fixes come as usual.
 */
@Implements(LocationManager.class)
public class LegacyGpsStatusShadow extends ShadowLocationManager {

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
    }
}
