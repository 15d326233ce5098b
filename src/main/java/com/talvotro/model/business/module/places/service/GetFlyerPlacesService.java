/*
 * Requests the flyer places under service id 12 and passes the reply to the UI listeners.
 * getFlyerPlaces takes no parameters and gives execute an empty map. execute runs the base step
 * with that map, then builds a GetFlyersPlacesRequest from only the service id, the base URLs and
 * req_mode, and sends it. onEvent receives the GetFlyerPlacesResponse, unregisters this instance
 * from the event bus and notifies the listeners.
 */
package com.talvotro.model.business.module.places.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.dto.GetFlyerPlacesResponse;
import com.talvotro.model.business.module.places.request.GetFlyersPlacesRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

/**
 * The Class GetFlyerPlacesService.
 */
public class GetFlyerPlacesService extends ICityService {

    /**
     * The TAG.
     */
    private static final String TAG = "GetFlyerPlacesService";

    /**
     * Instantiates a new flyer places service.
     */
    public GetFlyerPlacesService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 12;
    }

    /**
     * Gets the flyer places.
     */
    public void getFlyerPlaces() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);

        // No parameter map is read from data here, so anything put into data reaches only the base
        // step and never the request.
        GetFlyersPlacesRequest getFlyersPlacesRequest = new GetFlyersPlacesRequest(
                getServiceId(),  getUrl(),getAssetUrl(), req_mode);
        getFlyersPlacesRequest.send();
    }

    /**
     * Triggered when the GetFlyerPlacesResponse event is received.
     *
     * @param response the response
     */
    public <T> void onEvent(GetFlyerPlacesResponse response) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }

}
