/*
 * Sends the ad id under realEstateAd_id in a new map without a session id, and parses a successful
 * reply into a DeleteRealStateAdResponse.
 */
package com.talvotro.model.business.module.realstate.request;

import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.user_profile.dto.DeleteRealStateAdResponse;

import java.util.HashMap;

public class DeleteRealStateAdRequest extends ICityRequest {

	public DeleteRealStateAdRequest(short id, String url, String assetUrl,
			String ad_id, int req_mode) {
		super(id, url, assetUrl, req_mode);
		mParams = new HashMap<String, Object>();
		mParams.put("realEstateAd_id", ad_id);
	}

	@Override
	public <T> void onSuccessResponse(T response) {
		parseJsonResponse(response, DeleteRealStateAdResponse.class);
	}

}
