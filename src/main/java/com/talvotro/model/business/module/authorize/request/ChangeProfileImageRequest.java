/*
 * Builds a request from the caller's map after putting the current session id into it under
 * "session_id"; the map is changed in place and kept as the field mParams.
 */
package com.talvotro.model.business.module.authorize.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;

import java.util.Map;

public class ChangeProfileImageRequest extends ICityRequest {

    public ChangeProfileImageRequest(short mServiceID, Map<String, Object> mParams,String url , String assetUrl , int req_mode) {
        super(mServiceID, url, assetUrl,req_mode);
        // mParams here is the constructor parameter, which hides the field until this.mParams is
        // assigned below.
        mParams.put("session_id", ICityManager.getInstance().getSesionId());
        //add session_id to each params send to server

        this.mParams = mParams;
    }

    @Override
    public <T> void onSuccessResponse(T resposne) {

    }
}
