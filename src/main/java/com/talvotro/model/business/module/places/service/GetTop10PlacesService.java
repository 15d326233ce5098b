/*
 * Requests the top places under service id 10 and passes the reply to the UI listeners.
 * getTop10Places nests the caller's map under "mParams" and calls execute. execute runs the base
 * step, then builds a GetTop10PlacesRequest from those parameters, the base URLs and req_mode, and
 * sends it. onEvent receives the GetTop10PlacesResponse, unregisters this instance from the event
 * bus and notifies the listeners.
 */
package com.talvotro.model.business.module.places.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.dto.GetTop10PlacesResponse;
import com.talvotro.model.business.module.places.request.GetTop10PlacesRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

public class GetTop10PlacesService extends ICityService {
    private static final String TAG = "GetTop10PlacesService";

    public GetTop10PlacesService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 10;
    }

    public <T> void onEvent(GetTop10PlacesResponse response) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);

    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    public void getTop10Places(Map<String, Object> mParams) {
        HashMap paramsMap = new HashMap<String, Object>();
        paramsMap.put("mParams", mParams);
        execute(paramsMap);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // The parameters are read back as a Map from the "mParams" entry; when that key is
        // missing, null goes to the request.
        GetTop10PlacesRequest top10PlacesRequest = new GetTop10PlacesRequest(getServiceId(),(Map<String, Object>)
                data.get("mParams"), getUrl(), getAssetUrl(), req_mode);
        top10PlacesRequest.send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
