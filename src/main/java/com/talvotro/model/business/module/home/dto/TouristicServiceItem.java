package com.talvotro.model.business.module.home.dto;

/**
 * A tourist service (banks, gas stations, car rental); id is the place group it opens.
 */
public class TouristicServiceItem {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
