/*
 * Request that sends complaint parameters with the current session id added and parses the reply
 * into ComplaintResponse.
 */
package com.talvotro.model.business.module.settings.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.settings.dto.ComplaintResponse;

import java.util.HashMap;

public class ComplaintRequest extends ICityRequest {

	public ComplaintRequest(short id, HashMap<String, Object> params,
			String url, String assetUrl, int reqMode) {
		super(id, url, assetUrl, reqMode);
		// Writes into the caller's own map, replacing any existing session_id, and that same map
		// becomes the request parameters.
		params.put("session_id", ICityManager.getInstance().getSesionId());
		this.mParams = params;
	}

	@Override
	public <T> void onSuccessResponse(T response) {

		parseJsonResponse(response, ComplaintResponse.class);
	}
}
