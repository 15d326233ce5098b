/*
 * Request to send a place promotion: the current session id is put into the caller's params, and
 * that map is then kept as the request parameters.
 */
package com.talvotro.model.business.module.productsandrewards.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.productsandrewards.dto.SendPlacePromotionResponse;

import java.util.HashMap;

public class SendPlacePromotionRequest extends ICityRequest {

	public SendPlacePromotionRequest(short requestIdentifier,
			HashMap<String, Object> params, String serviceURL, String base_link, int requestType) {
		super(requestIdentifier, serviceURL, base_link, requestType);

		// Aggiunta sessionID
		params.put("session_id", ICityManager.getInstance().getSesionId());

		// Stores the caller's map by reference, now holding session_id; a null map throws at the
		// put before reaching here.
		mParams = params;
	}

	@Override
	public <T> void onSuccessResponse(T response) {
		// A successful reply is parsed into SendPlacePromotionResponse.
		parseJsonResponse(response, SendPlacePromotionResponse.class);
	}

}
