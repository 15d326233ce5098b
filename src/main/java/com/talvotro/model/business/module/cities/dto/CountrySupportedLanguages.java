package com.talvotro.model.business.module.cities.dto;

import java.util.List;

/**
 * The languages offered in one country; id is the country's dialing code.
 */
public class CountrySupportedLanguages {
    private String id;
    private List<SupportedLanguages> supportedLanguages;

    public void setId(String id) {
        this.id = id;
    }

    public List<SupportedLanguages> getSupportedLanguages() {
        return supportedLanguages;
    }

    public void setSupportedLanguages(List<SupportedLanguages> supportedLanguages) {
        this.supportedLanguages = supportedLanguages;
    }
}
