/*
 * Posts a new review on a place or a reply to an existing one: submitReview delegates to
 * submitReplay with no parent, and submitReplay builds placeId, reviewText and an optional
 * reviewParentId. execute then sends a SubmitPlaceReviewRequest with service id 513, and the reply
 * returns as an IcityResponse on onEvent through the event bus.
 */
package com.talvotro.model.business.module.placeReview.service;

import android.content.Intent;
import android.text.TextUtils;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.base.dto.IcityResponse;
import com.talvotro.model.business.module.placeReview.request.SubmitPlaceReviewRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

/**
 * this class is responsible for call service through its request
 * and get the response
 */
public class SubmitPlaceReviewService extends ICityService {

    private static final String TAG = "SubmitPlaceReviewService";

    public SubmitPlaceReviewService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 513;
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    /**
     * Typed on the base IcityResponse, so isOwnReply is what keeps replies meant for other
     * services out.
     */
    public <T> void onEvent(IcityResponse response) {
        if (!isOwnReply(response)) return;
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    public void submitReview(String place_id, String revText) {
        submitReplay(place_id, null, revText);
    }

    public void submitReplay(String place_id, String parent_id, String revText) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("placeId", place_id);
        requestParams.put("reviewText", revText);
        // A null or "" parent gives a top-level review; for example submitReplay("12", "34", "hi")
        // sends placeId 12, reviewText hi and reviewParentId 34.
        if (!TextUtils.isEmpty(parent_id)) {
            requestParams.put("reviewParentId", parent_id);
        }
        execute(requestParams);
    }

    @Override
    protected void execute(HashMap<String, Object> reqParams) {
        super.execute(reqParams);
        new SubmitPlaceReviewRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, reqParams).send();
    }
}
