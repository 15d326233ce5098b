/*
 * Service that fetches the notifications list. getNotificationsList packs the service id, URLs and
 * request mode into a map. execute unpacks that map and sends a NotificationsListRequest. onEvent
 * receives the NotificationsListResponse, drops the service from the event bus, and passes the
 * response to UI listeners.
 */
package com.talvotro.model.business.module.notifications.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.notifications.dto.NotificationsListResponse;
import com.talvotro.model.business.module.notifications.request.NotificationsListRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class NotificationsListService extends ICityService {

	
	private static final String TAG = "NotificationsListService";

	public NotificationsListService() {
		super(TAG);

	}

	@Override
	public short getServiceId() {
		return 400;
	}

	/**
	 * Accepts every NotificationsListResponse it receives and unregisters after the first one.
	 */
	public <T> void onEvent(NotificationsListResponse response) {

		IDSRequest.getEventBus().unregister(this);

		notifyUIListeners(response);

	}

	@Override
	protected <T> void addExtraActionOnResponse(T response) {

	}

	public void getNotificationsList() {

		HashMap<String, Object> dataHashmap = new HashMap<String, Object>();

		// The short id is autoboxed to Short here, so the (short) cast in execute unboxes it
		// again.
		dataHashmap.put("getServiceId", getServiceId());
		dataHashmap.put("url", getUrl());
		dataHashmap.put("assetUrl", getAssetUrl());
		dataHashmap.put("req_mode", req_mode);
		execute(dataHashmap);

	}

	@Override
	protected void execute(HashMap<String, Object> data) {
		super.execute(data);

		// Each of the four keys must be present. A missing key makes toString or the unboxing
		// casts throw.
		new NotificationsListRequest((short) data.get("getServiceId"),
				data.get("url").toString(), data.get("assetUrl").toString(),
				(int) data.get("req_mode")).send();

	}

	@Override
	protected void doWakefulWork(Intent intent) {

	}

}
