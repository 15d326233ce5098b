/*
 * Calls one remote service method through a Liferay mobile Session. The arguments are put into a
 * JSON params object keyed by the server's parameter names, that object is stored under the
 * method's endpoint path, and the session sends the command. The response is returned cast to
 * JSONObject, and a JSONException raised while building the command is wrapped in a plain
 * Exception.
 */
package com.talvotro.v62.acquiredpointsdebits;

import com.liferay.mobile.android.service.BaseService;
import com.liferay.mobile.android.service.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class AcquiredpointsdebitsService extends BaseService {
	public AcquiredpointsdebitsService(Session session) {
		super(session);
	}

	public JSONObject instantiateAcquiredPointsDebits(long originalDebitTransactionID,
			long apAmount, long apExpirationDateTime, int apStatus) throws Exception {
		JSONObject _command = new JSONObject();
		try {
			JSONObject _params = new JSONObject();
			_params.put("originalDebitTransactionID", originalDebitTransactionID);
			_params.put("apAmount", apAmount);
			_params.put("apExpirationDateTime", apExpirationDateTime);
			_params.put("apStatus", apStatus);

			_command.put("/iCityService-portlet/acquiredpointsdebits/instantiate-acquired-points-debits",
				_params);
		}
		catch (JSONException _je) {
			throw new Exception(_je);
		}

		return (JSONObject)session.invoke(_command);
	}
}
