/*
 * Tracks the city the user is viewing and derives city-dependent state from it. The current city
 * is persisted as Gson JSON and cached in memory. Changing it clears the city configuration, drops
 * the saved mode and rebuilds the per-city key names. A separate geo-located city, with its update
 * timestamp, feeds getCurrentCityMood and the dialog checks, which compare the user's default city
 * id, the geo-located id and the current id. Guests keep the touristic/native mode only in memory,
 * while other users have it persisted under one key.
 */
package com.talvotro.common.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.cities.dto.CityItem;
import com.talvotro.model.business.module.cities.dto.MoodItem;
import com.talvotro.model.business.module.cities.dto.SupportedLanguages;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.module.home.controller.PersonalizationHomeController;
import com.talvotro.ui.module.settings.adapter.TouristicSpinnerAdapter;
import com.talvotro.ui.module.startinitializer.controller.CitiesController;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.storage.StorageManager;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CitySetting {

    private final String TAG = "CitySetting";
    private static CitySetting citySetting;
    /**
     * Prefix joined with the current city id, so each city keeps its own home personalization
     * value.
     */
    private final String APPLICATION_HOME_PERSONALIZATION = "home_personalization";
    private final String GEO_LOCATION_DIALOG_SHOWING = "GEO_LOCATION_DIALOG_SHOWING";
    private final String CURRENT_CITY_ITEM = "CitySetting_CITYITEM";
    private final String GEO_LOCATION_CITY_TIME = "geoLocationTime";
    private final String GEO_LOCATION_CITY = "geoLocationCity";
    private final String CITY_MOOD = "CITY_MOOD";
    /**
     * In-memory copy of the persisted current city; it stays null until a city is restored or
     * saved.
     */
    private CityItem currentCityItem;
    /**
     * Hours that must pass after the last geo-location update before startGeoLocationService asks
     * for a new one.
     */
    private int numberOfHourToGetGeoLocation = 10;
    /**
     * Per-city storage keys built from the current city id, e.g. city 7 gives
     * "7_launch_times_like". They stay null until a city exists.
     */
    public String CitySetting_LAUNCH_TIMES_Like;
    public String CitySetting_OPT_OUT_Like;
    private CityMode currentCityMode;

    private CityItem geoLocationCity;

    /**
     * Restores the persisted city when storage holds one, then builds the per-city keys from it.
     */
    private CitySetting() {
        String cityGson = StorageManager.getInstance().getString(CURRENT_CITY_ITEM);
        if (cityGson != null) {
            currentCityItem = new Gson().fromJson(cityGson, CityItem.class);
        }
        afterSaveCurrentCity();
    }


    public static CitySetting getInstance() {
        if (citySetting == null) {
            citySetting = new CitySetting();
        }
        return citySetting;
    }


    public CityItem getCurrentCityItem() {
        return currentCityItem;
    }

    /**
     * Saves only a non-null city whose id differs from the cached one, and returns true when it
     * does. Passing null or the same id leaves everything untouched and returns false.
     */
    public boolean setCurrentCityItem(CityItem currentCityItem) {

        if (currentCityItem != null) {
            if (this.currentCityItem == null) {
                return saveCurrentCity(currentCityItem);
            } else {
                if (this.currentCityItem.getCityId() != currentCityItem.getCityId())
                    return saveCurrentCity(currentCityItem);
            }
        }

        return false;
    }

    private boolean saveCurrentCity(CityItem currentCityItem) {
        // The city configuration is cleared before the new city is stored, and the saved mode is
        // dropped after it, so no state from the old city carries over.
        ConfigurationVersionSetting.getInstance().clearCityConfiguration();
        StorageManager.getInstance().putString(CURRENT_CITY_ITEM, new Gson().toJson(currentCityItem));
        this.currentCityItem = currentCityItem;
        removeCurrentSaveCityMood();
        afterSaveCurrentCity();
        return true;
    }

    private void afterSaveCurrentCity() {
        if (currentCityItem != null) {
            CitySetting_LAUNCH_TIMES_Like = currentCityItem.getCityId() + "_launch_times_like";
            CitySetting_OPT_OUT_Like = currentCityItem.getCityId() + "_opt_out_like";
        }
    }

    /**
     * The mode is always cached, but persisted only for non-guest users.
     */
    public void saveCurrentCityMood(CityMode mode) {
        currentCityMode = mode;
        if (!ICityManager.getInstance().getUserInfo().isUserGuest()) {
            StorageManager.getInstance().putString(CITY_MOOD, mode.toString());
        }
    }

    /**
     * Guests get the cached mode, which defaults to touristic. For other users a stored mode wins;
     * without one, the mode is derived from the default, geo-located and current ids, which needs
     * a current city. Examples: default 5, geo 5, current 7 gives touristic; default 5, geo 9,
     * current 9 gives touristic; default 5, geo 9, current 5 on a first login gives touristic;
     * default 5, geo 5, current 5 stays native.
     */
    public CityMode getCurrentCityMood() {
        if (ICityManager.getInstance().getUserInfo().isUserGuest()) {
            if (currentCityMode == null) {
                currentCityMode = CityMode.TouristicMood;
                LogUtility.writeDebugLog(TAG, "currentCityMode  : " + currentCityMode.toString());
            }

        } else {
            CityMode newCityMode = CityMode.NativeMode;
            int defaultCityId = ICityManager.getInstance().getUserInfo().getDefaultCity();
            int geoLocationId = getGeoLocationCityId();
            String cityMode = StorageManager.getInstance().getString(CITY_MOOD);
            if (cityMode == null) {
                if (defaultCityId == geoLocationId) {
                    if (defaultCityId != getCurrentCityItem().getCityId()) {
                        newCityMode = CityMode.TouristicMood;
                    }
                } else if (defaultCityId != getCurrentCityItem().getCityId()) {
                    if (getCurrentCityItem().getCityId() == geoLocationId) {
                        newCityMode = CityMode.TouristicMood;
                    }
                }

                if (ICityManager.getInstance().getUserInfo().isFirstLogin()) {
                    if (defaultCityId == getCurrentCityItem().getCityId()) {
                        if (defaultCityId != geoLocationId) {
                            newCityMode = CityMode.TouristicMood;
                        }
                    }
                }
            } else {
                // Any stored value other than the touristic name yields native mode.
                if (cityMode.equals(CityMode.TouristicMood.toString())) {
                    newCityMode = CityMode.TouristicMood;
                }
            }

            currentCityMode = newCityMode;
            LogUtility.writeDebugLog(TAG, "currentCityMode  : " + currentCityMode.toString());
        }

        return currentCityMode;
    }

    public boolean isGeoLocationDialogShowing() {
        // Persisted flag that suppresses both city dialogs once set; setGeoLocationCity clears it
        // when the geo-located city changes.
        boolean isGeoLocationDialogShowing = StorageManager.getInstance().getBoolean(GEO_LOCATION_DIALOG_SHOWING, false);
        LogUtility.writeDebugLog(TAG, "isGeoLocationDialogShowing  : " + isGeoLocationDialogShowing);
        return isGeoLocationDialogShowing;

    }

    public void setGeoLocationDialogShowing(boolean shwoing) {
        StorageManager.getInstance().putBoolean(GEO_LOCATION_DIALOG_SHOWING, shwoing);
    }


    /**
     * Requires user info, a non-zero default id, a non-zero geo-located id and the dialog flag
     * unset. It reads currentCityItem directly, so a current city must be set. It shows the dialog
     * when, outside a first login, the user is in the default city but located elsewhere, or when
     * the current city is not the default and the default is not the geo-located city (e.g.
     * default 5, current 9, geo 9).
     */
    public boolean showSwitchCityDialog() {

        boolean showDialog = false;

        if (ICityManager.getInstance().getUserInfo() != null) {
            int defaultCityId = ICityManager.getInstance().getUserInfo().getDefaultCity();
            int geoLocationId = getGeoLocationCityId();

            if (geoLocationId != 0 && defaultCityId != 0) {

                if (!isGeoLocationDialogShowing()) {
                    if (!ICityManager.getInstance().getUserInfo().isFirstLogin()
                            && defaultCityId == currentCityItem.getCityId() && geoLocationId != defaultCityId) {
                        showDialog = true;
                    } else if (defaultCityId != currentCityItem.getCityId() && defaultCityId != geoLocationId) {
                        showDialog = true;
                    } else {
                        showDialog = showDefaultCityDialog();
                    }
                }
            }
        }
        LogUtility.writeDebugLog(TAG, " showSwitchCityDialog    : " + showDialog);
        return showDialog;
    }

    /**
     * True only when the current city is not the default but matches the geo-located city, e.g.
     * default 5, current 9, geo 9, with both ids non-zero and the flag unset.
     */
    public boolean showDefaultCityDialog() {
        boolean show = false;
        if (ICityManager.getInstance().getUserInfo() != null) {
            int defaultCityId = ICityManager.getInstance().getUserInfo().getDefaultCity();
            int geoLocationId = getGeoLocationCityId();

            if (geoLocationId != 0 && defaultCityId != 0) {
                if (!isGeoLocationDialogShowing()) {
                    if (defaultCityId != getCurrentCityItem().getCityId()) {
                        if (geoLocationId == getCurrentCityItem().getCityId()) {
                            show = true;
                        }
                    }
                }
            }
        }

        LogUtility.writeDebugLog(TAG, "showDefaultCityDialog   :  " + show);

        return show;
    }


    public int getStartBg() {
        int bg = R.drawable.default_city;
        if (getCurrentCityItem() != null) {
            bg = getCurrentCityItem().getStartActivityBg();
        }

        // A resource id of 0 from the city item means none was given, so the bundled default
        // drawable is used instead.
        if (bg == 0) {
            bg = R.drawable.default_city;
        }

        return bg;
    }

    public int getSlideMenuBg() {
        int bg = R.drawable.slide_menu_main_city;
        if (getCurrentCityItem() != null) {
            bg = getCurrentCityItem().getSlideMenuBg();
        }

        if (bg == 0) {
            bg = R.drawable.slide_menu_main_city;
        }

        return bg;
    }

    public List<SupportedLanguages> getSupportedLanguages() {

        List<SupportedLanguages> supportedLanguages;
        // Without a current city, the list holds only English, built by getEnglishLanguage.
        if (getCurrentCityItem() != null) {
            supportedLanguages = getCurrentCityItem().getCountrySupportedLanguage().getSupportedLanguages();
        } else {
            supportedLanguages = new ArrayList<>();
            supportedLanguages.add(getEnglishLanguage());
        }
        return supportedLanguages;
    }


    public SupportedLanguages getEnglishLanguage() {
        SupportedLanguages supportedLanguages = new SupportedLanguages();
        supportedLanguages.setCodeLanguages("en");
        supportedLanguages.setLanguageName(UIManager.getInstance().getString(R.string.english));
        return supportedLanguages;
    }

    public int getHomePersonalization() {

        // The key is the prefix followed by the id, e.g. "home_personalization7" for city 7, with
        // the controller's default as fallback; a current city is required.
        return StorageManager.getInstance().getInteger(APPLICATION_HOME_PERSONALIZATION + getCurrentCityItem().getCityId(), PersonalizationHomeController.getDefaultHomePersonalization());
    }

    public void setHomePersonalization(int personalization) {
        StorageManager.getInstance().putInteger(APPLICATION_HOME_PERSONALIZATION + getCurrentCityItem().getCityId(), personalization);
    }

    /**
     * Order matters: native is index 0 and touristic is index 1, and selectIndexCurrentMode
     * returns these positions. The labels need a current activity.
     */
    public List<MoodItem> getMoodItems() {
        List<MoodItem> moodItems = new ArrayList<>();
        moodItems.add(new MoodItem(CityMode.NativeMode, UIManager.getInstance().getCurrActivity().getResources().getString(R.string.native_mode)));
        moodItems.add(getTouristicMood());

        return moodItems;
    }

    public MoodItem getTouristicMood() {
        return new MoodItem(CityMode.TouristicMood, UIManager.getInstance().getCurrActivity().getResources().getString(R.string.touristic_mode));
    }

    public TouristicSpinnerAdapter getTouristicSpinnerAdapter(Context context) {
        TouristicSpinnerAdapter touristicSpinnerAdapter = new TouristicSpinnerAdapter(context, R.layout.row_spn,
                getMoodItems());
        touristicSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);

        return touristicSpinnerAdapter;
    }

    /**
     * Returns the current mode's position in getMoodItems, or 0 (native) if none matches.
     */
    public int selectIndexCurrentMode() {
        CityMode currentMode = getCurrentCityMood();
        List<MoodItem> moodItems = getMoodItems();

        for (int i = 0; i < moodItems.size(); i++) {
            MoodItem moodItem = moodItems.get(i);
            if (moodItem.getCityMode().equals(currentMode)) {
                return i;
            }
        }

        return 0;
    }

    public CityItem getGeoLocationCity() {
        // Re-reads storage on every call and refreshes the cached field; when nothing is stored,
        // the last cached value is returned.
        String geoCity = StorageManager.getInstance().getString(GEO_LOCATION_CITY);
        if (geoCity != null) {
            geoLocationCity = new Gson().fromJson(geoCity, CityItem.class);
            LogUtility.writeDebugLog(TAG, "GeoLocationCity  : " + geoCity);
        }
        return geoLocationCity;
    }

    public void setGeoLocationCity(CityItem geoLocation) {
        // A change of geo-located city id clears the dialog flag, so the dialogs can appear again
        // for the new location.
        if (geoLocation != null) {
            if (geoLocationCity != null) {
                if (geoLocation.getCityId() != geoLocationCity.getCityId()) {
                    LogUtility.writeDebugLog(TAG, "setGeoLocationCity  : " + "NewGeoLocationCity" +
                            geoLocation.getCityId() + "   OldGeoLocationCity :" + geoLocationCity.getCityId());
                    setGeoLocationDialogShowing(false);
                }
            }

            // When full city data is found, it replaces the passed item and the cache; otherwise
            // the passed item is stored as it is.
            CityItem cityItemLocation = CitiesController.getCityData(geoLocation.getCityId());
            if (cityItemLocation != null) {
                geoLocation = cityItemLocation;
                geoLocationCity = geoLocation;
            }

            StorageManager.getInstance().putString(GEO_LOCATION_CITY, new Gson().toJson(geoLocation));
        }


        // The timestamp is written even for a null city, which restarts the waiting period checked
        // by startGeoLocationService.
        StorageManager.getInstance().putLong(GEO_LOCATION_CITY_TIME, Calendar.getInstance().getTimeInMillis());
    }

    public long getGeoLocationTime() {
        long geoLocationTime = StorageManager.getInstance().getLong(GEO_LOCATION_CITY_TIME, 0);
        LogUtility.writeDebugLog(TAG, "GeoLocationTime  : " + geoLocationTime);
        return geoLocationTime;
    }

    /**
     * Requests a new location when there is no timestamp, when no geo-located city is stored, or
     * once the interval has passed. Example: an update at 08:00 sets the threshold at 18:00, so
     * 17:59 returns false and 18:00 returns true. Calendar's lenient mode rolls 20:00 plus 10
     * hours over to 06:00 the next day.
     */
    public boolean startGeoLocationService() {
        boolean startGeoService = false;
        if (getGeoLocationTime() != 0) {
            if (getGeoLocationCity() != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(getGeoLocationTime());
                cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + numberOfHourToGetGeoLocation);

                Calendar currentCal = Calendar.getInstance();
                long currentTime = currentCal.getTimeInMillis();
                long oldTime = cal.getTimeInMillis();

                if (currentTime >= oldTime) {
                    startGeoService = true;
                }
            } else {
                startGeoService = true;
            }
        } else {
            startGeoService = true;
        }

        LogUtility.writeDebugLog(TAG, "startGeoLocationService  : " + startGeoService);

        return startGeoService;
    }

    public int getGeoLocationCityId() {
        // 0 stands for no geo-located city, and the dialog checks then return false.
        int geoLocationCityId = 0;

        if (getGeoLocationCity() != null) {
            geoLocationCityId = getGeoLocationCity().getCityId();
        }

        LogUtility.writeDebugLog(TAG, "GeoLocationCityId  : " + geoLocationCityId);

        return geoLocationCityId;
    }

    public void removeLaunthTimesLike() {
        StorageManager.getInstance().removeValue(CitySetting_LAUNCH_TIMES_Like);
    }

    public void removeOptOutLike() {
        StorageManager.getInstance().removeValue(CitySetting_OPT_OUT_Like);
    }

    public void removeCurrentSaveCityMood() {
        currentCityMode = null;
        // With no user info, the stored mode is removed as well; storage is left alone only for a
        // known guest, whose mode is never persisted.
        if (ICityManager.getInstance().getUserInfo() == null || !ICityManager.getInstance().getUserInfo().isUserGuest()) {
            StorageManager.getInstance().removeValue(CITY_MOOD);
        }


    }

    public void removeCurrentCity() {
        ConfigurationVersionSetting.getInstance().clearCityConfiguration();
        // Clears the same state as a city switch, but leaves the per-city key names pointing at
        // the old city id.
        StorageManager.getInstance().putString(CURRENT_CITY_ITEM, null);
        currentCityItem = null;
        removeCurrentSaveCityMood();
    }

    public void rest() {
        removeCurrentCity();
    }

    /**
     * Each constant's name is what toString returns, and that string is what gets persisted under
     * the mode key and compared when it is read back.
     */
    public enum CityMode {
        TouristicMood("TouristicMood"),
        NativeMode("NativeMode");

        private String name;

        CityMode(final String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

}
