/*
 * Service with id 717 that fetches traffic timings between origins and destinations.
 * getRouteTraffic wraps the caller's map under the key mParam; execute unwraps it, builds a query
 * URL and sends a GetRoutTrafficRequest. onEvent takes the resulting ArrayList<TrafficRow> from
 * the event bus, unregisters and reports it through notifyOnSuccess.
 */
package com.talvotro.model.business.module.routtraffic.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.routtraffic.dto.TrafficRow;
import com.talvotro.model.business.module.routtraffic.request.GetRoutTrafficRequest;
import com.talvotro.model.dto.ConfigurationAndroidAnalytics;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetRoutTrafficService extends ICityService {

	private static final String TAG = "GetRoutTrafficService";

	public GetRoutTrafficService() {
		super(TAG);
	}

	@Override
	public short getServiceId() {
		return 717;
	}

	@Override
	protected<T> void addExtraActionOnResponse(T response) {

	}

	@SuppressWarnings("unchecked")
	public void onEvent(ArrayList<TrafficRow> response) {

		IDSRequest.getEventBus().unregister(this);

		notifyOnSuccess(response);
	}


	public void getRouteTraffic(Map<String, Object> mParam) {

		HashMap<String, Object> dataHashmap = new HashMap<String, Object>();
		dataHashmap.put("mParam", mParam);
		execute(dataHashmap);
	}




	@Override
	protected void execute(HashMap<String, Object> data) {
		super.execute(data);
		Map<String, Object> mParam = (Map<String, Object>) data.get("mParam");
		// origins, destinations and language are appended as their string text, and a missing key
		// inserts the text null; departure_time=now and mode=driving are fixed.
		String updatedurl = getUrl() + "?" + "origins="+mParam.get("origins")+"&destinations="+mParam.get("destinations")+"&departure_time=now&key="+ConfigurationAndroidAnalytics.getInstance().items.google_traffic_id+"&mode=driving&language="+mParam.get("language");
		new GetRoutTrafficRequest(getServiceId(), mParam, updatedurl,
				getAssetUrl(), req_mode).send();

	}


	@Override
	protected void doWakefulWork(Intent intent) {

	}

}
