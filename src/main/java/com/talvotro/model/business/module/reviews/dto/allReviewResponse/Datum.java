/*
 * Holds one top-level review as Gson reads it from the all-reviews JSON: its author, like and
 * dislike flags, counters, and a list of Reply objects for the answers under it. Gson fills the
 * private fields by reflection through the @SerializedName keys, which is why the fields look
 * unused. The getters and setters only read and write those same fields. Because the types are
 * primitive, a key missing from the JSON leaves false or 0 rather than null.
 */
package com.talvotro.model.business.module.reviews.dto.allReviewResponse;

import com.google.gson.annotations.SerializedName;
import com.talvotro.model.business.module.notifications.dto.User;

import java.util.List;

@SuppressWarnings("unused")
public class Datum {

    @SerializedName("id")
    private long mId;
    @SerializedName("isDislike")
    private boolean mIsDislike;
    /**
     * The JSON key is isLike_new, not isLike, so the like flag is read from that key and exposed
     * through getIsLike.
     */
    @SerializedName("isLike_new")
    private boolean mIsLike;
    @SerializedName("isReported")
    private boolean mIsReported;
    @SerializedName("lastModifiedDate")
    private long mLastModifiedDate;
    @SerializedName("numOfDislikes")
    private long mNumOfDislikes;
    @SerializedName("numOfLikes")
    private long mNumOfLikes;
    /**
     * Taken as sent by the server; nothing here ties it to the size of mReplies, so the two can
     * differ.
     */
    @SerializedName("numOfReplies")
    private long mNumOfReplies;
    /**
     * Stays null when the key is absent, so callers should check before iterating.
     */
    @SerializedName("replies")
    private List<Reply> mReplies;
    @SerializedName("reviewText")
    private String mReviewText;
    @SerializedName("user")
    private User mUser;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public boolean getIsDislike() {
        return mIsDislike;
    }

    public void setIsDislike(boolean isDislike) {
        mIsDislike = isDislike;
    }

    public boolean getIsLike() {
        return mIsLike;
    }

    public void setIsLike(boolean isLike) {
        mIsLike = isLike;
    }

    public boolean getIsReported() {
        return mIsReported;
    }

    public void setIsReported(boolean isReported) {
        mIsReported = isReported;
    }

    public long getLastModifiedDate() {
        return mLastModifiedDate;
    }

    public void setLastModifiedDate(long lastModifiedDate) {
        mLastModifiedDate = lastModifiedDate;
    }

    public long getNumOfDislikes() {
        return mNumOfDislikes;
    }

    public void setNumOfDislikes(long numOfDislikes) {
        mNumOfDislikes = numOfDislikes;
    }

    public long getNumOfLikes() {
        return mNumOfLikes;
    }

    public void setNumOfLikes(long numOfLikes) {
        mNumOfLikes = numOfLikes;
    }

    public long getNumOfReplies() {
        return mNumOfReplies;
    }

    public void setNumOfReplies(long numOfReplies) {
        mNumOfReplies = numOfReplies;
    }

    public List<Reply> getReplies() {
        return mReplies;
    }

    public void setReplies(List<Reply> replies) {
        mReplies = replies;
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
