package com.renronor.library.engine.datamodel.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.renronor.library.engine.utilities.LogUtility;

/**
 * Location source over the Google Play services fused provider. init builds the client, start
 * connects and asks for fixes, stop removes the request and disconnects. On connecting, the last
 * known location is reported first, then every new fix.
 */
public class LocationGooglePlayServicesProvider implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final String TAG = "LocationGooglePlayServicesProvider";
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 1000;

    private GooglePlayServicesListener mListener;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private boolean mStarted = false;

    public LocationGooglePlayServicesProvider(GooglePlayServicesListener listener) {
        mListener = listener;
    }

    public void init(Context context) {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * With singleUpdate only the next fix is asked for. If the client is not connected yet, the
     * request is sent once it connects.
     */
    public void start(boolean singleUpdate) {
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL_IN_MILLISECONDS)
                .setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        if (singleUpdate) {
            mLocationRequest.setNumUpdates(1);
        }
        mStarted = true;
        if (mGoogleApiClient.isConnected()) {
            requestLocationUpdates();
        } else {
            mGoogleApiClient.connect();
        }
    }

    public void stop() {
        mStarted = false;
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        mGoogleApiClient.disconnect();
    }

    private void requestLocationUpdates() {
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (lastLocation != null) {
            mListener.onLocationUpdated(lastLocation);
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // A stop before the connection finished cancels the request.
        if (mStarted) {
            requestLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        LogUtility.writeInfoLog(TAG, "onConnectionSuspended: " + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LogUtility.writeErrorLog(TAG, "onConnectionFailed: " + result.getErrorCode());
        mListener.onConnectionFailed();
    }

    @Override
    public void onLocationChanged(Location location) {
        mListener.onLocationUpdated(location);
    }
}
