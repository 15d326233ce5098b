/*
 * Builds a request whose only parameter is the current language, read from the ICityManager
 * singleton when the request is constructed, and hands a successful response to
 * ChangeLanguageResponse parsing.
 */
package com.talvotro.model.business.module.common.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.clientorder.dto.ChangeLanguageResponse;

import java.util.HashMap;

public class ChangeLanguageRequest extends ICityRequest {

    public ChangeLanguageRequest(short serviceId, String uri,
                                 String assertsFileName, int req_mode) {
        super(serviceId, uri, assertsFileName, req_mode);
        // A new map replaces any inherited one, so "language" is the sole entry sent.
        mParams = new HashMap<>();
        mParams.put("language", ICityManager.getInstance().getCurrentLang());
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        // Parsing is delegated to the inherited parseJsonResponse with ChangeLanguageResponse as
        // the target type.
        parseJsonResponse (response, ChangeLanguageResponse.class);
    }
}
