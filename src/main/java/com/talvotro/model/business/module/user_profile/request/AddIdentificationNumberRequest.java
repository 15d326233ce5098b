/*
 * Sends a caller-supplied parameter map with session_id added and parses the reply into an
 * AddIdentificationResponse.
 */
package com.talvotro.model.business.module.user_profile.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.user_profile.dto.AddIdentificationResponse;

import java.util.Map;

public class AddIdentificationNumberRequest extends ICityRequest {

    public AddIdentificationNumberRequest(short id,Map<String, Object> mParams, String url, String assetUrl, int req_mode) {
        super(id, url, assetUrl, req_mode);
        // The parameter shadows the field, so session_id is written into the caller's own map,
        // which then becomes the request's parameters; a null map throws here.
        mParams.put("session_id", ICityManager.getInstance().getSesionId());
        this.mParams = mParams;

    }

    @Override
    public <T> void onSuccessResponse(T response) {
        parseJsonResponse(response, AddIdentificationResponse.class);
    }
}
