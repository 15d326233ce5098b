/*
 * Keeps one integer version number per downloaded configuration set in StorageManager under fixed
 * string keys, and wipes those numbers together with the matching in-memory DTO caches when
 * configuration has to be fetched again. Callers reach it only through getInstance, and every
 * getter and setter is a direct read or write of one key, with nothing held in this object. The
 * clear methods split the keys into an application-wide group and a city-dependent group, and
 * clearAllValues runs both and then empties the database. The two checks at the end read the same
 * keys back and treat -1 as a version that has not been stored.
 */
package com.talvotro.common.storage;

import com.talvotro.model.business.module.jobs.dto.GroupsOfJobs;
import com.talvotro.model.business.module.menu.dto.GroupsOfMenus;
import com.talvotro.model.business.module.places.dto.Places;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.model.dto.ConfigurationAndroidAnalytics;
import com.talvotro.model.dto.ConfigurationAndroidBuild;
import com.talvotro.model.dto.ConfigurationCities;
import com.talvotro.model.dto.ConfigurationFacebook;
import com.talvotro.model.dto.ConfigurationSupport;
import com.talvotro.model.dto.Errors;
import com.talvotro.model.dto.General;
import com.talvotro.model.dto.News;
import com.talvotro.model.dto.ZonesData;
import com.talvotro.ui.module.productsandrewards.dto.Product;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.renronor.library.engine.datamodel.storage.StorageManager;

public class ConfigurationVersionSetting {

    /**
     * Created by getInstance on the first call and reused afterwards; the object holds no values
     * of its own, so every accessor reads whatever StorageManager currently has for its key.
     */
    private static ConfigurationVersionSetting configurationVersionSetting;

    private final String VERSION = "_version";

    /**
     * Storage keys for the version numbers; each getter and setter pair below uses exactly one of
     * these, and the clear methods remove them by the same names, so changing a string here leaves
     * values already stored under the old key unreachable.
     */
    private final String SHARED_PREFERENCE_CONFIG_VERSION_REALESTATE_FINISHING = "realstates_finishing_version";
    private final String PLACES_ACTIVITIES_VERSION = "places_activities_version";
    private final String Places_CATEGORIES_VERSION = "places_categories_version";
    private final String PLACES_FACILITIES_VERSION = "places_facilities_version";
    private final String RealStates_Version_Categories = "realstates_categories_version";
    private final String RealStates_Version_Facilities = "realstates_facilities_version";
    private final String RealStates_Version_Direction = "realstates_direction_version";
    private final String RealStates_Version_Floor = "realstates_floor_version";
    private final String RealStates_Version_Type = "realstates_type_version";
    private final String General_Version_Zone = "General_Version_Zone";
    private final String General_Version_Districts = "General_Version_Districts";
    private final String Products_Version_Categories = "Products_Version_Categories";
    private final String Version_Errors = "version_errors";
    private final String Version_News = "news_vers";
    private final String Version_Groups_Of_Menus = "groups_of_menus_version";
    private final String Version_Groups_Of_Job = "groups_of_job_version";
    private final String Version_Android_Build_Config = "Android_Build_Config_version";
    private final String Version_Facebook_Config = "Facebook_Config_version";
    private final String Version_Support_Config = "Support_Config_version";
    private final String Version_Android_Analytics_Config = "Android_Analytics_Config_version";


    private ConfigurationVersionSetting() {

    }

    public static ConfigurationVersionSetting getInstance() {
        if (configurationVersionSetting == null) {
            configurationVersionSetting = new ConfigurationVersionSetting();
        }
        return configurationVersionSetting;
    }

    /**
     * Runs both key groups and their caches first, then deletes every database row, then drops the
     * table backing General; any exception from dropTable is swallowed, so the method returns
     * normally even when that last step fails, with the earlier steps already done.
     */
    public void clearAllValues() {
        clearApplicationConfiguration();
        clearCityConfiguration();
        DatabaseManager.getInstance().deleteAll();
        try {
            DatabaseManager.getInstance().dropTable(General.class);
        } catch (Exception ignored) {

        }

    }

    /*
    Config to separate between general and specific config
    */
    public void clearApplicationConfiguration() {
        // Removes exactly the five keys that isFirstLoadingConfig inspects; adding a key to that
        // check without clearing it here, or removing one here without changing the check, shifts
        // when configuration counts as a first load.
        StorageManager.getInstance().removeValue(PLACES_ACTIVITIES_VERSION);
        StorageManager.getInstance().removeValue(RealStates_Version_Direction);
        StorageManager.getInstance().removeValue(Products_Version_Categories);
        StorageManager.getInstance().removeValue(Version_Errors);
        StorageManager.getInstance().removeValue(Version_Android_Build_Config);

        // Empties the static caches for the same application-wide data, so the cached data and its
        // version number are cleared together.
        Places.clear();
        RealStates.clear();
        Product.clear();
        Errors.clear();
        ConfigurationFacebook.clear();
        ConfigurationAndroidBuild.clear();
    }

