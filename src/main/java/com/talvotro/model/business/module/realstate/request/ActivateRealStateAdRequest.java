/*
 * Sends one ad id under the key realEstateAd_id, adds no session_id, and parses a successful reply
 * as a bare IDSResponse.
 */
package com.talvotro.model.business.module.realstate.request;

import com.talvotro.model.business.base.ICityRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.HashMap;

public class ActivateRealStateAdRequest extends ICityRequest {

	public ActivateRealStateAdRequest(short id, String url, String assetUrl,
			String ad_id, int req_mode) {
		super(id, url, assetUrl, req_mode);
		mParams = new HashMap<String, Object>();
		mParams.put("realEstateAd_id", ad_id);
	}

	@Override
	public <T> void onSuccessResponse(T response) {
		parseJsonResponse(response, IDSResponse.class);
	}

}
