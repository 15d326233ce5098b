/*
 * Callbacks for a connection's lifecycle: connected with a data bundle, failed with a Play
 * services ConnectionResult, or disconnected.
 */
package com.renronor.library.engine.datamodel.listener;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface OnLocationListener {
	
	public void onConnected(Bundle dataBundle);

	public void onConnectionFailed(ConnectionResult connectionResult);

	public void onDisconnected();

}
