/*
 * Requests a page of job listings for one category, adding the session id and current language to
 * the parameters. A successful reply string is parsed with Gson into JobsResponse and handed to
 * notifyOnSuccess. A JSON syntax error is wrapped as a JSON_PARSING_ERROR IDSExceptions and posted
 * on the IDSRequest event bus through onError.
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

public class JobsRequest extends ICityRequest {
	
	public JobsRequest(short id, String url, String assetUrl, int req_mode, String category,
			String page ) {
		super(id, url, assetUrl, req_mode);
		
		Map<String, Object> mParams = new HashMap<String, Object>();
		String sessionId = ICityManager.getInstance().getSesionId();
		mParams.put("session_id", sessionId);
		
		String currentLanguage = ICityManager.getInstance().getCurrentLang();
		mParams.put("language", currentLanguage);
		
		// add category & pageNumber to request parameters
		mParams.put("category" , category);
		// Category and page are both sent as strings exactly as the caller passed them, and a null
		// is stored as is.
		mParams.put("page" , page);
		this.mParams = mParams;
	}

	@Override
	public <T> void onSuccessResponse(T response) {

		try {
			Gson gson = new Gson();
			String serializedJson = (String) response;
			JobsResponse newsAllResponseItem = gson.fromJson(serializedJson,
					JobsResponse.class);
			// Unlike JobsDetailsRequest, success is delivered through notifyOnSuccess rather than
			// a direct bus post.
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
