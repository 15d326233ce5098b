package com.talvotro.model.business.module.placeReview.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.placeReview.request.PlaceReviewRepliesRequest;
import com.talvotro.model.business.module.placeReview.response.PlaceReviewResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

/**
 * this class is responsible for call service through its request
 * and get the response
 */
public class PlaceReviewRepliesService extends ICityService {

    private static final String TAG = "PlaceAllReviewsService";

    public PlaceReviewRepliesService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 1705;
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    /**
     * The handler is picked by parameter type, the same type PlaceAllReviewsService handles; while
     * both are registered, each keeps only the reply tagged with its own service id.
     */
    public <T> void onEvent(PlaceReviewResponse response) {
        if (!isOwnReply(response)) return;
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    /**
     * The id goes under "reviewId" and the page as given; replies come back in the same paged form
     * as reviews.
     */
    public void getReplies(String revReplyId, String page) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("reviewId", revReplyId);
        requestParams.put("page", page);
        execute(requestParams);
    }

    @Override
    protected void execute(HashMap<String, Object> reqParams) {
        super.execute(reqParams);
        new PlaceReviewRepliesRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, reqParams).send();
    }
}
