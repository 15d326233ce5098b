package com.talvotro.model.business.module.places.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.request.PlaceReviewRequest;
import com.talvotro.model.business.module.places.dto.PlaceReviewResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class PlaceReviewService extends ICityService {

    /**
     * The TAG.
     */
    private static final String TAG = "PlaceAllReviewsService";

    /**
     * Instantiates a new place review service.
     */
    public PlaceReviewService() {
        super(TAG);
    }


    @Override
    public short getServiceId() {
        return 14;
    }


    /**
     * Takes only the review reply. It unregisters on that reply, then notifies the UI listeners.
     */
    public void onEvent(PlaceReviewResponse response) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

    /**
     * Sends the review request for the current place.
     *
     * @param mParams the m params
     */
    public void reviewPlace(HashMap<String, Object> mParams) {
        // execute reads "mParams" and casts it to HashMap. Key and map type must stay in step with
        // it.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("mParams", mParams);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);

        PlaceReviewRequest placeReviewRequest = new PlaceReviewRequest(
                getServiceId(), (HashMap<String, Object>) data.get("mParams"),
                getUrl(), getAssetUrl(), req_mode);
        placeReviewRequest.send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }
}
