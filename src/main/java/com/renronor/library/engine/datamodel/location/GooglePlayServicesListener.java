package com.renronor.library.engine.datamodel.location;

import android.location.Location;

/**
 * This interface outlines the callbacks that must be implemented for a
 * GooglePlayServicesProvider.
 */
public interface GooglePlayServicesListener {

    /**
     * Called when the location has been updated by the Google Play Location
     * Services API.
     *
     * @param location The new location.
     */
    public void onLocationUpdated(Location location);

    /**
     * Called when the GooglePlayServicesProvider fails to connect to Google
     * Play Services.
     */
    public void onConnectionFailed();
}
