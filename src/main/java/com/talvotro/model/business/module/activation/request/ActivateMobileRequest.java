/*
 * Sends the mobile activation call and parses the reply into the same ActivateResponse type the
 * email request uses. A parsed reply goes to notifyOnSuccess, and a JSON syntax error goes to
 * onError as JSON_PARSING_ERROR.
 */
package com.talvotro.model.business.module.activation.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.activation.dto.ActivateResponse;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.Map;

public class ActivateMobileRequest extends ICityRequest {

    public ActivateMobileRequest(short mServiceID, Map<String, Object> params, String url, String assetUrl, int req_mode) {
        super(mServiceID, url, assetUrl, req_mode);
        // The map is stored by reference, not copied, so changes the caller makes to it later
        // reach the request.
        mParams = params;
    }

    @Override
    public <T> void onSuccessResponse(T resposne) {
        try {
            Gson gson = new Gson();
            ActivateResponse aActivateResponse = gson.fromJson((String) resposne, ActivateResponse.class);

            notifyOnSuccess(aActivateResponse);
        } catch (JsonSyntaxException ex) {
            IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
            onError(mIDSExceptions);
        }
    }
}
