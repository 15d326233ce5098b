/*
 * Sends a new review for a place. submitReview puts the place id and text under the place_id and
 * review_text keys. execute passes the map to the base service before building and sending a
 * SubmitReviewRequest. Parsed replies reach listeners on the event bus, and the empty overrides
 * add no handling of their own.
 */
package com.talvotro.model.business.module.reviews.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.reviews.request.SubmitReviewRequest;

import java.util.HashMap;

/**
 * <p/>
 * Submit new review to the backend
 */
public class SubmitReviewService extends ICityService {

    /**
     * Constant container for extra Log tag
     */
    private static final String TAG = "SubmitReviewService";

    /**
     * <p/>
     * Constructor
     */
    public SubmitReviewService() {
        super("SubmitReviewService");
    }

    /**
     * <p/>
     * Public method for sending a new review
     */
    public void submitReview(String place_id, String review_text) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("place_id", place_id);
        data.put("review_text", review_text);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        (new SubmitReviewRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, data)).send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }

    @Override
    public short getServiceId() {
        // Passed to each SubmitReviewRequest as its id.
        return 513;
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }
}
