/*
 * Builds a request carrying only the account under key twitter and parses the reply into an
 * AddTwitterAccountResponse.
 */
package com.talvotro.model.business.module.user_profile.request;

import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.user_profile.dto.AddTwitterAccountResponse;

import java.util.HashMap;

public class AddTwitterAccountRequest extends ICityRequest {

    public AddTwitterAccountRequest(short serviceId, String url, String assetUrl, String tag,int req_mode, String twitterAccount) {
        super(serviceId, url, assetUrl ,tag, req_mode);
        // A new map replaces any superclass parameters, so twitter is the sole key sent.
        mParams = new HashMap<>();
        mParams.put("twitter",twitterAccount);
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        parseJsonResponse(response, AddTwitterAccountResponse.class);
    }

}
