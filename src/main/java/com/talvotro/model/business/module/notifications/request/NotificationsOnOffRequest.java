/*
 * Sends the user's choice to turn push notifications on or off, together with the session id and
 * current language. A successful reply is parsed by Gson into a plain IDSResponse and passed to
 * notifyOnSuccess. A reply that is not valid JSON becomes an IDSExceptions that goes through
 * onError.
 */
package com.talvotro.model.business.module.notifications.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;
import java.util.Map;

public class NotificationsOnOffRequest extends ICityRequest {

	public NotificationsOnOffRequest(short id, String url, String assetUrl,
			int reqMode, String notification) {
		super(id, url, assetUrl, reqMode);

		// The map is built locally and assigned to mParams only once it holds all three keys.
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("session_id", ICityManager.getInstance()
				.getSesionId());
		mParams.put("language", ICityManager.getInstance()
				.getCurrentLang());
		mParams.put("notification", notification);
		this.mParams = mParams;

	}

	@Override
	public <T> void onSuccessResponse(T response) {
		try {

			Gson gson = new Gson();
			// The cast sits outside the catch, so a reply that is not a String is not turned into
			// a parsing error.
			IDSResponse resp = gson.fromJson((String) response, IDSResponse.class);
			notifyOnSuccess(resp);
		} catch (JsonSyntaxException ex) {

			// The Gson message is kept so the error carries the parser's reason.
			IDSExceptions mIDSExceptions = new IDSExceptions(
					ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
			onError(mIDSExceptions);

		}
	}

}
