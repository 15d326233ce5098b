/*
 * Reports a review: reportReview packs reviewId, execute runs the base setup and sends a
 * PlaceReviewReportRequest with service id 1703. The PlaceReportReviewResponse arriving on onEvent
 * is logged, the instance unregisters and the response goes to the UI listeners.
 */
package com.talvotro.model.business.module.placeReview.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.placeReview.request.PlaceReviewReportRequest;
import com.talvotro.model.business.module.placeReview.response.PlaceReportReviewResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.HashMap;

/**
 * this class is responsible for call service through its request
 * and get the response
 */
public class PlaceReportReviewService extends ICityService {

    private static final String TAG = "PlaceReportReviewService";

    public PlaceReportReviewService() {
        super(TAG);
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    /**
     * There is no isOwnReply check, so any PlaceReportReviewResponse delivered while registered is
     * taken; the log line calls toString, so a null response would throw before unregistering.
     */
    public <T> void onEvent(PlaceReportReviewResponse response) {
        LogUtility.writeInfoLog(TAG, "onEvent: "+ response.toString());
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    public short getServiceId() {
        return 1703;
    }

    /**
     * Only reviewId is sent; the id string is passed unchecked.
     */
    public void reportReview(String id) {
        HashMap<String, Object> req_params = new HashMap<>();
        req_params.put("reviewId", id);
        execute(req_params);
    }

    @Override
    protected void execute(HashMap<String, Object> reqParams) {
        super.execute(reqParams);
        new PlaceReviewReportRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, reqParams).send();
    }
}
