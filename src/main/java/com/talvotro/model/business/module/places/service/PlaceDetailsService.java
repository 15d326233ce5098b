/*
 * Fetches the details of a place under service id 15 and passes the reply to the UI listeners.
 * getPlaceDetails stores the caller's map, both base URLs and req_mode in the data map before it
 * calls execute. execute rebuilds the request from those stored values and sends it. onEvent
 * receives the PlaceDetailsResponse, unregisters this instance from the event bus and notifies the
 * listeners.
 */
package com.talvotro.model.business.module.places.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.dto.PlaceDetailsResponse;
import com.talvotro.model.business.module.places.request.PlaceDetailsRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class PlaceDetailsService extends ICityService {

    /**
     * The TAG.
     */
    private static final String TAG = "PlaceDetailsService";

    /**
     * Instantiates a new place details service.
     */
    public PlaceDetailsService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 15;
    }

    /**
     * Triggered when the PlaceDetailsResponse event is received.
     */
    public <T> void onEvent(PlaceDetailsResponse response) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

    /**
     * Gets the Place Details
     *
     * @param mParams the params to send
     */
    public void getPlaceDetails(HashMap<String, Object> mParams) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("mParams", mParams);
        // The URLs are captured when getPlaceDetails runs, and execute reads them from data rather
        // than from the getters. So execute needs the "url", "assetUrl" and "req_mode" keys; if
        // one is missing, calling toString on it throws NullPointerException.
        data.put("url",getUrl());
        data.put("assetUrl",getAssetUrl());
        // req_mode makes a round trip through text: a value of 3 is stored as Integer 3, read back
        // in execute as "3" and parsed into Integer 3 again.
        data.put("req_mode",new Integer(req_mode));
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);

        // Send request.
        PlaceDetailsRequest placeDetailsRequest = new PlaceDetailsRequest(
                getServiceId(), (HashMap<String, Object>) data.get("mParams"),
                data.get("url").toString(), data.get("assetUrl").toString(), new Integer(data.get("req_mode").toString()));
        placeDetailsRequest.send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }
}
