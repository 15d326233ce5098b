/*
 * Abstract base that keeps the caller's parameter map and parses each reply into an
 * AuthorizeResponse. Rather than going to notifyOnSuccess, the parsed reply is posted on the
 * shared event bus, so whoever subscribes to AuthorizeResponse handles it. Malformed JSON becomes
 * JSON_PARSING_ERROR through onError, which subclasses in this package override to post errors on
 * the bus.
 */
package com.talvotro.model.business.module.authorize.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.authorize.dto.AuthorizeResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.Map;

abstract public class AuthorizeRequest extends ICityRequest {
    private static final String TAG = "AuthorizeRequest";
    public AuthorizeRequest(short pServiceID, Map<String, Object> params,String url , String assetUrl ,  int req_mode) {
        super(pServiceID, url, assetUrl,req_mode);
        mParams = params;
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        try {
            Gson gson = new Gson();
            AuthorizeResponse aAuthorizeResponse = gson.fromJson((String) response, AuthorizeResponse.class);
            IDSRequest.getEventBus().post(aAuthorizeResponse);
        } catch (JsonSyntaxException ex) {
            IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
            onError(mIDSExceptions);
        }
    }


}
