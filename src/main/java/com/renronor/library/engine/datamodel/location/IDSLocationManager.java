/*
 * Singleton that gathers GPS updates from the platform LocationManager, keeps a Google Play
 * services location as a fallback, and notifies a keyed set of OnLocationChangeListener. setup
 * must store the Context before anything calls getLocationManager, which lazily creates both the
 * LocationManager and the Play provider. Platform updates are registered when the first listener
 * is added and removed when the last one leaves. getCurrentLoaction restarts them, starts the Play
 * provider and arms a 10-second timer; on expiry without a GPS fix it reports the Play location
 * with provider type 2, or a failure. GPS fixes and status events notify with provider type 1.
 */
package com.renronor.library.engine.datamodel.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.renronor.library.common.PermissionUtility;
import com.renronor.library.engine.datamodel.listener.OnLocationChangeListener;
import com.renronor.library.engine.utilities.LocationUtils;
import com.renronor.library.engine.utilities.LogUtility;
import com.idslibrary.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class IDSLocationManager implements LocationListener, GpsStatus.Listener {
    public static final String TAG = "IDSLocationManager";

    /**
     * Passed to requestLocationUpdates as the minimum time in milliseconds, so updates may come
     * every 5 ms.
     */
    private final int UPDATE_INTERVAL_IN_MILLISECONDS = 5;
    /**
     * Passed as the minimum distance in meters, so movement of any size can produce an update.
     */
    private final int UPDATE_INTERVAL_IN_MILLE = 0;
    private LocationManager locationManager;
    /**
     * Keyed by listener class name unless a key is given, so two listeners of the same class
     * replace each other.
     */
    private Map<String, OnLocationChangeListener> mLocationChangeListeners;

    private static IDSLocationManager mLocationMngr;
    /**
     * Dispatch codes for notifiyLocationListeners; any other value notifies no one.
     */
    final int NOTIFY_TYPE_LOCATION_CHANGE = 0;
    final int NOTIFY_TYPE_GPS_OFF = 1;
    final int NOTIFY_TYPE_LOCATION_FAIL = 2;

    private static Context mContext;
    /**
     * Provider type reported with each fix: 1 for platform GPS fixes, 2 for the Play services
     * fallback.
     */
    public static final int PROVIDER_TYPE_LOCALMANGER = 1;
    public static int PROVIDER_TYPE_GOOGLEPLAY = 2;
    private LocationGooglePlayServicesProvider LocationGooglePlayServicesProvider;

    /**
     * A Handler built without a Looper binds to the thread that first creates the singleton, so
     * that thread needs a Looper; timer expiry posts fail() to it.
     */
    private Handler handler = new Handler();
    Timer timer;
    TimerTask timerTask;
    /**
     * Set when any GPS fix arrives and cleared when a request starts or the GPS provider changes
     * state; the timer fails only while it is false.
     */
    private boolean locationDediacted = false;
    /**
     * Most recent GPS location, used to filter out small moves and to decide whether the timer
     * fails.
     */
    private Location lastlocation;
    /**
     * Latest Play services location, written by the provider callback, cleared on connection
     * failure and at the start of each request.
     */
    private Location googlePlaylocation;

    private IDSLocationManager() {
        mLocationChangeListeners = Collections.synchronizedMap(new ConcurrentHashMap<String, OnLocationChangeListener>());
    }

    /**
     * The context is stored after the instance exists; it must be set before any
     * getLocationManager call.
     */
    public static void setup(Context context) {
        getInstance();
        mContext = context;
    }

    public static IDSLocationManager getInstance() {
        if (mLocationMngr == null) {
            mLocationMngr = new IDSLocationManager();
        }

        return mLocationMngr;
    }

    /**
     * The Play provider is created only here, so removeListenersOfLocation stops it only once
     * locationManager is non-null.
     */
    private LocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            LocationGooglePlayServicesProvider = new LocationGooglePlayServicesProvider(new GooglePlayServicesListener() {
                @Override
                public void onLocationUpdated(Location location) {
                    googlePlaylocation = location;
                }

                @Override
                public void onConnectionFailed() {
                    googlePlaylocation = null;
                }
            });
            LocationGooglePlayServicesProvider.init(mContext);
        }

        return locationManager;
    }

    public Location getCurrentLoaction(Activity activity) {

        // Same as the three-argument form with no permission dialog callbacks.
        return getCurrentLoaction(activity, null, null);
    }

    /**
     * Returns the last known GPS location at once, which may be null; later fixes reach the
     * listeners. Returns null when onRequestingPermissions returns false, or when GPS is off,
     * after notifying listeners of GPS_OFF.
     */
    public Location getCurrentLoaction(Activity activity, DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        if (PermissionUtility.onRequestingPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION, PermissionUtility.ACCESS_FINE_LOCATIONRequestCode, false, onPositive, onNegative)) {
            boolean isGPSEnabled = getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isGPSEnabled) {
                locationDediacted = false;
                googlePlaylocation = null;
                // Removing before adding restarts the platform registration and stops the Play
                // provider before start runs it again.
                removeListenersOfLocation();
                addListenersOfLocation();
                LocationGooglePlayServicesProvider.start(false);
                startTimer();
                // Set after the timer starts; if a last known location exists, the timer finds it
                // non-null at 10 seconds and reports nothing.
                this.lastlocation = getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
                return lastlocation;
            } else {
                notifiyLocationListeners(NOTIFY_TYPE_GPS_OFF, null);
            }
        }

        return null;
    }

    // Falls back to the Google Play location when the GPS gave none in time.
    private void fail() {

        // The Play location goes out with provider type 2; without one, listeners get a failure.
        if (googlePlaylocation != null) {
            notifiyLocationListeners(NOTIFY_TYPE_LOCATION_CHANGE, googlePlaylocation, PROVIDER_TYPE_GOOGLEPLAY);
        } else {
            notifiyLocationListeners(NOTIFY_TYPE_LOCATION_FAIL, null);
        }
    }

    protected void startTimer() {
        // Cancels the previous timer so that only the latest request's deadline can fire.
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }

        timer = new Timer();

        timerTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's thread; fail() is posted so listeners are called on the
                // handler's thread.
                if (IDSLocationManager.this.lastlocation == null && !locationDediacted) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {

                            fail();
                        }
                    });

                }
            }
        };

        // The deadline is 10 * 1000 = 10000 ms, i.e. 10 seconds after the request.
        timer.schedule(timerTask, 10 * 1000);
    }

    public boolean isGpsOn() {
        return getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void showGPSDialog(final Context context) {
        showGPSDialog(context, null, null);
    }

    /**
     * The positive button opens location settings, then calls ok; the negative button and
     * cancelling the dialog both call cancel, the latter with which set to 1.
     */
    public void showGPSDialog(final Context context, final DialogInterface.OnClickListener ok, final DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.EnableGPS)).setMessage(context.getResources().getString(R.string.enable_locationmsg))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openLoactionSettingOfDevice(context);
                        if (ok != null)
                            ok.onClick(dialog, which);
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (cancel != null)
                    cancel.onClick(dialog, which);
            }
        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        if (cancel != null)
                            cancel.onClick(dialog, 1);
                    }
                })
                .show();
    }

    public void openLoactionSettingOfDevice(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }


    public void addOnLocationChangeListner(OnLocationChangeListener listener) {
        // The listener's class name is the key, and removal by listener uses the same key.
        addOnLocationChangeListner(listener.getClass().getName(), listener);
    }

    /**
     * Null listeners are ignored. Size is checked before put, so only the first listener into an
     * empty map starts platform updates; a duplicate key replaces its entry.
     */
    public void addOnLocationChangeListner(String key, OnLocationChangeListener listener) {
        if (listener != null) {
            if (mLocationChangeListeners.size() == 0) {
                addListenersOfLocation();
            }

            mLocationChangeListeners.put(key, listener);
        }
    }

    public void removeOnLocationChangeListener(OnLocationChangeListener listener) {
        if (listener != null) {
            removeOnLocationChangeListener(listener.getClass().getName());
        }
    }

    /**
     * A null key removes nothing but still checks for emptiness; removing the last listener stops
     * platform updates and the Play provider.
     */
    public void removeOnLocationChangeListener(String key) {
        if (key != null) {
            mLocationChangeListeners.remove(key);
        }

        if (mLocationChangeListeners.size() == 0) {
            removeListenersOfLocation();
        }
    }

    /**
     * Does nothing until getLocationManager has created the LocationManager and Play provider.
     */
    private void removeListenersOfLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            // GpsStatus listeners exist up to Android 11; later platforms refuse them.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
                locationManager.removeGpsStatusListener(this);
            LocationGooglePlayServicesProvider.stop();
        }
    }

    /**
     * Callbacks are delivered on the main looper; getLocationManager creates the manager on first
     * use.
     */
    private void addListenersOfLocation() {
        getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_IN_MILLISECONDS, UPDATE_INTERVAL_IN_MILLE,
                this, Looper.getMainLooper());
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
            getLocationManager().addGpsStatusListener(this);
    }

    /**
     * Only NOTIFY_TYPE_LOCATION_CHANGE uses the location and provider type; the other types ignore
     * them.
     */
    private void notifiyLocationListeners(int type, Location location, int providers) {
        Iterator<OnLocationChangeListener> onIterator = mLocationChangeListeners.values().iterator();
        synchronized (onIterator) {
            while (onIterator.hasNext()) {
                OnLocationChangeListener locationsListeners = onIterator.next();
                if (type == NOTIFY_TYPE_LOCATION_CHANGE) {
                    locationsListeners.onLocationChanged(location, providers);
                } else if (type == NOTIFY_TYPE_GPS_OFF) {
                    locationsListeners.onGPSDisable();
                } else if (type == NOTIFY_TYPE_LOCATION_FAIL) {
                    locationsListeners.onLocationFail();
                }
            }
        }
    }

    private void notifiyLocationListeners(int type, Location location) {
        // Defaults the provider type to 1 for platform-sourced notifications.
        notifiyLocationListeners(type, location, PROVIDER_TYPE_LOCALMANGER);
    }

    @Override
    public void onLocationChanged(Location location) {
        LogUtility.writeInfoLog("update", "IDS onLocationChanged: " + lastlocation);
        LogUtility.writeInfoLog("update", "IDS onLocationChanged: " + location);

        // Any non-null fix sets locationDediacted even if it is filtered out. A fix is stored and
        // reported when there is no previous one or LocationUtils.distance exceeds 0.002;
        // otherwise it is dropped.
        if (location != null) {
            locationDediacted = true;
            if (lastlocation == null || LocationUtils.distance(location.getLatitude(), location.getLongitude(), lastlocation.getLatitude(), lastlocation.getLongitude()) > 0.002) {
                lastlocation = location;
                notifiyLocationListeners(NOTIFY_TYPE_LOCATION_CHANGE, location);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        // When GPS returns while listeners exist, updates are requested again and the flag is
        // reset.
        if (provider != null && provider.equals(LocationManager.GPS_PROVIDER) && mLocationChangeListeners.size() > 0) {
            locationDediacted = false;
            addListenersOfLocation();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Listeners are told GPS is off; platform registrations stay in place.
        if (provider != null && provider.equals(LocationManager.GPS_PROVIDER)) {
            locationDediacted = false;
            notifiyLocationListeners(NOTIFY_TYPE_GPS_OFF, null);
        }
    }

    @Override
    public void onGpsStatusChanged(int event) {
        switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                break;
            // First-fix and satellite status events report the last known GPS location without the
            // distance filter, so each event may repeat an unchanged location.
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                Location location = getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    locationDediacted = true;
                    lastlocation = location;
                    notifiyLocationListeners(NOTIFY_TYPE_LOCATION_CHANGE, lastlocation);
                }
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                Location location1 = getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location1 != null) {
                    locationDediacted = true;
                    lastlocation = location1;
                    notifiyLocationListeners(NOTIFY_TYPE_LOCATION_CHANGE, lastlocation);
                }
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                break;
        }
    }
}
