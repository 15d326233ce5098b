/*
 * Builds the request that sends a contact person's name and parses the reply into an
 * AddContactPersonResponse, the type AddContactPersonService's onEvent takes.
 */
package com.talvotro.model.business.module.user_profile.request;

import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.user_profile.dto.AddContactPersonResponse;

import java.util.HashMap;

public class AddContactPersonRequest extends ICityRequest {

    public AddContactPersonRequest(short serviceId, String url, String assetUrl, String tag,int req_mode, String contactPerson) {
        super(serviceId, url, assetUrl ,tag, req_mode);
        // A fresh map replaces any superclass parameters, so contact_person_name is the only key
        // sent and no session_id goes with it.
        mParams = new HashMap<>();
        mParams.put("contact_person_name",contactPerson);
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        parseJsonResponse(response, AddContactPersonResponse.class);
    }
}
