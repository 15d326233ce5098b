/*
 * Fetches offers. The constructor adds the session id and language to the caller's parameter map
 * and uses that map as the request parameters. A successful reply is parsed by Gson into an
 * OffersResponse and posted to the bus from IDSRequest.getEventBus(). Parsing and request errors
 * are posted to the same bus as IDSExceptions.
 */
package com.talvotro.model.business.module.offers.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.offers.response.OffersResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

public class OffersRequest extends ICityRequest {

	public OffersRequest(short id, String url, String assetUrl, int req_mode,
			HashMap<String, Object> params) {
		super(id, url, assetUrl, req_mode);

		// These keys go into the caller's map itself and replace any existing values.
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
			OffersResponse newsAllResponseItem = gson.fromJson(
					(String) response, OffersResponse.class);
			IDSRequest.getEventBus().post(newsAllResponseItem);
		} catch (JsonSyntaxException ex) {
			// A malformed JSON reply becomes a JSON_PARSING_ERROR and reaches subscribers through
			// onError.
			IDSExceptions mIDSExceptions = new IDSExceptions(
					ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
			this.onError(mIDSExceptions);
		}
	}

	@Override
	public void onError(IDSExceptions error) {
		IDSRequest.getEventBus().post(error);
	}

}
