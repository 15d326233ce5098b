/*
 * Requests the flyer items with a map that holds only the current session id. The String reply is
 * parsed with Gson into a GetFlyerRealStateResponse and posted on the shared event bus.
 */
package com.talvotro.model.business.module.realstate.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.realstate.dto.GetFlyerRealStateResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

public class GetFlyersRealStateRequest extends ICityRequest {

	private static final String TAG = "GetFlyersRealStateRequest";

	public GetFlyersRealStateRequest(short id, String url, String assetUrl,
			int reqMode) {
		super(id, url, assetUrl, reqMode);
		// A new map is built here rather than taken from the caller, because the session id is the
		// only parameter.
		mParams = new HashMap<String, Object>();
		mParams.put("session_id", ICityManager.getInstance().getSesionId());
	}

	@Override
	public <T> void onSuccessResponse(T response) {
		try {
			Gson gson = new Gson();
			GetFlyerRealStateResponse resp = gson.fromJson((String) response,
					GetFlyerRealStateResponse.class);
			// Posting hands the result to whoever is registered on the bus for
			// GetFlyerRealStateResponse.
			IDSRequest.getEventBus().post(resp);
		} catch (JsonSyntaxException ex) {
			// JSON that does not match turns into a JSON_PARSING_ERROR sent to onError instead of
			// a posted event.
			IDSExceptions mIDSExceptions = new IDSExceptions(
					ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
			onError(mIDSExceptions);
		}
	}

}
