/*
 * Builds a request whose only parameter is the current session id and parses the reply into a
 * UserDataResponse.
 */
package com.talvotro.model.business.module.user_profile.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.user_profile.dto.UserDataResponse;

import java.util.HashMap;

public class GetUserDataRequest extends ICityRequest {

    public GetUserDataRequest(short id, String url, String assetUrl, int req_mode) {
        // Uses the superclass constructor that takes no tag, unlike most requests here.
        super(id, url, assetUrl ,req_mode);
        mParams = new HashMap<>();
        mParams.put("session_id", ICityManager.getInstance().getSesionId());
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        parseJsonResponse(response, UserDataResponse.class);
    }
}
