/*
 * Sends the caller's ads query map unchanged and parses the reply into a UserAdsResponse, which
 * GetUserAdsService receives in onEvent.
 */
package com.talvotro.model.business.module.user_profile.request;

import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.user_profile.dto.UserAdsResponse;

import java.util.Map;

public class GetUserAdsRequest extends ICityRequest {

    public GetUserAdsRequest(short id, String url, String assetUrl, String tag, int req_mode, Map<String, Object> userAdsParam) {
        super(id, url, assetUrl, tag, req_mode);
        // Kept by reference; no session_id is added.
        mParams = userAdsParam;
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        parseJsonResponse(response, UserAdsResponse.class);
    }

}
