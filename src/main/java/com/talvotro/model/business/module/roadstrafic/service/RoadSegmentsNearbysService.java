/*
 * Service with id 1621 that requests road segments for a page, segment_id and group_id.
 * getRoadSegment boxes the three values into a map for execute, which runs the base service step
 * and sends a RoadSegmentsNearbysRequest built from them. The reply arrives on the event bus as a
 * SearchForPlacesResponse and reaches the UI listeners only if isOwnReply accepts it.
 */
package com.talvotro.model.business.module.roadstrafic.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.dto.SearchForPlacesResponse;
import com.talvotro.model.business.module.roadstrafic.request.RoadSegmentsNearbysRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class RoadSegmentsNearbysService extends ICityService {

	private static final String TAG = "RoadSegmentsNearbysService";

	public RoadSegmentsNearbysService() {
		super(TAG);
	}

	@Override
	public short getServiceId() {
		return 1621;
	}

	/*************************** Begin Override Method ****************************/

	@Override
	protected <T> void addExtraActionOnResponse(T response) {

	}

	/**
	 * receive {@link SearchForPlacesResponse} Data on event as java Object and
	 * manage on event it till Notify UI {@link IDSListener} by
	 * {@link #notifyUIListeners(Object)} method
	 * 
	 * @param response
	 */
	@SuppressWarnings("unchecked")
	public <T> void onEvent(SearchForPlacesResponse response) {
		// A rejected reply returns before unregistering, so this service stays on the bus and
		// waits for a reply that passes.
		if (!isOwnReply(response)) return;

		IDSRequest.getEventBus().unregister(this);

		notifyUIListeners(response);
	}


	public void getRoadSegment(int page, long segment_id, long group_id) {
		HashMap<String, Object> dataHashmap = new HashMap<String, Object>();
		dataHashmap.put("page", new Integer(page));
		dataHashmap.put("segment_id", new Long(segment_id));
		dataHashmap.put("group_id", new Long(group_id));
		execute(dataHashmap);
	}

	@Override
	protected void execute(HashMap<String, Object> data) {
		super.execute(data);
		// The map must hold an Integer under page and Longs under segment_id and group_id; other
		// types fail the casts.
		new RoadSegmentsNearbysRequest(getServiceId(), getUrl(), getAssetUrl(),
				req_mode, (Integer) data.get("page"),
				(Long) data.get("segment_id"), (Long)data.get("group_id")).send();

	}

	/*************************** End Override Method ****************************/

	@Override
	protected void doWakefulWork(Intent intent) {

	}

}
