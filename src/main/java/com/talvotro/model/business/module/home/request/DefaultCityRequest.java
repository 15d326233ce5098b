/*
 * Sends the default-city change. On success it parses the raw JSON string with Gson into a
 * DefaultCityResponse and posts it on the shared event bus. Errors are posted on the same bus.
 * Unlike the other home requests, it adds no session id to the parameters.
 */
package com.talvotro.model.business.module.home.request;

import com.google.gson.Gson;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.home.response.DefaultCityResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.Map;

public class DefaultCityRequest extends ICityRequest {

    public DefaultCityRequest(short service_id, String service_url, String asset_url, int req_mode, Map<String, Object> mParams) {
        super(service_id, service_url, asset_url, req_mode);
        this.mParams = mParams;
    }

    @Override
    public <T> void onSuccessResponse(T response) {

        Gson gson = new Gson();
        DefaultCityResponse defaultCity = gson.fromJson((String)response, DefaultCityResponse.class);
        IDSRequest.getEventBus().post(defaultCity);
    }

    @Override
    public void onError(IDSExceptions error) {
        IDSRequest.getEventBus().post(error);
    }
}
