/*
 * Service with id 1612 that requests a road list, either unfiltered or for one district. Each
 * getRoadList overload builds a parameter map and passes it to execute, which runs the base
 * service step and then sends a RoadListRequest carrying the map. onEvent takes the
 * RoadListResponseItem from the event bus, unregisters this service and hands the item to the UI
 * listeners.
 */
package com.talvotro.model.business.module.roadstrafic.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.roadstrafic.request.RoadListRequest;
import com.talvotro.model.business.module.roadstrafic.response.RoadListResponseItem;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class RoadListService extends ICityService {

	private static final String TAG = "RoadListService";

	public RoadListService() {
		super(TAG);
	}

	@Override
	public short getServiceId() {
		return 1612;
	}

	/*************************** Begin Override Method ****************************/

	@Override
	protected <T> void addExtraActionOnResponse(T response) {

	}

	/**
	 * receive {@link RoadListResponseItem} Data on event as java Object and
	 * manage on event it till Notify UI {@link IDSListener} by
	 * {@link #notifyUIListeners(Object)} method
	 * 
	 * @param response
	 */
	@SuppressWarnings("unchecked")
	public <T> void onEvent(RoadListResponseItem response) {

		// Unregistering first means any later RoadListResponseItem on the bus no longer reaches
		// this instance.
		IDSRequest.getEventBus().unregister(this);

		notifyUIListeners(response);
	}

	/*************************** End Override Method ****************************/

	public void getRoadList() {
		// An empty map sends no district_id, so the list is not filtered by district.
		execute(new HashMap<String, Object>());
	}

	public void getRoadList(String district_id) {

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("district_id", district_id);
		execute(hashMap);
	}

	@Override
	protected void execute(HashMap<String, Object> data) {
		super.execute(data);

		new RoadListRequest(getServiceId(), getUrl(), getAssetUrl(),
				req_mode, data).send();

	}

	@Override
	protected void doWakefulWork(Intent intent) {

	}

}
