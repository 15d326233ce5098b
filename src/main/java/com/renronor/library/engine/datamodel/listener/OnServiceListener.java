/*
 * Receives typed results or errors from a service that is identified by a short id.
 */
package com.renronor.library.engine.datamodel.listener;

public interface OnServiceListener {
	
	public <T> void update(short serviceId, T data);

	public <T> void onError(short serviceId, int errType,T data);

}
