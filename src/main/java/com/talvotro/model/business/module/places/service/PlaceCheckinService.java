/*
 * Submits a check-in at a place under service id 508 and passes the reply to the UI listeners.
 * checkinPlace nests the caller's map under "mParams" and calls execute. execute runs the base
 * step, then builds a PlaceCheckinRequest from those parameters, the base URLs and req_mode, and
 * sends it. onEvent receives the SubmitCheckInResponse, unregisters this instance from the shared
 * event bus and hands the response to the listeners.
 */
package com.talvotro.model.business.module.places.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.dto.SubmitCheckInResponse;
import com.talvotro.model.business.module.places.request.PlaceCheckinRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class PlaceCheckinService  extends ICityService {

    /**
     * The TAG.
     */
    private static final String TAG = "PlaceCheckinService";

    /**
     * Instantiates a new place checkin service.
     */
    public PlaceCheckinService() {
        super(TAG);
    }


    @Override
    public short getServiceId() {
        return 508;
    }

    /**
     * Triggered when the SubmitCheckInResponse event is received.
     *
     * @param response the response
     */
    public <T> void onEvent(SubmitCheckInResponse response) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

    /**
     * Submits a checkin for the current place.
     *
     * @param mParams the m params
     */
    public void checkinPlace(HashMap<String, Object> mParams) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("mParams", mParams);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);

        // Send request.
        PlaceCheckinRequest submitCheckInRequest = new PlaceCheckinRequest(
                getServiceId(), (HashMap<String, Object>) data.get("mParams"),
                getUrl(), getAssetUrl(), req_mode);
        // The request is sent only after super.execute has returned, so if the base step throws,
        // no check-in is sent.
        submitCheckInRequest.send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }
}
