/*
 * Requests the top item groups with the session id added to the caller's map. The raw reply is
 * logged, parsed with Gson into a GetTop10RealStateResponse and posted on the shared event bus.
 */
package com.talvotro.model.business.module.realstate.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.realstate.dto.GetTop10RealStateResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.Map;

public class GetTop10RealStateRequest extends ICityRequest {

	private static final String TAG = "GetTop10RealStateRequest";

	public GetTop10RealStateRequest(short id, Map<String, Object> params,
			String url, String assetUrl, int reqMode) {
		super(id, url, assetUrl, reqMode);
		params.put("session_id", ICityManager.getInstance().getSesionId());
		mParams = params;
	}

	@Override
	public <T> void onSuccessResponse(T response) {
		Gson gson = new Gson();
		// The full raw reply is written to the info log before parsing, so it is logged even when
		// parsing then fails.
		LogUtility.writeInfoLog(TAG, (String) response);
		try {
			// The cast to String and the Gson call sit inside the try, but only
			// JsonSyntaxException is caught.
			GetTop10RealStateResponse resp = gson.fromJson((String) response,
					GetTop10RealStateResponse.class);
			IDSRequest.getEventBus().post(resp);
		} catch (JsonSyntaxException ex) {
			// Malformed JSON is reported to onError as JSON_PARSING_ERROR, and no groups event is
			// posted.
			IDSExceptions mIDSExceptions = new IDSExceptions(
					ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
			onError(mIDSExceptions);
		}
	}

}
