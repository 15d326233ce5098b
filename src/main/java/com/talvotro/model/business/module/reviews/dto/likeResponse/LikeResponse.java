/*
 * Carries the server's answer to a like or dislike, as Gson parses it in LikeReviewRequest. It
 * adds the like state and the updated counters to the fields inherited from IcityResponse. Every
 * field here is primitive, so a missing key reads as false or 0.
 */
package com.talvotro.model.business.module.reviews.dto.likeResponse;

import com.google.gson.annotations.SerializedName;
import com.talvotro.model.business.base.dto.IcityResponse;

@SuppressWarnings("unused")
public class LikeResponse extends IcityResponse {

    @SerializedName("like_status")
    private boolean mLikeStatus;
    /**
     * A second, numeric form of the like state, read from like_status_new and kept apart from the
     * boolean like_status.
     */
    @SerializedName("like_status_new")
    private long mLikeStatusNew;
    @SerializedName("number_of_dislikes")
    private long mNumberOfDislikes;
    @SerializedName("number_of_likes")
    private long mNumberOfLikes;
    @SerializedName("number_of_reports")
    private long mNumberOfReports;

    public boolean getLikeStatus() {
        return mLikeStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        mLikeStatus = likeStatus;
    }

    public long getLikeStatusNew() {
        return mLikeStatusNew;
    }

    public void setLikeStatusNew(long likeStatusNew) {
        mLikeStatusNew = likeStatusNew;
    }

    public long getNumberOfDislikes() {
        return mNumberOfDislikes;
    }

    public void setNumberOfDislikes(long numberOfDislikes) {
        mNumberOfDislikes = numberOfDislikes;
    }

    public long getNumberOfLikes() {
        return mNumberOfLikes;
    }

    public void setNumberOfLikes(long numberOfLikes) {
        mNumberOfLikes = numberOfLikes;
    }

    public long getNumberOfReports() {
        return mNumberOfReports;
    }
}
