/*
 * Registration request built the same way as LoginWithGoogleRequest: the current session id is
 * added to the caller's map, and replies are handled by AuthorizeRequest.
 */
package com.talvotro.model.business.module.authorize.request;

import com.talvotro.model.ICityManager;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.Map;

public class RegisterationRequest extends  AuthorizeRequest {



    public RegisterationRequest(short mServiceID, Map<String, Object> params ,String url , String assetUrl , int req_mode) {
        super(mServiceID, params ,url, assetUrl, req_mode);
     // start to add the session id to each params
        params.put("session_id", ICityManager.getInstance().getSesionId());
        mParams = params;
    }

    @Override
    public void onError(IDSExceptions error) {
        // Errors, including JSON parse errors raised in AuthorizeRequest, are posted for
        // subscribers to IDSExceptions and are not passed to super.onError.
        IDSRequest.getEventBus().post(error);
    }

}
