/*
 * Gson-mapped page of review or reply items, with the total item count and a next-page flag; it
 * has no setters, so only parsing fills it.
 */
package com.talvotro.model.business.module.placeReview.response;

import com.google.gson.annotations.SerializedName;
import com.talvotro.model.business.base.dto.IcityResponse;
import com.talvotro.model.business.module.placeReview.dto.PlaceReplyItem;

import java.util.List;

/**
 * Response holding a page of place reviews or replies
 */

public class PlaceReviewResponse extends IcityResponse {

    @SerializedName("data")
    private List<PlaceReplyItem> mData;

    /**
     * With no SerializedName, Gson matches the JSON key "isNext" by field name, and the value must
     * be numeric.
     */
    private int isNext;

    private long totalItems;

    public List<PlaceReplyItem> getData() {
        return mData;
    }

    public long getTotalItems() {
        return totalItems;
    }

    /**
     * Only 1 means another page; 0, a missing key or any other number reads as false.
     */
    public boolean isNext() {
        return isNext == 1;
    }
}
