/*
 * Looks up the city for the device's location. The reply string is normalised, parsed with Gson
 * into a GeoLocationResponse, stored as the geolocation city in CitySetting and then posted on the
 * event bus. Errors are posted there too.
 */
package com.talvotro.model.business.module.home.request;

import com.google.gson.Gson;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.home.response.GeoLocationResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;
import java.util.Map;

public class GeoLocationRequest extends ICityRequest{

    public GeoLocationRequest(short service_id, String service_url, String asset_url, int req_mode,
                              Map<String, Object> mParams) {
        super(service_id, service_url, asset_url, req_mode);
       this.mParams = mParams;
    }

    @Override
    public int getMethod() {
        // The method code is fixed at 0 for this request.
        return 0;
    }

    @Override
    protected void addCommonParams() {
        // This hook only installs a fresh empty map, so it adds nothing to the request parameters.
        mParams = new HashMap<String, Object>();
    }

    @Override
    public <T> void onSuccessResponse(T response) {

        Gson gson = new Gson();
        // Every "Code" substring, in keys and values alike, becomes "code", because Gson matches
        // field names case-sensitively.
        String resp = ((String) response).replace("Code","code");
        GeoLocationResponse geoLocation = gson.fromJson(resp, GeoLocationResponse.class);

        // The city is saved before posting, so subscribers that read CitySetting already see it.
        // Gson returns null for an empty reply, which would fail here.
        CitySetting.getInstance().setGeoLocationCity(geoLocation.getCityItem());
        IDSRequest.getEventBus().post(geoLocation);
    }

    @Override
    public void onError(IDSExceptions error) {
        IDSRequest.getEventBus().post(error);
    }
}
