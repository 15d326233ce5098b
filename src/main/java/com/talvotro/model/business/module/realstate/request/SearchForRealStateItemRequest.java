/*
 * Searches for items with the session id added to the caller's map. The String reply is logged,
 * parsed with Gson into a SearchForRealStateItemResponse and passed to notifyOnSuccess instead of
 * being posted on the event bus.
 */
package com.talvotro.model.business.module.realstate.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.realstate.dto.SearchForRealStateItemResponse;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.Map;

public class SearchForRealStateItemRequest extends ICityRequest {

	private static final String TAG = "SearchForRealStateItemRequest";

	public SearchForRealStateItemRequest(short id,
			Map<String, Object> mParams, String url, String assetUrl,
			int reqMode) {
		super(id, url, assetUrl, reqMode);
		mParams.put("session_id", ICityManager.getInstance().getSesionId());
		this.mParams = mParams;
	}

	@Override
	public <T> void onSuccessResponse(T response) {

		try {
			// The reply is logged inside the try, so a non-String reply fails at this cast before
			// anything is parsed.
			LogUtility.writeInfoLog(TAG,
					"onSuccessResponse: response = " + (String) response);
			Gson gson = new Gson();
			SearchForRealStateItemResponse resp = gson.fromJson(
					(String) response, SearchForRealStateItemResponse.class);
			// Unlike the other list requests here, the result goes to notifyOnSuccess rather than
			// to IDSRequest.getEventBus().
			notifyOnSuccess(resp);
		} catch (JsonSyntaxException ex) {
			// A JsonSyntaxException becomes a JSON_PARSING_ERROR passed to onError, and
			// notifyOnSuccess is not called.
			IDSExceptions mIDSExceptions = new IDSExceptions(
					ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
			onError(mIDSExceptions);
		}
	}

}
