/*
 * Puts the current session id into the caller's own map, replacing any session_id already there,
 * then sends that map; a successful reply is parsed as a bare IDSResponse.
 */
package com.talvotro.model.business.module.realstate.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.Map;

public class AddRealStateRequest extends ICityRequest {

	public AddRealStateRequest(short id, Map<String, Object> mParams,
			String url, String assetUrl, int req_mode) {
		super(id, url, assetUrl, req_mode);

		mParams.put("session_id", ICityManager.getInstance().getSesionId());

		this.mParams = mParams;
	}

	@Override
	public <T> void onSuccessResponse(T response) {
		parseJsonResponse(response, IDSResponse.class);
	}

}
