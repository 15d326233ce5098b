/*
 * Requests privileges with the current session id as the only parameter; the constructor builds a
 * fresh map, so no caller data is sent. The reply is parsed into an AuthorizeResponse, logged, and
 * posted on the event bus like the other authorize replies.
 */
package com.talvotro.model.business.module.authorize.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.authorize.dto.AuthorizeResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.HashMap;

public class GetGuestPrivilegesRequest extends ICityRequest {
    private static final String TAG = "GetGuestPrivilegesRequest";

    public GetGuestPrivilegesRequest(short pServiceID, String url, String assetUrl ,int req_mode) {
        super(pServiceID, url, assetUrl,req_mode);
        // start to add the session id to each params
        mParams = new HashMap<String, Object>();
        mParams.put("session_id", ICityManager.getInstance().getSesionId());

    }

    @Override
    public <T> void onSuccessResponse(T resposne) {
        Gson gson = new Gson();
        AuthorizeResponse aAuthorizeResponse = gson.fromJson((String) resposne, AuthorizeResponse.class);
        // The raw reply text is logged, not the parsed object.
        LogUtility.writeInfoLog(TAG,"onSuccessResponse()  :  response "+resposne.toString());
        IDSRequest.getEventBus().post(aAuthorizeResponse);

    }

}
