/*
 * Builds the request that uploads this device's push token, sending it under the key token with
 * device fixed to "1", and hands a successful reply to the shared parser as a
 * SetMobileTokenResponse.
 */
package com.talvotro.model.business.module.pushnotification.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.pushnotification.response.SetMobileTokenResponse;

import java.util.HashMap;

public class SetMobileTokenRequest extends ICityRequest {


	private HashMap<String, Object> params = new HashMap<String, Object>();

	public SetMobileTokenRequest(short id, String url, String assetUrl, int req_mode) {
		super(id, url, assetUrl, req_mode);
		// The token is read once, when the request is built, so a token that changes afterwards
		// needs a new request.
		params
				.put("token", ICityManager.getInstance().getDeviceToken());
		params.put("device", "1");

		this.mParams = params;

	}

	@Override
	public <T> void onSuccessResponse(T response) {
		parseJsonResponse(response, SetMobileTokenResponse.class);
	}

	

}
