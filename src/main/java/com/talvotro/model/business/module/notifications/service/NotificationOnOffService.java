/*
 * Service that switches push notifications on or off. setNotificationOnOff turns the flag into "1"
 * or "0", keeps it in notificationData and passes it through execute, which sends a
 * NotificationsOnOffRequest. When a reply comes back, onEvent checks that it belongs to this
 * service, drops the service from the event bus and notifies UI listeners.
 * addExtraActionOnResponse then copies the stored value into the user info, so
 * setNotificationOnOff must run before the reply arrives.
 */
package com.talvotro.model.business.module.notifications.service;

import android.content.Intent;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.notifications.request.NotificationsOnOffRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.HashMap;

public class NotificationOnOffService extends ICityService {

	private static final String TAG = "NotificationOnOffService";
	/**
	 * Shared state: written by setNotificationOnOff and read later by addExtraActionOnResponse.
	 */
	private String notificationData;

	public NotificationOnOffService() {
		super(TAG);

	}

	@Override
	public short getServiceId() {

		return 1613;
	}

	/**
	 * Replies that belong to other services are ignored, and the service stays registered for its
	 * own reply.
	 */
	public void onEvent(IDSResponse response) {
		if (!isOwnReply(response)) return;

		IDSRequest.getEventBus().unregister(this);
		notifyUIListeners(response);

	}

	@Override
	protected <T> void addExtraActionOnResponse(T response) {
		// Runs only for a successful reply. Stores the value sent, not a value read from the reply.
		ICityManager.getInstance().getUserInfo().setRecieve_push_notication(notificationData);

	}

	public void setNotificationOnOff(boolean notification) {
		HashMap<String, Object> objectHashMap = new HashMap<>();
		notificationData = onGetNotificationOneZero(notification);
		objectHashMap.put("notification",notificationData );
		execute(objectHashMap);

	}

	/**
	 * The map must hold a non-null "notification" value; otherwise toString throws a
	 * NullPointerException.
	 */
	@Override
	protected void execute(HashMap<String, Object> data) {
		super.execute(data);
		new NotificationsOnOffRequest(getServiceId(),getUrl(),
				getAssetUrl(),req_mode,data.get("notification").toString()).send();

	}

	@Override
	protected void doWakefulWork(Intent intent) {

		
	}

	public String onGetNotificationOneZero(boolean onOff){
		
		return onOff ? "1" : "0";
	}
	/**
	 * Maps the flag to the words "on" and "off" instead of the digits sent to the server.
	 */
	public String onGetNotificationOnOff(boolean onOff){
		
		return onOff ? "on" : "off";
	}
}
