/*
 * Requests one job's details by id, sending the session id and current language with it. A
 * successful reply string is parsed with Gson into JobsDetailsResponse and posted straight onto
 * the IDSRequest event bus. Malformed JSON becomes a JSON_PARSING_ERROR IDSExceptions, which
 * onError also posts on that bus.
 */
package com.talvotro.model.business.module.jobs.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.jobs.response.JobsDetailsResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;
import java.util.Map;

public class JobsDetailsRequest extends ICityRequest {
	
	public JobsDetailsRequest(short id, String url, String assetUrl, int req_mode, String id_jobs) {
		super(id, url, assetUrl, req_mode);
		
		// This local map shadows the inherited mParams field, which receives the map only at the
		// end of the constructor.
		Map<String, Object> mParams = new HashMap<String, Object>();
		String sessionId = ICityManager.getInstance().getSesionId();
		mParams.put("session_id", sessionId);
		
		String currentLanguage = ICityManager.getInstance().getCurrentLang();
		mParams.put("language", currentLanguage);
		
		mParams.put("id", id_jobs);
		this.mParams = mParams;
	}

	@Override
	public <T> void onSuccessResponse(T response) {

		try {
			Gson gson = new Gson();
			// The cast assumes the reply arrives as a String; any other type throws
			// ClassCastException, which the catch below does not handle.
			String serializedJson = (String) response;
			JobsDetailsResponse newsAllResponseItem = gson.fromJson(serializedJson,
					JobsDetailsResponse.class);
			IDSRequest.getEventBus().post(newsAllResponseItem);

		} catch (JsonSyntaxException ex) {

			IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
			onError(mIDSExceptions);
		}

	}

	@Override
	public void onError(IDSExceptions error) {
		IDSRequest.getEventBus().post(error);
	}

}
