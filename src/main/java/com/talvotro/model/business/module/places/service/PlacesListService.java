/*
 * Fetches a list of places under service id 204 and passes the reply to the UI listeners.
 * getPlacesList nests the caller's map under "mParams" and calls execute. execute runs the base
 * step, then builds a PlacesListRequest from those parameters, the base URLs and req_mode, and
 * sends it. onEvent receives the PlacesListResponse, unregisters this instance from the shared
 * event bus and notifies the listeners.
 */
package com.talvotro.model.business.module.places.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.dto.PlacesListResponse;
import com.talvotro.model.business.module.places.request.PlacesListRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class PlacesListService extends ICityService {

    /**
     * The TAG.
     */
    private static final String TAG = "PlacesListService";

    /**
     * Instantiates a new place list service.
     */
    public PlacesListService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 204;
    }

    /**
     * Triggered when the PlacesListResponse event is received.
     *
     * @param response the response
     */
    public <T> void onEvent(PlacesListResponse response) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

    /**
     * Gets the places list
     *
     * @param mParams The params to send
     */
    public void getPlacesList(HashMap<String, Object> mParams) {
        HashMap<String, Object> data = new HashMap<>();
        // Only the "mParams" entry is read by execute and cast to HashMap; other keys placed here
        // would reach only the base step.
        data.put("mParams", mParams);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);

        // Send request.
        PlacesListRequest placesListRequest = new PlacesListRequest(
                getServiceId(), (HashMap<String, Object>) data.get("mParams"),
                getUrl(), getAssetUrl(), req_mode);
        placesListRequest.send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }
}
