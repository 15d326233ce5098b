package com.talvotro.model.business.module.reviews.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.reviews.request.AllReviewRequest;

import java.util.HashMap;

/**
 * <p/>
 * Request all reviews service
 */
public class AllReviewService extends ICityService {

    /**
     * Constant container for extra Log tag
     */
    private static final String TAG = "AllReviewService";

    /**
     * <p/>
     * Constructor
     */
    public AllReviewService() {
        super("AllReviewService");
    }

    /**
     * <p/>
     * Public method for requesting a page of reviews of a place
     */
    public void getReviews(String place_id, String page) {
        // The page number is sent as a String under "page", next to "place_id".
        HashMap<String, Object> data = new HashMap<>();
        data.put("place_id", place_id);
        data.put("page", page);
        execute(data);
    }

    /**
     * Base execute runs first; then a new request carries this service's id, URLs and req_mode,
     * with data as its params.
     */
    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        (new AllReviewRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, data)).send();
    }

    /**
     * Does nothing with an incoming intent; requests start only from getReviews.
     */
    @Override
    protected void doWakefulWork(Intent intent) {
    }

    @Override
    public short getServiceId() {
        // Passed as the id of every AllReviewRequest this service sends.
        return 1700;
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }
}
