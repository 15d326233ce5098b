/*
 * Sends a forgotten-password call with the caller's parameters as given, adding no session id, and
 * passes the reply, parsed as a plain IDSResponse, to notifyOnSuccess.
 */
package com.talvotro.model.business.module.authorize.request;

import com.google.gson.Gson;
import com.talvotro.model.business.base.ICityRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.Map;

public class ForgetPasswordRequest extends ICityRequest {

    public ForgetPasswordRequest(short mServiceID, Map<String, Object> params ,String url , String assetUrl , int req_mode) {
        super(mServiceID, url, assetUrl,req_mode);
        mParams = params;
    }

    @Override
    public <T> void onSuccessResponse(T resposne) {


         Gson gson = new Gson();
        IDSResponse aForgetPasswordResponse = gson.fromJson((String) resposne, IDSResponse.class);
        notifyOnSuccess(aForgetPasswordResponse);

    }

}
