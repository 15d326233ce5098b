/*
 * Fetches the rating of a place under service id 507 and passes the reply to the UI listeners.
 * getPlaceRating nests the caller's map under "mParams" and calls execute. execute runs the base
 * step, then builds a GetPlaceRatingRequest from those parameters, the base URLs and req_mode, and
 * sends it. onEvent receives the GetPlaceRatingResponse, unregisters this instance from the shared
 * event bus and notifies the listeners.
 */
package com.talvotro.model.business.module.places.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.dto.GetPlaceRatingResponse;
import com.talvotro.model.business.module.places.request.GetPlaceRatingRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

public class GetPlaceRatingService extends ICityService {

    private static final String TAG = "PlaceRatingService";

    public GetPlaceRatingService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 507;
    }

    public void getPlaceRating(Map<String, Object> mParams) {
        HashMap paramsMap = new HashMap<String, Object>();
        paramsMap.put("mParams", mParams);
        execute(paramsMap);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // The parameters are cast back to Map from the "mParams" entry that getPlaceRating put
        // there; when execute is called with a map that lacks the key, the request gets null
        // parameters.
        GetPlaceRatingRequest getPlaceRatingRequest = new GetPlaceRatingRequest(getServiceId(), (Map<String, Object>) data.get("mParams"),
                getUrl(), getAssetUrl(), req_mode);
        getPlaceRatingRequest.send();
    }

    public <T> void onEvent(GetPlaceRatingResponse response) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

}
