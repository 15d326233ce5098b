/*
 * Holds one answer to a review, with the same JSON keys as Datum except that it has no reply count
 * and no nested replies, so nesting stops at one level. The fields are boxed types, so any key
 * absent from the JSON leaves null and the getter returns null. Unboxing such a value, as in if
 * (reply.getIsLike()), throws a NullPointerException.
 */
package com.talvotro.model.business.module.reviews.dto.allReviewResponse;

import com.google.gson.annotations.SerializedName;
import com.talvotro.model.business.module.notifications.dto.User;

@SuppressWarnings("unused")
public class Reply {

    @SerializedName("id")
    private Long mId;
    @SerializedName("isDislike")
    private Boolean mIsDislike;
    /**
     * Read from the isLike_new key, matching the key Datum uses for its like flag.
     */
    @SerializedName("isLike_new")
    private Boolean mIsLike;
    @SerializedName("isReported")
    private Boolean mIsReported;
    /**
     * Kept as a number exactly as sent; no conversion to a date happens here.
     */
    @SerializedName("lastModifiedDate")
    private Long mLastModifiedDate;
    @SerializedName("numOfDislikes")
    private Long mNumOfDislikes;
    @SerializedName("numOfLikes")
    private Long mNumOfLikes;
    @SerializedName("reviewText")
    private String mReviewText;
    @SerializedName("user")
    private User mUser;

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public Boolean getIsDislike() {
        return mIsDislike;
    }

    public void setIsDislike(Boolean isDislike) {
        mIsDislike = isDislike;
    }

    /**
     * Can return null as well as true or false, so compare with Boolean.TRUE.equals rather than
     * unboxing.
     */
    public Boolean getIsLike() {
        return mIsLike;
    }

    public void setIsLike(Boolean isLike) {
        mIsLike = isLike;
    }

    public Boolean getIsReported() {
        return mIsReported;
    }

    public void setIsReported(Boolean isReported) {
        mIsReported = isReported;
    }

    public Long getLastModifiedDate() {
        return mLastModifiedDate;
    }

    public void setLastModifiedDate(Long lastModifiedDate) {
        mLastModifiedDate = lastModifiedDate;
    }

    public Long getNumOfDislikes() {
        return mNumOfDislikes;
    }

    public void setNumOfDislikes(Long numOfDislikes) {
        mNumOfDislikes = numOfDislikes;
    }

    public Long getNumOfLikes() {
        return mNumOfLikes;
    }

    public void setNumOfLikes(Long numOfLikes) {
        mNumOfLikes = numOfLikes;
    }

    public String getReviewText() {
        return mReviewText;
    }

    public void setReviewText(String reviewText) {
        mReviewText = reviewText;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

}
