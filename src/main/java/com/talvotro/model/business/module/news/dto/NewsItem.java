/*
 * Holds one news entry with its counters, read by the news screens and sorted newest first through
 * compareTo. getUrl and getDeep_link prefer their action fields when those are non-empty. getDate
 * turns the stored date string into a number.
 */
package com.talvotro.model.business.module.news.dto;

import android.text.TextUtils;

public class NewsItem implements Comparable<NewsItem> {

    private String id;
    private String briefing_message;
    private String url;
    private String date;
    private String priority;
    private int type;
    private String image;
    /**
     * Four is the line limit until setMaxLines changes it.
     */
    private int maxLines = 4;
    private String deep_link;
    private String type_name;
    private int setId;
    private String time_ago;
    private String associatedAction, mainAction;
    private int isLike_new;

    /**
     * Each count starts at -1, and its getter returns that value until a setter or the JSON parse
     * stores a real count.
     */
    private int totalComments = -1, totalDislikes = -1, totalLikes = -1;
    private int totalVisitors = -1, totalVisits = -1, totalCheckedIns = -1;
    private double totalRating = -1;

    public String getTime_ago() {
        return time_ago;
    }


    public String getId() {
        return id;
    }

    public String getTitle() {
        return briefing_message;
    }

    public String getUrl() {
        // A null or empty associatedAction falls back to url. For example, associatedAction ""
        // with url "a" returns "a".
        return !TextUtils.isEmpty(associatedAction) ? associatedAction : url;
    }

    public long getDate() {
        // A null or empty date gives 0, which compareTo treats as undated. A non-numeric string
        // makes Long.parseLong throw NumberFormatException.
        return (!TextUtils.isEmpty(date) ? Long.parseLong(date) : 0);
    }

    public String getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    /**
     * Orders by descending date, so a later item sorts before this one. A null other item, or an
     * undated one when this item is dated, sorts after this one; two undated items are equal.
     */
    @Override
    public int compareTo(NewsItem another) {
        if (another != null) {
            if (another.getDate() > 0) {
                // For example, if this item is dated 100 and the other is dated 200, the result is
                // 1, so sorting puts the item dated 200 first.
                if (another.getDate() > getDate()) {
                    return 1;
                } else if (another.getDate() == getDate()) {
                    return 0;
                }
            } else if (getDate() <= 0) {
                return 0;
            }
        }
        return -1;
    }

    public String getImage() {
        return image;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public String getDeep_link() {
        // Like getUrl, a non-empty mainAction overrides the stored deep_link, so setDeep_link has
        // no visible effect while mainAction is set.
        return !TextUtils.isEmpty(mainAction) ? mainAction : deep_link;
    }

    public void setDeep_link(String deep_link) {
        this.deep_link = deep_link;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getSetId() {
        return setId;
    }

    public double getTotalRating() {
        return totalRating;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public int getTotalDislikes() {
        return totalDislikes;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public int getTotalVisitors() {
        return totalVisitors;
    }

    public int getTotalVisits() {
        return totalVisits;
    }

    public int getTotalCheckedIns() {
        return totalCheckedIns;
    }

    public int isLike_new() {
        return isLike_new;
    }

    public void setLike_new(int isLike) {
        this.isLike_new = isLike;
    }

    public void setTotalRating(double totalRating) {
        this.totalRating = totalRating;
    }

    public void setTotalDislikes(int totalDislikes) {
        this.totalDislikes = totalDislikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }
}
