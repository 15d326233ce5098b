/*
 * Login request that keeps its own reference to the parameter map so that, after the inherited
 * reply handling, it can store the sent "token" through setFbAccessToken.
 */
package com.talvotro.model.business.module.authorize.request;

import com.google.gson.Gson;
import com.talvotro.common.storage.UserSetting;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.Map;

public class FacebookLoginRequest extends AuthorizeRequest {

    private Map<String, Object > mParms ;
    public FacebookLoginRequest(short mServiceID, Map<String, Object> params ,String url , String assetUrl , int req_mode) {
        super(mServiceID, params,url, assetUrl,req_mode);
        mParms  = params;
    }

    @Override
    public <T> void onSuccessResponse(T resposne) {
        // The superclass posts the AuthorizeResponse first, and the reply is then parsed a second
        // time here only to read its code.
        super.onSuccessResponse(resposne);

        try {

            Gson gson = new Gson();
            IDSResponse aAuthorizeResponse = gson.fromJson((String) resposne, IDSResponse.class);
            // Only code "1" stores the token. A null reply or null code leaves it unsaved, and a
            // missing "token" entry throws inside the try and is ignored.
            if (aAuthorizeResponse != null && aAuthorizeResponse.getCode() != null && aAuthorizeResponse.getCode().equals("1")) {
            UserSetting.getInstance().setFbAccessToken(mParms.get("token").toString());
            }
        } catch (Exception e) {

        }
    }
}
