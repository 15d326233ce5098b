/*
 * Deletes a review by id: deleteReview packs reviewId, execute runs the base setup, registers this
 * instance on the IDSRequest event bus and sends a PlaceDeleteReviewRequest with service id 1707.
 * onEvent then logs the matching IcityResponse, unregisters and passes it to the UI listeners.
 */
package com.talvotro.model.business.module.placeReview.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.base.dto.IcityResponse;
import com.talvotro.model.business.module.placeReview.request.PlaceDeleteReviewRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.HashMap;

/**
 * this class is responsible for call service through its request
 * and get the response
 */
public class PlaceDeleteReviewService extends ICityService {

    private static final String TAG = "PlaceDeleteReviewService";

    public PlaceDeleteReviewService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 1707;
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

    /**
     * The parameter is the base IcityResponse type, so the isOwnReply check is what limits
     * handling to replies for this service.
     */
    public <T> void onEvent(IcityResponse response) {
        if (!isOwnReply(response)) return;
        LogUtility.writeInfoLog(TAG, "onEvent: " + response.toString());
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    public void deleteReview(String id) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("reviewId", id);
        execute(requestParams);
    }

    @Override
    protected void execute(HashMap<String, Object> reqParams) {
        super.execute(reqParams);
        // Registration happens before send, so the handler is in place before any reply; the
        // isRegistered check avoids a second registration when execute runs again before an
        // earlier reply has unregistered this instance.
        if (!IDSRequest.getEventBus().isRegistered(this)) {
            IDSRequest.getEventBus().register(this);
        }
        new PlaceDeleteReviewRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, reqParams).send();
    }
}