    /*
    Config that changed according to user City
    */
    public void clearCityConfiguration() {

        // Removes the city-dependent version keys; most of them are also checked by
        // isConfigFileLoadedSuccessfully, which then reports not loaded as soon as any one of
        // those reads back as -1.
        StorageManager.getInstance().removeValue(General_Version_Zone);
        StorageManager.getInstance().removeValue(General_Version_Districts);

        StorageManager.getInstance().removeValue(Places_CATEGORIES_VERSION);
        StorageManager.getInstance().removeValue(PLACES_FACILITIES_VERSION);
        StorageManager.getInstance().removeValue(Version_Groups_Of_Menus);
        StorageManager.getInstance().removeValue(Version_Groups_Of_Job);
        StorageManager.getInstance().removeValue(Version_News);
        StorageManager.getInstance().removeValue(RealStates_Version_Floor);
        StorageManager.getInstance().removeValue(RealStates_Version_Facilities);
        StorageManager.getInstance().removeValue(SHARED_PREFERENCE_CONFIG_VERSION_REALESTATE_FINISHING);
        StorageManager.getInstance().removeValue(RealStates_Version_Type);
        StorageManager.getInstance().removeValue(RealStates_Version_Categories);

        StorageManager.getInstance().removeValue(Version_Facebook_Config);
        StorageManager.getInstance().removeValue(Version_Support_Config);
        StorageManager.getInstance().removeValue(Version_Android_Analytics_Config);


        // Clears the city-dependent caches; Places, RealStates, ConfigurationFacebook and
        // ConfigurationAndroidBuild are also cleared by clearApplicationConfiguration, so calling
        // either method alone empties those four.
        ConfigurationSupport.clear();
        ConfigurationAndroidAnalytics.clear();
        ConfigurationFacebook.clear();
        General.clear();
        Places.clear();
        GroupsOfJobs.clear();
        GroupsOfMenus.clear();
        News.clear();
        RealStates.clear();
        ZonesData.clear();
        ConfigurationCities.clear();
        ConfigurationAndroidBuild.clear();

    }

    /**
     * Clears only the zone cache and leaves every stored version key, General_Version_Zone
     * included, in place.
     */
    public void clearLanguageConfiguration() {
        ZonesData.clear();
    }

    /*
    *
    *From Here is Data Store
    * */

    public int getConfigVersionRealStateFinishing() {
        // Every accessor from here down goes straight to StorageManager on each call, with the key
        // constant as the only link between a getter, its setter and the clear methods.
        return StorageManager.getInstance().getInteger(SHARED_PREFERENCE_CONFIG_VERSION_REALESTATE_FINISHING);
    }

    public void setConfigVersionRealStateFinishing(int value) {
        StorageManager.getInstance().putInteger(SHARED_PREFERENCE_CONFIG_VERSION_REALESTATE_FINISHING, value);
    }

    public int getPlacesActivitiesVersion() {
        return StorageManager.getInstance().getInteger(PLACES_ACTIVITIES_VERSION);
    }

    public void setPlacesActivitiesVersion(int value) {
        StorageManager.getInstance().putInteger(PLACES_ACTIVITIES_VERSION, value);
    }

    public int getPlacesCategoriesVersion() {
        return StorageManager.getInstance().getInteger(Places_CATEGORIES_VERSION);
    }

    public void setPlacesCategoriesVersion(int value) {
        StorageManager.getInstance().putInteger(Places_CATEGORIES_VERSION, value);
    }

    public int getPlacesFacilitiesVersion() {
        return StorageManager.getInstance().getInteger(PLACES_FACILITIES_VERSION);
    }

    public void setPlacesFacilitiesVersion(int value) {
        StorageManager.getInstance().putInteger(PLACES_FACILITIES_VERSION, value);
    }

    public int getRealStatesVersionCategories() {
        return StorageManager.getInstance().getInteger(RealStates_Version_Categories);
    }

    public void setRealStatesVersionCategories(int value) {
        StorageManager.getInstance().putInteger(RealStates_Version_Categories, value);
    }

    public int getRealStatesVersionFacilities() {
        return StorageManager.getInstance().getInteger(RealStates_Version_Facilities);
    }

    public void setRealStatesVersionFacilities(int value) {
        StorageManager.getInstance().putInteger(RealStates_Version_Facilities, value);
    }

    public int getRealStatesVersionDirection() {
        return StorageManager.getInstance().getInteger(RealStates_Version_Direction);
    }

    public void setRealStatesVersionDirection(int value) {
        StorageManager.getInstance().putInteger(RealStates_Version_Direction, value);
    }

    public int getRealStatesVersionFloor() {
        return StorageManager.getInstance().getInteger(RealStates_Version_Floor);
    }

    public void setRealStatesVersionFloor(int value) {
        StorageManager.getInstance().putInteger(RealStates_Version_Floor, value);
    }

    public int getRealStatesVersionType() {
        return StorageManager.getInstance().getInteger(RealStates_Version_Type);
    }

    public void setRealStatesVersionType(int value) {
        StorageManager.getInstance().putInteger(RealStates_Version_Type, value);
    }

