/*
 * Fetches one page of a place's reviews: getReviews packs placeId and page, execute runs the base
 * setup and sends a PlaceReviewRequest tagged with service id 1700, and the reply reaches onEvent
 * through the IDSRequest event bus. execute here does not register with the bus, so onEvent runs
 * only while this instance is registered some other way.
 */
package com.talvotro.model.business.module.placeReview.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.placeReview.request.PlaceReviewRequest;
import com.talvotro.model.business.module.placeReview.response.PlaceReviewResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

/**
 * this class is responsible for call service through its request
 * and get the response
 */
public class PlaceAllReviewsService extends ICityService {

    private static final String TAG = "PlaceAllReviewsService";

    public PlaceAllReviewsService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 1700;
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    /**
     * PlaceReviewRepliesService handles the same parameter type, so isOwnReply decides which
     * instance keeps a reply; unregistering after the first own reply means each registration
     * delivers one page.
     */
    public <T> void onEvent(PlaceReviewResponse response) {
        if (!isOwnReply(response)) return;
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    public void getReviews(String place_id, String page) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("placeId", place_id);
        requestParams.put("page", page);
        // Both the place id and the page number are passed on as strings, unchecked.
        execute(requestParams);
    }

    @Override
    protected void execute(HashMap<String, Object> reqParams) {
        super.execute(reqParams);
        new PlaceReviewRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, reqParams).send();
    }
}
