package com.talvotro.model.business.module.places.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.dto.PlaceRatingResponse;
import com.talvotro.model.business.module.places.request.PlaceRatingRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class PlaceRatingService extends ICityService {

    /**
     * The TAG.
     */
    private static final String TAG = "PlaceRatingService";

    /**
     * Instantiates a new place rating service.
     */
    public PlaceRatingService() {
        super(TAG);
    }


    @Override
    public short getServiceId() {
        // GetPlaceRatingService returns the same id, 507.
        return 507;
    }

    /**
     * Triggered when the PlaceRatingResponse event is received.
     *
     * @param response the response
     */
    public <T> void onEvent(PlaceRatingResponse response) {
        // Unregisters before notifying, so this instance receives no further events until it is
        // registered again.
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

    /**
     * Sends the rating request for the current place.
     *
     * @param mParams the m params
     */
    public void ratePlace(HashMap<String, Object> mParams) {
        // Sends a PlaceRatingRequest. PlaceRateService has its own ratePlace with id 205. The map
        // goes under "mParams", which execute casts back to HashMap.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("mParams", mParams);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);

        // Send request.
        PlaceRatingRequest placeRatingRequest = new PlaceRatingRequest(
                getServiceId(), (HashMap<String, Object>) data.get("mParams"),
                getUrl(), getAssetUrl(), req_mode);
        placeRatingRequest.send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }
}
