/*
 * Gson-mapped review or reply entry for a place. It holds the text, like, dislike and report
 * counts, the current user's like, dislike and report flags, and a nested list of entries of the
 * same type. Name, thumbnail and user id are read through the attached User, with an empty string
 * returned when no user is present. getReviewId falls back to reply_id when reviewId is missing,
 * so the same getter serves entries that carry either key.
 */
package com.talvotro.model.business.module.placeReview.dto;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.talvotro.model.business.module.notifications.dto.User;

import java.util.List;

public class PlaceReplyItem {

    @SerializedName(value = "id")
    private long mId;

    @SerializedName(value = "reviewId")
    protected String mReviewId;

    @SerializedName(value = "repliesCount")
    protected int mRepliesCount;

    @SerializedName(value = "reviewText")
    protected String mReviewText;

    /**
     * Starts at the construction time in milliseconds and keeps that value when the JSON has no
     * lastModifiedDate key.
     */
    @SerializedName(value = "lastModifiedDate")
    protected long mLastModifiedDate = System.currentTimeMillis();

    @SerializedName(value = "noOfReporting")
    protected int mNoOfReporting;

    @SerializedName(value = "numOfLikes")
    protected long mNumOfLikes;

    @SerializedName(value = "numOfDislikes")
    protected long mNumOfDislikes;

    @SerializedName(value = "isLike")
    private boolean mIsLike;

    @SerializedName(value = "isDislike")
    private boolean mIsDisLike;

    /**
     * Initialised to false, so a JSON body without isReported leaves the entry unreported.
     */
    @SerializedName(value = "isReported")
    private boolean mIsReport = false;

    /**
     * Nested replies use this same class, so a reply can carry its own replies. The list is null
     * when the key is absent.
     */
    @SerializedName(value = "replies")
    private List<PlaceReplyItem> mReplies;

    /**
     * Has no SerializedName, so Gson maps it from a key named exactly "user".
     */
    private User user;

    @SerializedName(value = "reply_id")
    protected String replyId;

    public List<PlaceReplyItem> getReplies() {

        return mReplies;
    }

    /**
     * Widens the stored int count to long for callers.
     */
    public long getRepliesCount() {
        return mRepliesCount;
    }

    public String getThumbnail() {
        return getUserThumbnail();
    }

    /**
     * Returns reviewId when present, otherwise reply_id. If both are missing, the result is null.
     */
    public String getReviewId() {
        return mReviewId == null ? replyId : mReviewId;
    }

    public long getNoOfDislikes() {
        return mNumOfDislikes;
    }

    public String getName() {
        return getUserName();
    }


    public int getNoOfReporting() {
        return mNoOfReporting;
    }

    public String getReviewText() {
        return mReviewText;
    }


    public long getNoOfLikes() {
        return mNumOfLikes;
    }

    public boolean isLike() {
        return mIsLike;
    }

    public boolean isDisLike() {
        return mIsDisLike;
    }

    public boolean isReport() {
        return mIsReport;
    }

    public long getLastModifiedDate() {
        return mLastModifiedDate;
    }

    @Nullable
    public User getUser() {
        return user;
    }

    /**
     * Returns an empty string rather than null when no user is attached, as the name and thumbnail
     * getters below also do.
     */
    public String getUserID() {
        return getUser() != null ? getUser().getId() : "";
    }

    public String getUserName() {
        return user != null ? user.getName() : "";
    }

    public String getUserThumbnail() {
        return user != null ? user.getThumbnail() : "";
    }

}
