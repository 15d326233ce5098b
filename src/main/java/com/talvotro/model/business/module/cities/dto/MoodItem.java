/*
 * Pairs a CitySetting.CityMode with the text shown for it; the constructor sets the mode through
 * its setter and the text directly.
 */
package com.talvotro.model.business.module.cities.dto;

import com.talvotro.common.storage.CitySetting;

public class MoodItem {
    private CitySetting.CityMode cityMode;
    private String moodText;

    public MoodItem(CitySetting.CityMode cityMode, String moodText) {
        setCityMode(cityMode);
        this.moodText = moodText;
    }

    public String getMoodText() {
        return moodText;
    }

    public void setMoodText(String moodText) {
        this.moodText = moodText;
    }

    public CitySetting.CityMode getCityMode() {
        return cityMode;
    }

    public void setCityMode(CitySetting.CityMode cityMode) {
        this.cityMode = cityMode;
    }
}
