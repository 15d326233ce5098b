/*
 * Gson-mapped reply whose "data" key holds one PlaceReplyItem, alongside the shared IcityResponse
 * fields.
 */
package com.talvotro.model.business.module.placeReview.response;

import com.google.gson.annotations.SerializedName;
import com.talvotro.model.business.base.dto.IcityResponse;
import com.talvotro.model.business.module.placeReview.dto.PlaceReplyItem;

/**
 * Response holding a single review or reply item
 */

public class PlaceReplyItemResponse extends IcityResponse {

    /**
     * Stays null when the reply has no "data" object.
     */
    @SerializedName("data")
    private PlaceReplyItem mData;


    public PlaceReplyItem getData() {
        return mData;
    }

    public void setData(PlaceReplyItem data) {
        this.mData = data;
    }
}
