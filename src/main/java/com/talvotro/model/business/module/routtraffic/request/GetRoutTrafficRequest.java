/*
 * GET request that turns a JSON reply of rows, each holding an elements array, into a flat list of
 * TrafficRow objects. Every element must carry distance, duration and duration_in_traffic objects
 * with text and value, plus a status string. A non-empty list is posted on the event bus; an empty
 * one, or any parse failure, is reported through onError as a no-result error.
 */
package com.talvotro.model.business.module.routtraffic.request;

import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.routtraffic.dto.TrafficRow;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRoutTrafficRequest extends ICityRequest {
	@Override
	public int getMethod() {
		// GET
		return 0;
	}

	public GetRoutTrafficRequest(short id, Map<String, Object> mParam,
			String url, String assetUrl, int reqMode) {
		super(id, url, assetUrl, reqMode);
		// The caller's parameter map becomes the request parameters as given.
		this.mParams = mParam;
	}

	@Override
	public <T> void onSuccessResponse(T response) {
		try {
			ArrayList<TrafficRow> trafficRows = new ArrayList<TrafficRow>();
			JSONObject jsonObject = new JSONObject(response.toString());
			JSONArray jsonArrayRows = jsonObject.getJSONArray("rows");
			// Rows are flattened in order: 2 rows of 3 elements give 6 TrafficRows, with row 0's
			// elements first.
			for (int i = 0; i < jsonArrayRows.length(); i++) {
				JSONObject o = jsonArrayRows.getJSONObject(i);
				JSONArray jsonArrayElements = o.getJSONArray("elements");
				for (int j = 0; j < jsonArrayElements.length(); j++) {
					JSONObject objectElements = jsonArrayElements
							.getJSONObject(j);

					JSONObject objectDistance = objectElements
							.getJSONObject("distance");
					String distance = objectDistance.getString("text");
					long distance_value = objectDistance.getLong("value");

					JSONObject objectDuration = objectElements
							.getJSONObject("duration");
					String duration = objectDuration.getString("text");
					long duration_value = objectDuration.getLong("value");

					JSONObject objectDuration_in_traffic = objectElements
							.getJSONObject("duration_in_traffic");
					String duration_in_traffic = objectDuration_in_traffic
							.getString("text");
					long duration_in_traffic_value = objectDuration_in_traffic
							.getLong("value");

					// Status is stored as read and not checked here, so elements with any status
					// are kept.
					String status = objectElements.getString("status");

					trafficRows.add(new TrafficRow(distance, distance_value,
							duration, duration_value, duration_in_traffic,
							duration_in_traffic_value, status));
				}
			}
			if (trafficRows.size() > 0)
				IDSRequest.getEventBus().post(trafficRows);
			else
				onError(new IDSExceptions(ExceptionConstants.ERROR_CODE_NORESULT,
						"No Result"));

		} catch (JSONException e) {
			// One malformed element discards the whole list, including rows already parsed.
			e.printStackTrace();
			onError(new IDSExceptions(ExceptionConstants.ERROR_CODE_NORESULT, "No Result"));
		}
	}

}
