/*
 * Holds one language's code and display name, as CityItem builds them for a city's
 * supported-language list.
 */
package com.talvotro.model.business.module.cities.dto;

public class SupportedLanguages{
   private String codeLanguages;
   private String languageName;

    public String getCodeLanguages() {
        return codeLanguages;
    }

    public void setCodeLanguages(String codeLanguages) {
        this.codeLanguages = codeLanguages;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }
}
