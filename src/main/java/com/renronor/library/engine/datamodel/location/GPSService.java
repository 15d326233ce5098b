/*
 * Singleton that performs one location lookup per request through the platform LocationManager and
 * reports the outcome to every registered OnLocationChangeListener. init must store a Context
 * before the first getInstance, because the constructor reads it to obtain the LocationManager.
 * getLoaction picks the network or GPS provider, registers for location updates and GPS status
 * events, and starts a 15-second timer. The first fix, satellite status event, GPS stop or timeout
 * reports success or failure and unregisters from the platform. lastLocation, errorHandled and
 * requestCount are shared between the platform callbacks and the timer thread.
 */
package com.renronor.library.engine.datamodel.location;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.renronor.library.engine.datamodel.listener.OnLocationChangeListener;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GPSService implements LocationListener, GpsStatus.Listener {

    public static final String TAG = "GPSService";
    /**
     * Zero minimum time and distance ask the provider to deliver a fix as soon as it has one.
     */
    public static final int distance_threshold = 0;
    public static final long time_threshold = 0L;
    /**
     * Static so that init can run before the singleton exists; the constructor reads it on the
     * first getInstance call.
     */
    private static Context context = null;
    private static GPSService gPSService;
    private ArrayList<OnLocationChangeListener> mLocationChangeListeners = new ArrayList<>();
    /**
     * Null means no fix yet in the current request; getGpsLocation clears it when a request
     * starts.
     */
    protected Location lastLocation;
    /**
     * True once a failure or a disabled GPS has been reported, so the timeout does not report a
     * second failure for the same request.
     */
    private boolean errorHandled = false;
    /**
     * Numbers each request so that only the newest timer may act; volatile because the timer task
     * reads it on the executor thread.
     */
    private volatile int requestCount = 0;

    LocationManager locationManager;

    private boolean isAllowLocationBynetwork = false;

    private GPSService() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void init(Context _context) {
        context = _context;
    }

    public static GPSService getInstance() {
        if (gPSService == null) {
            gPSService = new GPSService();
        }
        return gPSService;
    }

    public void addOnLocationChangeListner(OnLocationChangeListener listener) {
        mLocationChangeListeners.add(listener);
    }

    public void removeOnLocationChangeListener(OnLocationChangeListener listener) {
        mLocationChangeListeners.remove(listener);
    }

    /**
     * Results arrive later and asynchronously through the listeners, not as a return value.
     */
    public void getLoaction(boolean isAllowLocationBynetwork) {
        this.isAllowLocationBynetwork = isAllowLocationBynetwork;
        getGpsLocation();
    }

    /**
     * Unregisters before setting the flag and notifying, so that no further platform callbacks
     * start another report.
     */
    protected void handleLocationFailed() {
        removeListeners();
        errorHandled = true;
        if (mLocationChangeListeners != null && mLocationChangeListeners.size() > 0) {
            for (int i = 0; i < mLocationChangeListeners.size(); i++) {
                mLocationChangeListeners.get(i).onLocationFail();
            }
        }
    }

    protected void handleLocationSuccess(Location location) {
        lastLocation = location;
        removeListeners();
        errorHandled = false;
        if (mLocationChangeListeners != null && mLocationChangeListeners.size() > 0) {
            for (int i = 0; i < mLocationChangeListeners.size(); i++) {
                // The provider type is always 0 here, whichever provider supplied the fix.
                mLocationChangeListeners.get(i).onLocationChanged(lastLocation, 0);
            }
        }
    }

    protected void handleGpsDisabled() {
        removeListeners();
        errorHandled = true;
        if (mLocationChangeListeners != null && mLocationChangeListeners.size() > 0) {
            for (int i = 0; i < mLocationChangeListeners.size(); i++) {
                mLocationChangeListeners.get(i).onGPSDisable();

            }
        }
    }

    // Reports a failure if no location has arrived after 15 seconds.
    protected void startTimer() {
        // Example: a first request gets 1; a second request within 15 seconds gets 2, so the first
        // task sees 1 != 2 and returns without acting.
        final int request = ++requestCount;
        Runnable helloRunnable = new Runnable() {
            public void run() {
                if (request != requestCount) return;
                // Fails only when no fix arrived and nothing was already reported; the listeners
                // are removed in either case so the platform stops sending updates after the
                // timeout.
                if (lastLocation == null && !errorHandled) handleLocationFailed();
                removeListeners();
            }
        };

        // A new single-thread executor is created per request; shutdown still lets the already
        // scheduled delayed task run, after which the thread ends.
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        executor.schedule(helloRunnable, 15, TimeUnit.SECONDS);
        executor.shutdown();
    }

    public boolean isGpsConnected() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The status listener is added and the timer started before the provider check, so even the
     * disabled path bumps requestCount; handleGpsDisabled sets errorHandled, so that timer only
     * removes listeners.
     */
    protected void getGpsLocation() {
        locationManager.addGpsStatusListener(this);
        errorHandled = false;
        lastLocation = null;
        startTimer();

        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Network counts only when it is both enabled and allowed. Example: GPS off, network on
        // but not allowed gives disabled; network on and allowed is preferred even when GPS is on.
        if (!isGpsEnabled && !(isNetworkEnabled && isAllowLocationBynetwork)) {
            handleGpsDisabled();
        } else {
            if (isNetworkEnabled && isAllowLocationBynetwork) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, time_threshold,
                        distance_threshold, this);
            } else {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, time_threshold,
                        distance_threshold, this);
            }
        }
    }

    /**
     * Removes both registrations because getGpsLocation adds the GPS status listener on every
     * request, even when only the network provider is used.
     */
    private void removeListeners() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.removeGpsStatusListener(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null fix is treated as a failure.
        if (location != null) {
            handleLocationSuccess(location);
        } else {
            handleLocationFailed();
        }

        removeListeners();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onGpsStatusChanged(int event) {
        switch (event) {
            // Reads the last known GPS location, even for a network request, and reports failure
            // at once if there is none instead of waiting for the timeout.
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (lastLocation != null) {
                    handleLocationSuccess(lastLocation);
                } else {
                    handleLocationFailed();
                }

                removeListeners();
                break;
            case GpsStatus.GPS_EVENT_STARTED:
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                // lastLocation is cleared per request, so a GPS stop reports nothing only after a
                // success in the current request.
                if (lastLocation == null) handleLocationFailed();
                removeListeners();
                break;
        }
    }
}
