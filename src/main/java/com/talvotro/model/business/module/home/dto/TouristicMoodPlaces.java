package com.talvotro.model.business.module.home.dto;

import java.util.List;

/**
 * One group of the touristic mood screen and its places.
 */
public class TouristicMoodPlaces {

    private int groupId;
    private String name;
    private List<TouristicMoodItem> places;

    public int getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public List<TouristicMoodItem> getPlaces() {
        return places;
    }
}
