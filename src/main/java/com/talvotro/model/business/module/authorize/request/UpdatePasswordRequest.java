/*
 * Sends a password update with the current session id added to the caller's map in place, then
 * parses the reply as a plain IDSResponse and hands it to notifyOnSuccess.
 */
package com.talvotro.model.business.module.authorize.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.Map;

public class UpdatePasswordRequest extends ICityRequest {

    public UpdatePasswordRequest(short mServiceID, Map<String, Object> params ,String url , String assetUrl , int req_mode) {
        super(mServiceID, url, assetUrl,req_mode);
        // add session id to each request params
        params.put("session_id", ICityManager.getInstance().getSesionId());
        // A session_id the caller already set is overwritten with the current one.
        mParams = params;
    }

    @Override
    public <T> void onSuccessResponse(T resposne) {
        Gson gson = new Gson();
        IDSResponse aIDSResponse = gson.fromJson((String) resposne, IDSResponse.class);
        notifyOnSuccess(aIDSResponse);
    }

}
