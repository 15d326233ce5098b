/*
 * Requests the notifications list for the current session. The constructor sends only the session
 * id as a parameter, and a successful reply goes to parseJsonResponse with
 * NotificationsListResponse as the target type.
 */
package com.talvotro.model.business.module.notifications.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.notifications.dto.NotificationsListResponse;

import java.util.HashMap;

public class NotificationsListRequest extends ICityRequest
{
	public NotificationsListRequest(short id, String url, String assetUrl,
			 int reqMode)
	{
		super(id, url, assetUrl,  reqMode);
		  mParams = new HashMap<String, Object>();
		  mParams.put("session_id", ICityManager.getInstance().getSesionId());
	}

	@Override
	public <T> void onSuccessResponse(T response) {

		parseJsonResponse(response, NotificationsListResponse.class);

	}

}
