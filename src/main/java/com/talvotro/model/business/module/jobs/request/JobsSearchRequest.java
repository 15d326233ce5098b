/*
 * Searches job listings by keyword and page, sending the session id and current language along.
 * Replies take the same path as the category listing request: Gson parses the string into
 * JobsResponse and notifyOnSuccess delivers it. JSON syntax errors become JSON_PARSING_ERROR
 * IDSExceptions, which onError posts on the IDSRequest event bus.
 */
package com.talvotro.model.business.module.jobs.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.jobs.response.JobsResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;
import java.util.Map;

public class JobsSearchRequest extends ICityRequest {

	public JobsSearchRequest(short id, String url, String assetUrl, int req_mode, String keyword,
			String page ) {
		super(id, url, assetUrl, req_mode);

		// The map is built in a local that shadows the inherited mParams, which receives it only
		// as the last constructor step.
		Map<String, Object> mParams = new HashMap<String, Object>();
		String sessionId = ICityManager.getInstance().getSesionId();
		mParams.put("session_id", sessionId);

		String currentLanguage = ICityManager.getInstance().getCurrentLang();
		mParams.put("language", currentLanguage);

		// add keyword & pageNumber to request parameters
		mParams.put("keyword" , keyword);
		mParams.put("page" , page);
		this.mParams = mParams;
	}

	/**
	 * Search results share JobsResponse with category listing, so subscribers tell the two apart by
	 * the service id tag, not by type.
	 */
	@Override
	public <T> void onSuccessResponse(T response) {

		try {
			Gson gson = new Gson();
			// A non-String reply fails this cast with ClassCastException, which the
			// JsonSyntaxException catch does not cover.
			String serializedJson = (String) response;
			JobsResponse newsAllResponseItem = gson.fromJson(serializedJson,
					JobsResponse.class);
			notifyOnSuccess(newsAllResponseItem);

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
