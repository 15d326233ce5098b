/*
 * Fetches offer categories. The constructor adds the session id and language to the caller's
 * parameter map and uses that same map as the request parameters. A parsed
 * OffersCategoriesResponse and any error, whether from parsing or from the request, are both
 * posted to the bus from IDSRequest.getEventBus().
 */
package com.talvotro.model.business.module.offers.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.offers.response.OffersCategoriesResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

public class OffersCategoriesRequest extends ICityRequest {

	public OffersCategoriesRequest(short id, String url, String assetUrl,
			int req_mode, HashMap<String, Object> params) {
		super(id, url, assetUrl, req_mode);

		// Writing into the passed map means the caller's map also gains these keys, and any
		// existing values for them are replaced.
		params.put("session_id", ICityManager.getInstance()
				.getSesionId());
		params.put("language", ICityManager.getInstance()
				.getCurrentLang());
		mParams = params;

	}

	@Override
	public <T> void onSuccessResponse(T response) {

		try {

			Gson gson = new Gson();
			OffersCategoriesResponse newsAllResponseItem = gson.fromJson(
					(String) response, OffersCategoriesResponse.class);
			IDSRequest.getEventBus().post(newsAllResponseItem);
		} catch (JsonSyntaxException ex) {
			IDSExceptions mIDSExceptions = new IDSExceptions(
					ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
			this.onError(mIDSExceptions);
		}
	}

	/**
	 * Posting the error on the bus lets the same subscribers that get the response also get the
	 * failure.
	 */
	@Override
	public void onError(IDSExceptions error) {
		IDSRequest.getEventBus().post(error);
	}

}