    public int getGeneralVersionZone() {
        return StorageManager.getInstance().getInteger(General_Version_Zone);
    }

    public void setGeneralVersionZone(int value) {
        StorageManager.getInstance().putInteger(General_Version_Zone, value);
    }

    /**
     * Its setter is setGeneralVersionDistricts, placed after the other accessors and named in the
     * plural.
     */
    public int getGeneralVersionDistrict() {
        return StorageManager.getInstance().getInteger(General_Version_Districts);
    }


    public int getProductsVersionCategories() {
        return StorageManager.getInstance().getInteger(Products_Version_Categories);
    }

    public void setProductsVersionCategories(int value) {
        StorageManager.getInstance().putInteger(Products_Version_Categories, value);
    }

    public int getVersionErrors() {
        return StorageManager.getInstance().getInteger(Version_Errors);
    }

    public void setVersionErrors(int value) {
        StorageManager.getInstance().putInteger(Version_Errors, value);
    }

    public int getVersionNews() {
        return StorageManager.getInstance().getInteger(Version_News);
    }

    public void setVersionNews(int value) {
        StorageManager.getInstance().putInteger(Version_News, value);
    }

    public int getVersionGroupsOfMenus() {
        return StorageManager.getInstance().getInteger(Version_Groups_Of_Menus);
    }

    public void setVersionGroupsOfMenus(int value) {
        StorageManager.getInstance().putInteger(Version_Groups_Of_Menus, value);
    }

    public int getVersionGroupsOfJob() {
        return StorageManager.getInstance().getInteger(Version_Groups_Of_Job);
    }

    public void setVersionGroupsOfJob(int value) {
        StorageManager.getInstance().putInteger(Version_Groups_Of_Job, value);
    }

    public int getVersionAndroidBuildConfig() {
        return StorageManager.getInstance().getInteger(Version_Android_Build_Config);
    }

    public void setVersionAndroidBuildConfig(int value) {
        StorageManager.getInstance().putInteger(Version_Android_Build_Config, value);
    }

    public int getVersionFacebookConfig() {
        return StorageManager.getInstance().getInteger(Version_Facebook_Config);
    }

    public void setVersionFacebookConfig(int value) {
        StorageManager.getInstance().putInteger(Version_Facebook_Config, value);
    }

    public int getVersionSupportConfig() {
        return StorageManager.getInstance().getInteger(Version_Support_Config);
    }

    public void setVersionSupportConfig(int value) {
        StorageManager.getInstance().putInteger(Version_Support_Config, value);
    }

    public int getVersionAndroidAnalyticsConfig() {
        return StorageManager.getInstance().getInteger(Version_Android_Analytics_Config);
    }

    public void setVersionAndroidAnalyticsConfig(int value) {
        StorageManager.getInstance().putInteger(Version_Android_Analytics_Config, value);
    }

    public void setGeneralVersionDistricts(int value) {
        StorageManager.getInstance().putInteger(General_Version_Districts, value);
    }

    /**
     * is first loading config
     */
    public boolean isFirstLoadingConfig() {
        // True only when all five application-wide versions equal -1, the same five keys removed
        // by clearApplicationConfiguration. Example: places activities 3 and the other four -1
        // gives false, since the conditions are joined with AND and one stored version is enough
        // to fail it.
        boolean isFirst = false;

        if (getPlacesActivitiesVersion() == -1 && getProductsVersionCategories() == -1 &&
                getVersionErrors() == -1 && getRealStatesVersionDirection() == -1 && getVersionAndroidBuildConfig() == -1) {

            isFirst = true;
        }
        return isFirst;
    }

    /**
     * is config file loaded Successful
     */
    public boolean isConfigFileLoadedSuccessfully() {
        // Starts true and turns false if any one of fourteen version keys is -1, or if the Android
        // build or Facebook singleton still has a null items list; the conditions are joined with
        // OR, the reverse of isFirstLoadingConfig. Example: all fourteen versions stored but
        // ConfigurationFacebook.getInstance().items null gives false. The Android build config is
        // judged by its items alone, not by its version key.
        boolean isLoadedSuccessfully = true;

        if (getGeneralVersionZone() == -1 || getPlacesCategoriesVersion() == -1 || getGeneralVersionDistrict() == -1 || getPlacesActivitiesVersion() == -1 ||
                getVersionGroupsOfMenus() == -1 || getVersionGroupsOfJob() == -1 || getVersionNews() == -1 || getRealStatesVersionFloor() == -1 ||
                getRealStatesVersionFacilities() == -1 || getRealStatesVersionType() == -1 || getRealStatesVersionCategories() == -1 || getVersionFacebookConfig() == -1 ||
                getVersionSupportConfig() == -1 || getVersionAndroidAnalyticsConfig() == -1 || ConfigurationAndroidBuild.getInstance().items == null ||
                ConfigurationFacebook.getInstance().items == null) {

            isLoadedSuccessfully = false;
        }
        return isLoadedSuccessfully;
    }
}
