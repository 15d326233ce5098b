/*
 * Replaces the text of an existing review: editReview packs reviewId and reviewText, execute runs
 * the base setup and sends a PlaceEditReviewRequest with service id 1706, and the IcityResponse
 * arrives on onEvent through the event bus. execute does not register with the bus itself, so
 * onEvent runs only while this instance is registered some other way.
 */
package com.talvotro.model.business.module.placeReview.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.base.dto.IcityResponse;
import com.talvotro.model.business.module.placeReview.request.PlaceEditReviewRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.HashMap;

/**
 * this class is responsible for call service through its request
 * and get the response
 */
public class PlaceEditReviewService extends ICityService {

    private static final String TAG = "PlaceEditReviewService";

    public PlaceEditReviewService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 1706;
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

    /**
     * Typed on the base IcityResponse, so isOwnReply is the only filter against other replies of
     * that type.
     */
    public <T> void onEvent(IcityResponse response) {
        if (!isOwnReply(response)) return;
        LogUtility.writeInfoLog(TAG, "onEvent: " + response.toString());
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    /**
     * Neither the id nor the new text is checked here; empty or null values go into the map as
     * given.
     */
    public void editReview(String revID, String revText) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("reviewId", revID);
        requestParams.put("reviewText", revText);
        execute(requestParams);
    }

    @Override
    protected void execute(HashMap<String, Object> reqParams) {
        super.execute(reqParams);
        new PlaceEditReviewRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, reqParams).send();
    }
}
