/*
 * Sends an add-place request under service id 501 and passes the reply to the UI listeners.
 * addPlace nests the caller's map under "mParams" and calls execute. execute runs the base step,
 * then builds an AddPlaceRequest from the service id, the base URLs and req_mode, and sends it.
 * onEvent receives the AddPlaceResponse, unregisters this instance from the event bus and notifies
 * the listeners.
 */
package com.talvotro.model.business.module.places.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.dto.AddPlaceResponse;
import com.talvotro.model.business.module.places.request.AddPlaceRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

public class AddPlaceService extends ICityService {

    private static final String TAG = "AddPlaceService";

    public AddPlaceService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 501;
    }


    public <T> void onEvent(AddPlaceResponse response) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    public void addPlace(Map<String, Object> mParams) {
        HashMap paramsMap = new HashMap<String, Object>();
        paramsMap.put("mParams", mParams);
        execute(paramsMap);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // The "mParams" value is cast back to Map, so execute expects the wrapper that addPlace
        // builds; a map without that key passes null on to the request.
        AddPlaceRequest addPlaceRequest = new AddPlaceRequest(getServiceId(), (Map<String, Object>) data.get("mParams"),
                getUrl(), getAssetUrl(), req_mode);
        addPlaceRequest.send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }

}
