/*
 * Login puts the data string under the "data" parameter of the login path and sends that command
 * through the session.
 */
package com.talvotro.v62.userdetails;

import com.liferay.mobile.android.service.BaseService;
import com.liferay.mobile.android.service.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class UserdetailsService extends BaseService {
	public UserdetailsService(Session session) {
		super(session);
	}

	public JSONObject Login(String data) throws Exception {
		JSONObject _command = new JSONObject();
		try {
			JSONObject _params = new JSONObject();
			_params.put("data", data);

			_command.put("/iCityService-portlet/userdetails/login", _params);
		}
		catch (JSONException _je) {
			// The JSON error is wrapped, so callers handle one Exception type.
			throw new Exception(_je);
		}

		// The session's reply is cast to a JSON object.
		return (JSONObject)session.invoke(_command);
	}
}
