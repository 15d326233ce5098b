package com.talvotro.ui.module.placeReview.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;
import com.talvotro.ui.module.placeReview.listener.LikeItem;
import com.renronor.library.engine.utilities.LogUtility;

/**
 * Sends place review requests (reviews, replies, likes, reports, edits and deletes).
 */
public class PlaceReviewController extends BaseController {


    /**
     * These strings match the argument keys PlaceReviewsFragment reads, so changing one here
     * breaks the bundles built in the adapter and activity.
     */
    public static final String PLACE_ID_TAG = "place_id_tag";
    public static final String REVIEW_ID_TAG = "review_id_tag";
    public static final String PLACE_NAME = "place_name";

    /**
     * Send like review Request.
     *
     * @param review_id   Review ID
     * @param like_status Review Like Status
     */
    public static void likeReviews(String review_id, LikeItem like_status) {
        // Each method here only forwards to a service from ICityManager. Results reach whoever
        // registered for the matching service ID, such as 1700, 1705 and 513 in
        // PlaceReviewsFragment.
        ICityManager.getInstance().getPlaceLikeReviewService().likeReviews(review_id, like_status);
    }

    /**
     * Send Report Review Request.
     *
     * @param reviewId review identifier.
     */
    public static void reportReview(String reviewId) {
        ICityManager.getInstance().getPlaceReportReviewService().reportReview(reviewId);
    }

    /**
     * Send like reply Request.
     *
     * @param review_id   Review ID
     * @param replay_id   Reply ID
     * @param like_status Reply Like Status
     */
    public static void likeReplay(String review_id, String replay_id, LikeItem like_status) {
        ICityManager.getInstance().getPlaceLikeReviewService().likeReplay(review_id, replay_id, like_status);
    }

    /**
     * Enable Users For Browse List Of Reviews
     *
     * @param placeId Place ID
     * @param page    Pagination Page Number
     */
    public static void getReviews(String placeId, String page) {
        // The page number is sent as a string. The fragment sends "1" for the first page.
        ICityManager.getInstance().getPlaceReviewsService().getReviews(placeId, page);
    }

    /**
     * Enables To Get List Of Replays.
     *
     * @param review_id Review ID
     * @param page      Pagination Page Number
     */
    public static void getReplies(String review_id, String page) {
        ICityManager.getInstance().getPlaceReviewRepliesService().getReplies(review_id, page);
    }

    /**
     * Enables users to submit place review.
     *
     * @param placeId     place Id to submit review for.
     * @param review_text Text of submitted review.
     */
    public static void submitReview(String placeId, String review_text) {
        // The full review text is written to the debug log.
        LogUtility.writeDebugLog("submitReview", review_text);
        ICityManager.getInstance().getSubmitPlaceReviewService().submitReview(placeId, review_text);
    }

    /**
     * Enables users to submit reply on review.
     *
     * @param placeId     place Id to submit review for.
     * @param review_id   the Review to which being replied.
     * @param review_text Text of submitted review.
     */
    public static void submitReplay(String placeId, String review_id, String review_text) {
        LogUtility.writeDebugLog("submitReplay", review_text);
        // Replies use the same submit service as reviews, with the parent review ID added.
        ICityManager.getInstance().getSubmitPlaceReviewService().submitReplay(placeId, review_id, review_text);
    }


    public static void editReview(String reviewId, String newBody) {
        ICityManager.getInstance().editReview().editReview(reviewId, newBody);
    }

    public static void deleteReview(String reviewId) {
        ICityManager.getInstance().deleteReview().deleteReview(reviewId);
    }


}
