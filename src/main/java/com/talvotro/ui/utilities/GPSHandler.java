/*
 * Wraps IDSLocationManager for one fragment. When GPS is on and fine-location permission is
 * granted, requestLocation registers a listener under the "nearBy" tag and caches the last known
 * location; when GPS is off, it shows the GPS dialog instead. Each callback of that listener first
 * unregisters the tag, then forwards the event to the caller's listener if one is set. onClear
 * drops the caller's listener and unregisters the tag.
 */
package com.talvotro.ui.utilities;

import android.content.DialogInterface;
import android.location.Location;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.renronor.library.common.PermissionUtility;
import com.renronor.library.common.PermissionUtilityListener;
import com.renronor.library.engine.datamodel.listener.OnLocationChangeListener;
import com.renronor.library.engine.datamodel.location.IDSLocationManager;

/**
 * Requests the current location and, if GPS is off,
 * asks the user to turn it on.
 */
public class GPSHandler {
    /**
     * The same tag is used to register, to remove in each callback and to remove in onClear.
     */
    private final String LOCATION_LISTENER_TAG_NAME_NEARBY = "nearBy";
    private OnLocationChangeListener onLocationChangeListener;
    private PermissionUtilityListener permissionUtilityListener;
    private Location currentLocation;
    private IcityBaseFragment icityBaseFragment;

    public GPSHandler(IcityBaseFragment icityBaseFragment, OnLocationChangeListener onLocationChangeListener, PermissionUtilityListener permissionUtilityListener) {
        this.icityBaseFragment = icityBaseFragment;
        this.onLocationChangeListener = onLocationChangeListener;
        this.permissionUtilityListener = permissionUtilityListener;
    }

    /**
     * Callbacks read the listener through this getter when an event arrives. A listener replaced
     * by setOnLocationChangeListener, or cleared by onClear, therefore applies to callbacks that
     * are still pending.
     */
    private OnLocationChangeListener getOnLocationChangeListener() {
        return onLocationChangeListener;
    }

    public void setOnLocationChangeListener(OnLocationChangeListener onLocationChange) {
        this.onLocationChangeListener = onLocationChange;
    }

    public void requestLocation() {
        if (IDSLocationManager.getInstance().isGpsOn()) {
            // If onRequestingPermissions returns false, this call registers nothing and forwards
            // nothing.
            if (PermissionUtility.onRequestingPermissions(UIManager.getInstance().getCurrActivity(), "android.permission.ACCESS_FINE_LOCATION", PermissionUtility.ACCESS_FINE_LOCATIONRequestCode, true)) {
                IDSLocationManager.getInstance().addOnLocationChangeListner(LOCATION_LISTENER_TAG_NAME_NEARBY, new OnLocationChangeListener() {

                    @Override
                    public void onLocationFail() {
                        // Unregistering before forwarding makes the listener serve a single event.
                        IDSLocationManager.getInstance().removeOnLocationChangeListener(LOCATION_LISTENER_TAG_NAME_NEARBY);
                        if (getOnLocationChangeListener() != null)
                            getOnLocationChangeListener().onLocationFail();
                    }

                    @Override
                    public void onGPSDisable() {
                        IDSLocationManager.getInstance().removeOnLocationChangeListener(LOCATION_LISTENER_TAG_NAME_NEARBY);
                        if (getOnLocationChangeListener() != null)
                            getOnLocationChangeListener().onGPSDisable();
                    }

                    @Override
                    public void onLocationChanged(Location location, int type) {
                        IDSLocationManager.getInstance().removeOnLocationChangeListener(LOCATION_LISTENER_TAG_NAME_NEARBY);
                        // The location is stored before forwarding, so getCurrentLocation already
                        // returns it inside the caller's callback.
                        currentLocation = location;
                        if (getOnLocationChangeListener() != null) {
                            getOnLocationChangeListener().onLocationChanged(currentLocation, type);
                        }

                    }

                    @Override
                    public void onOpenSettingToOpenGPS() {
                        IDSLocationManager.getInstance().removeOnLocationChangeListener(LOCATION_LISTENER_TAG_NAME_NEARBY);

                        if (getOnLocationChangeListener() != null) {
                            getOnLocationChangeListener().onOpenSettingToOpenGPS();
                        }
                    }
                });
                // The location already known to the manager is cached right away; a null result
                // keeps the previous value.
                Location mLocation = IDSLocationManager.getInstance().getCurrentLoaction(UIManager.getInstance().getCurrActivity());
                if (mLocation != null) {
                    currentLocation = mLocation;
                }

            }

        } else {
            // No location listener is registered on this path. The first dialog listener passed
            // forwards onOpenSettingToOpenGPS, and the second forwards onGPSDisable.
            IDSLocationManager.getInstance().showGPSDialog(UIManager.getInstance().getCurrActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (getOnLocationChangeListener() != null) {
                        getOnLocationChangeListener().onOpenSettingToOpenGPS();
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (getOnLocationChangeListener() != null) {
                        getOnLocationChangeListener().onGPSDisable();
                    }
                }
            });
        }
    }

    /**
     * Null until a location has been received or read during a request.
     */
    public Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * After this, any callback still pending forwards nothing because the getter returns null.
     */
    public void onClear() {
        onLocationChangeListener = null;
        icityBaseFragment = null;
        IDSLocationManager.getInstance().removeOnLocationChangeListener(LOCATION_LISTENER_TAG_NAME_NEARBY);
    }

}
