/*
 * Sends a password change with the current session id added to the caller's parameters, and hands
 * the reply, parsed as a plain IDSResponse, to notifyOnSuccess.
 */
package com.talvotro.model.business.module.authorize.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.Map;

public class ChangePasswordRequest extends ICityRequest {
    public ChangePasswordRequest(short mServiceID, Map<String, Object> params ,String url , String assetUrl , int req_mode) {
        super(mServiceID, url, assetUrl,req_mode);
        //add session id to params
        params.put("session_id", ICityManager.getInstance().getSesionId());
        // The caller's map is changed in place: session_id is added, or overwritten if already
        // present, before the map becomes mParams.
        mParams = params;
    }

    @Override
    public <T> void onSuccessResponse(T resposne) {
        // Malformed JSON becomes error code 11 through onError, as in AuthorizeRequest.
        Gson gson = new Gson();
        IDSResponse aChangePasswordResponse;
        try {
            // JsonParseException is the parent of JsonSyntaxException, so this catch covers more
            // Gson parse failures than the sibling requests do.
            aChangePasswordResponse = gson.fromJson((String) resposne, IDSResponse.class);
        } catch (JsonParseException e) {
            onError(new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, e.getMessage()));
            // Without this return, aChangePasswordResponse would be unassigned when
            // notifyOnSuccess runs below.
            return;
        }
        notifyOnSuccess(aChangePasswordResponse);
    }

}
