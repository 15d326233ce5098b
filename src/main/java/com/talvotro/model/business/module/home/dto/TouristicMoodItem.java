/*
 * One place of a touristic mood group, as listed in TouristicMoodPlaces: its id, texts, picture,
 * rating and counters. Callers can only read it, and absent values keep Java defaults, null for
 * text and 0 for numbers.
 */
package com.talvotro.model.business.module.home.dto;

public class TouristicMoodItem {

    private String place_id;
    private String title;
    private String description;
    private String address;
    private String default_picture;
    private double average_rating;
    /**
     * The counters are long and the rating is a double, unlike Place, which keeps its rating as a
     * float.
     */
    private long visits;
    private long visitors;
    private long likes;
    private long checkin;

    public String getPlace_id() {
        return place_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getDefault_picture() {
        return default_picture;
    }

    public double getAverage_rating() {
        return average_rating;
    }

    public long getVisits() {
        return visits;
    }

    public long getVisitors() {
        return visitors;
    }

    public long getLikes() {
        return likes;
    }

    public long getCheckin() {
        return checkin;
    }
}
