/*
 * Sends an expiration-plan request made of the caller's parameters plus the session id. It parses
 * a reply into a ViewExpirationPlanResponse and posts either that or the error on the shared event
 * bus for the listening service.
 */
package com.talvotro.model.business.module.wallet.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.wallet.dto.ViewExpirationPlanResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.Map;

public class ViewExpirationPlanRequest extends ICityRequest {

	public ViewExpirationPlanRequest(short id, Map<String, Object> params,
			String url, String assetUrl, int reqMode) {
		super(id, url, assetUrl, reqMode);
		// The caller's map is assigned, not copied, so the session_id put below also lands in the
		// caller's map; a null map throws NullPointerException there.
		mParams = params;
		mParams.put("session_id", ICityManager.getInstance().getSesionId());
	}

	@Override
	public <T> void onSuccessResponse(T response) {
		Gson gson = new Gson();
		// The response is cast to String before parsing; a non-String body throws
		// ClassCastException.
		ViewExpirationPlanResponse viewExpPlanResp = gson.fromJson(
				(String) response, ViewExpirationPlanResponse.class);
		IDSRequest.getEventBus().post(viewExpPlanResp);
	}

	@Override
	public void onError(IDSExceptions error) {
		IDSRequest.getEventBus().post(error);
	}

}
