/*
 * Sends an update of a place's counters to the remote service through the Session, with placeId
 * and firstVisit as JSON params stored under the endpoint path. Any response value is discarded,
 * so only exceptions reach the caller.
 */
package com.talvotro.v62.placecheckedincounters;

import com.liferay.mobile.android.service.BaseService;
import com.liferay.mobile.android.service.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class PlacecheckedincountersService extends BaseService {
	public PlacecheckedincountersService(Session session) {
		super(session);
	}

	public void updatePlaceCheckInCounters(long placeId, boolean firstVisit)
		throws Exception {
		JSONObject _command = new JSONObject();
		try {
			JSONObject _params = new JSONObject();
			_params.put("placeId", placeId);
			_params.put("firstVisit", firstVisit);

			_command.put("/iCityService-portlet/placecheckedincounters/update-place-check-in-counters",
				_params);
		}
		catch (JSONException _je) {
			throw new Exception(_je);
		}

		session.invoke(_command);
	}
}
