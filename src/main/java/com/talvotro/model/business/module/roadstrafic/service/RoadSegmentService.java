/*
 * Service with id 1610 that requests the segments of one road. getRoadSegment stores road_id in a
 * map and calls execute, which runs the base service step and sends a RoadSegmentRequest with that
 * id. onEvent takes the RoadSegmentResponseItem from the event bus, unregisters this service and
 * passes the item to the UI listeners.
 */
package com.talvotro.model.business.module.roadstrafic.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.roadstrafic.request.RoadSegmentRequest;
import com.talvotro.model.business.module.roadstrafic.response.RoadSegmentResponseItem;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class RoadSegmentService extends ICityService {

	private static final String TAG = "RoadSegmentService";

	public RoadSegmentService() {
		super(TAG);
	}

	@Override
	public short getServiceId() {
		return 1610;
	}

	/*************************** Begin Override Method ****************************/

	@Override
	protected <T> void addExtraActionOnResponse(T response) {

	}

	/**
	 * receive {@link RoadSegmentResponseItem} Data on event as java Object and
	 * manage on event it till Notify UI {@link IDSListener} by
	 * {@link #notifyUIListeners(Object)} method
	 * 
	 * @param response
	 */
	@SuppressWarnings("unchecked")
	public <T> void onEvent(RoadSegmentResponseItem response) {

		IDSRequest.getEventBus().unregister(this);

		notifyUIListeners(response);
	}


	public void getRoadSegment(long road_id) {
		HashMap<String, Object> dataHashmap = new HashMap<String, Object>();
		dataHashmap.put("road_id", new Long(road_id));
		execute(dataHashmap);
	}

	@Override
	protected void execute(HashMap<String, Object> data) {
		super.execute(data);
		// The id is read back from the map, so any caller of execute must store a Long under
		// road_id; a value of another type fails the cast with ClassCastException.
		new RoadSegmentRequest(getServiceId(), getUrl(), getAssetUrl(),
				req_mode, (Long) data.get("road_id")).send();

	}

	/*************************** End Override Method ****************************/

	@Override
	protected void doWakefulWork(Intent intent) {

	}

}
