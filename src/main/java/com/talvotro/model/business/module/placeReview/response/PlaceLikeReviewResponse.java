/*
 * Gson-mapped reply to a like request on a review or reply, adding the server's like state and its
 * like, dislike and report counts to the fields IcityResponse already carries. The setters let
 * callers change the parsed values afterwards.
 */
package com.talvotro.model.business.module.placeReview.response;

import com.google.gson.annotations.SerializedName;
import com.talvotro.model.business.base.dto.IcityResponse;

/**
 * Response for Like user review or reply
 */

public class PlaceLikeReviewResponse extends IcityResponse {

    /**
     * The key must match the JSON exactly as spelled here, "likStatusNew"; when the key is absent
     * Gson leaves this at 0.
     */
    @SerializedName("likStatusNew")
    private long mLikStatusNew;

    /**
     * A missing key leaves this false, and each missing count below stays 0.
     */
    @SerializedName("likeStatus")
    private boolean mLikeStatus;

    @SerializedName("noOfDislikes")
    private long mNoOfDislikes;

    @SerializedName("noOfLikes")
    private long mNoOfLikes;

    @SerializedName("noOfReports")
    private long mNoOfReports;

    public long getLikStatusNew() {
        return mLikStatusNew;
    }

    public void setLikStatusNew(long likStatusNew) {
        this.mLikStatusNew = likStatusNew;
    }

    public boolean getLikeStatus() {
        return mLikeStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.mLikeStatus = likeStatus;
    }

    public long getNoOfDislikes() {
        return mNoOfDislikes;
    }

    public void setNoOfDislikes(long noOfDislikes) {
        this.mNoOfDislikes = noOfDislikes;
    }

    public long getNoOfLikes() {
        return mNoOfLikes;
    }

    public void setNoOfLikes(long noOfLikes) {
        this.mNoOfLikes = noOfLikes;
    }

    public long getNoOfReports() {
        return mNoOfReports;
    }

    public void setNoOfReports(long noOfReports) {
        this.mNoOfReports = noOfReports;
    }
}
