/*
 * Builds a request carrying only the phone number under key phone and parses the reply into an
 * AddPhoneNumberResponse for AddPhoneNumberService.
 */
package com.talvotro.model.business.module.user_profile.request;

import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.user_profile.dto.AddPhoneNumberResponse;

import java.util.HashMap;

public class AddPhoneNumberRequest extends ICityRequest {
    public AddPhoneNumberRequest(short serviceId, String url, String assetUrl, String tag,int req_mode, String phoneNumber) {
        super(serviceId, url, assetUrl ,tag, req_mode);
        // A new map replaces any superclass parameters, and no session_id is added.
        mParams = new HashMap<>();
        mParams.put("phone",phoneNumber);
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        parseJsonResponse(response, AddPhoneNumberResponse.class);
    }
}
