/*
 * Requests touristic mood groups and services. It adds the session id to the given parameter map,
 * then parses the JSON reply with Gson into a TouristicMoodResponse and posts it, or the error, on
 * the shared event bus.
 */
package com.talvotro.model.business.module.home.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.home.response.TouristicMoodResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.Map;

public class TouristicMoodRequest extends ICityRequest{

    public TouristicMoodRequest(short service_id, String service_url, String asset_url, int req_mode, Map<String, Object> mParams) {
        super(service_id, service_url, asset_url, req_mode);
        // The map from TouristicMoodService.getTouristicMood starts empty, so the session id is
        // its only entry.
        mParams.put("session_id", ICityManager.getInstance().getSesionId());
        this.mParams = mParams;
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        Gson gson = new Gson();
        TouristicMoodResponse touristicMoodResponse = gson.fromJson((String)response, TouristicMoodResponse.class);
        IDSRequest.getEventBus().post(touristicMoodResponse);
    }

    @Override
    public void onError(IDSExceptions error) {
        IDSRequest.getEventBus().post(error);
    }
}
