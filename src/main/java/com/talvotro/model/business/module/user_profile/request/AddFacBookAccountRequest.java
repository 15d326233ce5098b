/*
 * Builds the request that sends an account id under key facebook, along with the current session
 * id, and parses the reply into an AddFacebookAccountResponse.
 */
package com.talvotro.model.business.module.user_profile.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.user_profile.dto.AddFacebookAccountResponse;

import java.util.HashMap;

public class AddFacBookAccountRequest extends ICityRequest {

    public AddFacBookAccountRequest(short serviceId, String url, String assetUrl, String tag,int req_mode, String faceBookAccount) {
        super(serviceId, url, assetUrl ,tag, req_mode);
        mParams = new HashMap<>();
        // The session id is read from the ICityManager singleton when the request is built, not
        // when it is sent.
        mParams.put("session_id", ICityManager.getInstance().getSesionId());
        mParams.put("facebook",faceBookAccount);
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        parseJsonResponse(response, AddFacebookAccountResponse.class);
    }
}
