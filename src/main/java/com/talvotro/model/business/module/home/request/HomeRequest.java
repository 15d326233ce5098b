/*
 * Requests the home timeline. It adds the current session id to the given parameters, parses a
 * successful JSON reply with Gson into a HomeResponse and posts it on the shared event bus. Any
 * error is posted on the same bus.
 */
package com.talvotro.model.business.module.home.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.home.response.HomeResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.Map;

public class HomeRequest extends ICityRequest {
    public HomeRequest(short service_id, String service_url, String asset_url, int req_mode, Map<String, Object> mParams) {
        super(service_id, service_url, asset_url, req_mode);
        // The caller's map is changed in place, and a null map fails here.
        mParams.put("session_id", ICityManager.getInstance().getSesionId());
        this.mParams = mParams;
    }
    @Override
    public <T> void onSuccessResponse(T response) {

        Gson gson = new Gson();
        HomeResponse homeResponse = gson.fromJson((String)response, HomeResponse.class);
        IDSRequest.getEventBus().post(homeResponse);
    }

    @Override
    public void onError(IDSExceptions error) {
        IDSRequest.getEventBus().post(error);
    }
}
