/*
 * Wraps the list of reviews found under the JSON key data; Gson fills it by reflection.
 */
package com.talvotro.model.business.module.reviews.dto.allReviewResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class ReviewsData {

    @SerializedName("data")
    private List<Datum> mData;

}
