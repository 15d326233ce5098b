/*
 * Sends a like state for a review or for one reply under it: likeReviews delegates to likeReplay
 * with no reply id, likeReplay builds the params, and execute sends a PlaceLikeReviewRequest with
 * service id 1702. The PlaceLikeReviewResponse comes back on onEvent through the event bus.
 */
package com.talvotro.model.business.module.placeReview.service;

import android.content.Intent;
import android.text.TextUtils;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.placeReview.request.PlaceLikeReviewRequest;
import com.talvotro.model.business.module.placeReview.response.PlaceLikeReviewResponse;
import com.talvotro.ui.module.placeReview.listener.LikeItem;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

/**
 * this class is responsible for call service through its request
 * and get the response
 */
public class PlaceLikeReviewService extends ICityService {

    private static final String TAG = "PlaceLikeReviewService";

    public PlaceLikeReviewService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 1702;
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    /**
     * Unlike most handlers here there is no isOwnReply check, so the first PlaceLikeReviewResponse
     * delivered while registered is forwarded and ends the registration.
     */
    public <T> void onEvent(PlaceLikeReviewResponse response) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    public void likeReviews(String id, LikeItem likeItem) {
        likeReplay(id, null, likeItem);
    }

    public void likeReplay(String review_id, String replay_id, LikeItem likeItem) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("reviewId", review_id);
        // TextUtils.isEmpty treats null and "" alike, so both likeReviews and an empty reply id
        // send a review-level like with no replayId key.
        if (!TextUtils.isEmpty(replay_id)) {
            requestParams.put("replayId", replay_id);
        }
        // The value sent is whatever LikeItem's toString returns, and a null likeItem throws
        // NullPointerException here before anything is sent.
        requestParams.put("likeStatus", likeItem.toString());
        execute(requestParams);
    }

    @Override
    protected void execute(HashMap<String, Object> reqParams) {
        super.execute(reqParams);
        new PlaceLikeReviewRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, reqParams).send();
    }
}
