/*
 * Calls one remote service method through a Liferay mobile Session, sending five arguments as JSON
 * params stored under the endpoint path and returning the response cast to JSONObject. Keys must
 * match the server's parameter names exactly, including the capitalised Action. A JSONException
 * from building the command is rethrown wrapped in a plain Exception.
 */
package com.talvotro.v62.apredemptionmatching;

import com.liferay.mobile.android.service.BaseService;
import com.liferay.mobile.android.service.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class ApredemptionmatchingService extends BaseService {
	public ApredemptionmatchingService(Session session) {
		super(session);
	}

	public JSONObject instantiateApRedemptionMatching(long apDebitTransactionID,
			long apCreditTransactionID, long apMatchingDateTime, long apMatchingAmount,
			int Action) throws Exception {
		JSONObject _command = new JSONObject();
		try {
			JSONObject _params = new JSONObject();
			_params.put("apDebitTransactionID", apDebitTransactionID);
			_params.put("apCreditTransactionID", apCreditTransactionID);
			_params.put("apMatchingDateTime", apMatchingDateTime);
			_params.put("apMatchingAmount", apMatchingAmount);
			_params.put("Action", Action);

			_command.put("/iCityService-portlet/apredemptionmatching/instantiate-ap-redemption-matching",
				_params);
		}
		catch (JSONException _je) {
			throw new Exception(_je);
		}

		return (JSONObject)session.invoke(_command);
	}
}
