/*
 * Requests an ad's comment history by putting the current session id into the caller's map and
 * sending that map. A successful reply is parsed here with Gson instead of the shared parser.
 */
package com.talvotro.model.business.module.realstate.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.realstate.dto.AdCommentsHistory;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.Map;

public class GetAdCommentHistoryRequest extends ICityRequest {

	public GetAdCommentHistoryRequest(short id, String url, String assetUrl,
			Map<String, Object> mParams, int req_mode) {
		super(id, url, assetUrl, req_mode);
		mParams.put("session_id", ICityManager.getInstance().getSesionId());
		this.mParams = mParams;
	}

	@Override
	public <T> void onSuccessResponse(T response) {
		try {
			Gson gson = new Gson();
			// The reply must be a String; any other type fails with a ClassCastException, which
			// the catch below does not handle.
			AdCommentsHistory resp = gson.fromJson((String) response,
					AdCommentsHistory.class);
			// The parsed object goes out on the shared event bus, where subscribers for
			// AdCommentsHistory receive it.
			IDSRequest.getEventBus().post(resp);
		} catch (JsonSyntaxException ex) {
			// Malformed JSON is wrapped as JSON_PARSING_ERROR and sent to onError, so nothing is
			// posted.
			IDSExceptions mIDSExceptions = new IDSExceptions(
					ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
			onError(mIDSExceptions);
		}
	}

}
