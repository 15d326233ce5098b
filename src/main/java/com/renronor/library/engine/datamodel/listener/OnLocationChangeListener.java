/*
 * Receives location results: a new fix tagged with a provider type, a disabled GPS, or a failed
 * lookup.
 */
package com.renronor.library.engine.datamodel.listener;

import android.location.Location;

public interface OnLocationChangeListener {

	 public void onLocationChanged(Location location, int providerType);

	public void onOpenSettingToOpenGPS();

	public void onGPSDisable();

	public void onLocationFail();

}
