/*
 * Asks the server to resend the activation code. The request carries no caller parameters, since
 * the constructor sets an empty map of its own. The reply is parsed only as the base IDSResponse
 * and handed to notifyOnSuccess, while malformed JSON goes to onError with JSON_PARSING_ERROR.
 */
package com.talvotro.model.business.module.activation.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.business.base.ICityRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

public class ResendActivationCodeRequest extends ICityRequest {
    public ResendActivationCodeRequest(short mServiceID, String url, String assetUrl , int req_mode) {
        super(mServiceID, url, assetUrl, req_mode);
        // mParams is set to a map even though nothing is put in it.
        mParams = new HashMap<String, Object>();

    }

    @Override
    public <T> void onSuccessResponse(T resposne) {
        try {
            Gson gson = new Gson();
            IDSResponse aResendDataResponse = gson.fromJson((String) resposne, IDSResponse.class);
            notifyOnSuccess(aResendDataResponse);
        } catch (JsonSyntaxException ex) {
            IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
            onError(mIDSExceptions);
        }
    }

}
