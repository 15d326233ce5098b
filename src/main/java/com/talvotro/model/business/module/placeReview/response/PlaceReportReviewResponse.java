/*
 * Gson-mapped reply to a report request, carrying the reported review's id and its report count
 * beside the IcityResponse fields.
 */
package com.talvotro.model.business.module.placeReview.response;

import com.google.gson.annotations.SerializedName;
import com.talvotro.model.business.base.dto.IcityResponse;

/**
 * Response for Report user review or reply
 */

public class PlaceReportReviewResponse extends IcityResponse {

    /**
     * Read from "noOfReporting", not "noOfReports" as in the like reply; it stays 0 if absent.
     */
    @SerializedName("noOfReporting")
    private long mNoOfReporting;

    @SerializedName("reviewId")
    private long mReviewId;

    public long getNoOfReporting() {
        return mNoOfReporting;
    }

    public void setNoOfReporting(long noOfReporting) {
        this.mNoOfReporting = noOfReporting;
    }

    public long getReviewId() {
        return mReviewId;
    }

    public void setReviewId(long reviewId) {
        this.mReviewId = reviewId;
    }
}
