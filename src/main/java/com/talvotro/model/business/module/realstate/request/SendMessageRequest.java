/*
 * Sends a message whose fields come in the caller's map, with the current session id added to it,
 * and parses a successful reply as a SendMessageResponse.
 */
package com.talvotro.model.business.module.realstate.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.user_profile.dto.SendMessageResponse;

import java.util.Map;

public class SendMessageRequest extends ICityRequest {

	public SendMessageRequest(short id, Map<String, Object> params,
			String url, String assetUrl, String tag, int req_mode) {
		// This is the only request here that passes a caller-given tag to the base constructor.
		super(id, url, assetUrl, tag, req_mode);
		params.put("session_id", ICityManager.getInstance().getSesionId());
		mParams = params;
	}

	@Override
	public <T> void onSuccessResponse(T response) {
		parseJsonResponse(response, SendMessageResponse.class);
	}

}
