/*
 * Turns a like or dislike on a review into a LikeReviewRequest. likeReview packs the review id and
 * like status into a map. execute first lets the base service handle that map, then builds and
 * sends the request with this service's id, URLs and request mode. Replies reach listeners through
 * the event bus, not through this class.
 */
package com.talvotro.model.business.module.reviews.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.reviews.request.LikeReviewRequest;

import java.util.HashMap;

/**
 * <p/>
 * Like/Dislike service
 */
public class LikeReviewService extends ICityService {

    /**
     * Constant container for extra Log tag
     */
    private static final String TAG = "LikeReviewService";

    /**
     * <p/>
     * Constructor
     */
    public LikeReviewService() {
        super("LikeReviewService");
    }

    /**
     * <p/>
     * Public method for sending like request
     */
    public void likeReview(String review_id, String like_status) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("review_id", review_id);
        data.put("like_status", like_status);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        (new LikeReviewRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, data)).send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }

    @Override
    public short getServiceId() {
        return 1702;
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }
}
