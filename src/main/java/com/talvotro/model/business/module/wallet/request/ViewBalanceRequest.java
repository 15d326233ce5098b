/*
 * Builds a balance request whose only added parameter is the current session id. On a reply it
 * turns the JSON string into a ViewBalanceResponse; on a failure it keeps the error. Either one is
 * posted on the shared event bus, where the waiting service receives it by type.
 */
package com.talvotro.model.business.module.wallet.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.wallet.dto.ViewBalanceResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

public class ViewBalanceRequest extends ICityRequest {

	public ViewBalanceRequest(short id, String url, String assetUrl, int reqMode) {
		super(id, url, assetUrl, reqMode);
		// A new map for each request, so the session id is the only entry this class adds.
		mParams = new HashMap<String, Object>();
		mParams.put("session_id", ICityManager.getInstance().getSesionId());
	}

	@Override
	public <T> void onSuccessResponse(T response) {
		Gson gson = new Gson();
		// The cast assumes the body arrives as a String; any other type throws ClassCastException.
		ViewBalanceResponse viewBalanceResponse = gson.fromJson((String)response,
				ViewBalanceResponse.class);
		IDSRequest.getEventBus().post(viewBalanceResponse);
	}

	@Override
	public void onError(IDSExceptions error) {
		IDSRequest.getEventBus().post(error);
	}

}
