/*
 * Holds one city's data and fills in what is left empty. When no prefix is set, the country prefix
 * is chosen by city id; the dialling code and the default language list then follow from that
 * prefix, and the phone length and two drawable backgrounds are looked up by prefix on first use.
 * Derived values are written back into the fields, so later calls reuse them, and because the
 * class is Serializable they are serialised with the rest. The display name and language labels
 * read the ICityManager and UIManager singletons, which must be ready when those getters run.
 */
package com.talvotro.model.business.module.cities.dto;

import android.text.TextUtils;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.UIManager;
import com.renronor.icity.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityItem implements Serializable {
    private int city_id;
    private String country_prefix;
    private String country_code;
    private String currency_lang1;
    private String currency_lang2;
    private String name_ar;
    private String name_en;
    private String language1;
    private String language2;

    private String url_path;
    /**
     * Built by getCountrySupportedLanguage on its first call and kept; null means it has not been
     * built yet.
     */
    private CountrySupportedLanguages countrySupportedLanguage;
    /**
     * A value of 0 in these three fields means not yet resolved. fullCityAttributes fills all
     * three together from the country prefix.
     */
    private int numberPhoneSize;
    private int startActivityBg;
    private int slideMenuBg;

    /**
     * The switches in this class compare against these upper-case codes. CAIRO_ID, TORONTO_ID and
     * DUBAI_ID map a city id to one of them when no prefix is stored.
     */
    private final String EGYPT_CODE = "EG";
    private final String EMIRATE_CODE = "UAE";
    private final String CANADA_CODE = "CA";
    private final int CAIRO_ID = 1;
    private final int TORONTO_ID = 3;
    private final int DUBAI_ID = 4;


    public CityItem() {

    }

    public String getNameEn() {
        return name_en;
    }

    public String getUrlPath() {
        return url_path;
    }

    public String getNameAr() {
        return name_ar;
    }

    public String getLanguage1() {
        return language1;
    }

    public int getCityId() {
        return city_id;
    }

    public String getLanguage2() {
        return language2;
    }

    /**
     * Falls back on city_id only when no prefix is set, and stores the result; for example,
     * city_id 4 with an empty prefix stores "UAE". An id with no case leaves the field null, so ""
     * is returned. The value is upper-cased on return, so a stored "eg" still matches EGYPT_CODE
     * in the other switches.
     */
    public String getCountryPrefix() {
        if (TextUtils.isEmpty(country_prefix)) {
            switch (city_id) {
                case CAIRO_ID:
                    country_prefix = EGYPT_CODE;
                    break;
                case TORONTO_ID:
                    country_prefix = CANADA_CODE;
                    break;
                case DUBAI_ID:
                    country_prefix = EMIRATE_CODE;
                    break;
            }
        }
        return country_prefix == null ? "" : country_prefix.toUpperCase();
    }

    public String getCurrencyLang1() {
        return currency_lang1;
    }

    /**
     * Derived from the upper-cased prefix and stored only when empty, so city_id 4 with no code
     * set gives "+971". An unrecognised prefix leaves country_code unchanged, which may be null or
     * empty.
     */
    public String getCountryCode() {
        if (TextUtils.isEmpty(country_code)) {
            switch (getCountryPrefix()) {
                case EGYPT_CODE:
                    country_code = "+20";
                    break;
                case EMIRATE_CODE:
                    country_code = "+971";
                    break;
                case CANADA_CODE:
                    country_code = "+1";
                    break;
            }
        }

        return country_code;
    }

    public String getCurrencyLang2() {
        return currency_lang2;
    }


    /**
     * While the value is 0 this runs fullCityAttributes. For a prefix with no case nothing is set,
     * so the lookup repeats on every call and 0 is returned; the two getters below behave the same
     * way.
     */
    public int getStartActivityBg() {
        if (startActivityBg == 0) {
            fullCityAttributes();
        }
        return startActivityBg;
    }


    public int getNumberPhoneSize() {
        if (numberPhoneSize == 0) {
            fullCityAttributes();
        }
        return numberPhoneSize;
    }

    public int getSlideMenuBg() {
        if (slideMenuBg == 0) {
            fullCityAttributes();
        }
        return slideMenuBg;
    }

    /**
     * Any current language other than "en" yields the Arabic name.
     */
    public String getName() {
        String lang_name;
        if (ICityManager.getInstance().getCurrentLang().equals("en")) {
            lang_name = name_en;
        } else {
            lang_name = name_ar;
        }
        return lang_name;
    }

    /**
     * Built once. language1 and language2 are lower-cased and mapped in that order, and the prefix
     * picks defaults only when both are empty: Arabic then English for EG and UAE, English for CA,
     * and none otherwise. For example, language1 "AR" with no language2 gives a single Arabic
     * entry.
     */
    public CountrySupportedLanguages getCountrySupportedLanguage() {
        if (countrySupportedLanguage == null) {
            countrySupportedLanguage = new CountrySupportedLanguages();
            countrySupportedLanguage.setId(getCountryCode());
            List<SupportedLanguages> listSupportedLanguages = new ArrayList<>();

            if (!TextUtils.isEmpty(language1)) {
                listSupportedLanguages.add(getSupportedLanguages(language1.toLowerCase()));
            }
            if (!TextUtils.isEmpty(language2)) {
                listSupportedLanguages.add(getSupportedLanguages(language2.toLowerCase()));
            }

            if (listSupportedLanguages.isEmpty()) {
                switch (getCountryPrefix()) {
                    case EGYPT_CODE:
                    case EMIRATE_CODE:
                        listSupportedLanguages.add(getSupportedLanguages("ar"));
                        listSupportedLanguages.add(getSupportedLanguages("en"));
                        break;
                    case CANADA_CODE:
                        listSupportedLanguages.add(getSupportedLanguages("en"));
                        break;
                }

            }
            countrySupportedLanguage.setSupportedLanguages(listSupportedLanguages);
        }


        return countrySupportedLanguage;
    }

    /**
     * Maps a lower-case code to a code plus a localised display name. Any code other than "ar"
     * gets the English entry.
     */
    private SupportedLanguages getSupportedLanguages(String LanguageType) {
        SupportedLanguages supportedLanguages = new SupportedLanguages();
        switch (LanguageType) {
            case "ar":
                supportedLanguages.setCodeLanguages("ar");
                supportedLanguages.setLanguageName(UIManager.getInstance().getString(R.string.arabic));
                break;
            case "en":
                supportedLanguages.setCodeLanguages("en");
                supportedLanguages.setLanguageName(UIManager.getInstance().getString(R.string.english));
                break;
            default:
                supportedLanguages.setCodeLanguages("en");
                supportedLanguages.setLanguageName(UIManager.getInstance().getString(R.string.english));
        }
        return supportedLanguages;
    }

    /**
     * Sets the phone length, start background and slide-menu background together by prefix. All
     * three prefixes read the same phoneNumberCount integer resource.
     */
    private void fullCityAttributes() {
        switch (getCountryPrefix()) {
            case EGYPT_CODE:
                numberPhoneSize = UIManager.getInstance().getInteger(R.integer.phoneNumberCount);
                startActivityBg = R.drawable.egypt;
                slideMenuBg = R.drawable.slide_menu_egypt;
                break;
            case EMIRATE_CODE:
                numberPhoneSize = UIManager.getInstance().getInteger(R.integer.phoneNumberCount);
                startActivityBg = R.drawable.dubai;
                slideMenuBg = R.drawable.slide_menu_dubai;
                break;
            case CANADA_CODE:
                numberPhoneSize = UIManager.getInstance().getInteger(R.integer.phoneNumberCount);
                startActivityBg = R.drawable.tornto;
                slideMenuBg = R.drawable.slide_menu_tornto;
                break;
        }
    }


}
