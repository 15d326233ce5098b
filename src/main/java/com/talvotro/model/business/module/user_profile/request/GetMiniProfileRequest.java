/*
 * Sends the caller's map as the request parameters without adding anything, and parses the reply
 * into a MiniProfileResponse.
 */
package com.talvotro.model.business.module.user_profile.request;

import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.user_profile.dto.MiniProfileResponse;

import java.util.Map;

public class GetMiniProfileRequest extends ICityRequest {

    public GetMiniProfileRequest(short id, String url, String assetUrl,String tag, int req_mode, Map<String, Object> mParams) {
        super(id, url, assetUrl ,tag, req_mode);
        // The map is kept by reference, so any session data must already be in it.
        this.mParams = mParams;
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        parseJsonResponse(response, MiniProfileResponse.class);
    }



}
