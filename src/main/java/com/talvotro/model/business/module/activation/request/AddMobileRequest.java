/*
 * Sends the add-mobile call and parses the reply into an AddMobileResponse. Instead of
 * notifyOnSuccess, the parsed reply is posted straight on the shared event bus, where
 * AddMobileService.onEvent(AddMobileResponse) picks it up; a JSON syntax error goes to onError as
 * JSON_PARSING_ERROR.
 */
package com.talvotro.model.business.module.activation.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.activation.dto.AddMobileResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.Map;

public class AddMobileRequest extends ICityRequest {

    public AddMobileRequest(short mServiceID, Map<String, Object> params, String url, String assetUrl, int req_mode) {
        super(mServiceID, url, assetUrl, req_mode);
        mParams = params;
    }

    @Override
    public <T> void onSuccessResponse(T resposne) {
        try {
            Gson gson = new Gson();
            AddMobileResponse aAddMobileResponse = gson.fromJson((String) resposne, AddMobileResponse.class);
            // Any subscriber to AddMobileResponse on this bus receives the reply, whichever
            // request sent it.
            IDSRequest.getEventBus().post(aAddMobileResponse);

        } catch (JsonSyntaxException ex) {
            IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
            onError(mIDSExceptions);
        }
    }
}
