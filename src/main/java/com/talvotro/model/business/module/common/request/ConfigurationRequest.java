/*
 * Builds the configuration request. The constructor puts the session id into the parameter map,
 * then adds the locally stored version number of each configuration set, read from
 * ConfigurationVersionSetting. These versions go in as grouped lists converted to strings, as
 * single strings, or as a nested map. A successful response is parsed with Gson into
 * ConfigurationResponse and posted on the shared event bus. A JSON syntax failure is turned into a
 * parsing exception and passed to onError.
 */
package com.talvotro.model.business.module.common.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.common.storage.ConfigurationVersionSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.common.dto.ConfigurationResponse;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfigurationRequest extends ICityRequest {

    public ConfigurationRequest(short serviceId, String uri,
                                String assertsFileName, int req_mode) {
        super(serviceId, uri, assertsFileName, req_mode);
        // A new map replaces any inherited one, so it holds only the entries added here; its
        // values mix strings and a nested map.
        mParams = new HashMap<>();
        mParams.put("session_id", ICityManager.getInstance().getSesionId());
        // Must run after the map is created, since it writes every version entry into mParams.
        setConfigVersionsParam();
    }

    /**
     * Each group's list keeps a fixed order, so after ValidationUtility.convertListToString joins
     * it the values are identified by position; reordering the add calls changes what each slot
     * means.
     */
    private void setConfigVersionsParam(){
        List<String>  versionsString ;
        versionsString  = new ArrayList<>();
        // Places order: categories, facilities, activities.
        int Places_Version_Categories = ConfigurationVersionSetting.getInstance().getPlacesCategoriesVersion() ;
        versionsString.add(Integer.toString(Places_Version_Categories));
        int Places_Version_Facilities = ConfigurationVersionSetting.getInstance().getPlacesFacilitiesVersion();
        versionsString.add(Integer.toString(Places_Version_Facilities));
        int Places_Version_Activities = ConfigurationVersionSetting.getInstance().getPlacesActivitiesVersion();
        versionsString.add(Integer.toString(Places_Version_Activities));
        mParams.put("places_vers", ValidationUtility.convertListToString(versionsString));
        List<String>  versionsString1;
        versionsString1  = new ArrayList<>();
        // Real-estate order: type, categories, facilities, floor, finishing, direction, giving six
        // values under one key.
        int Reastates_Version_Type = ConfigurationVersionSetting.getInstance().getRealStatesVersionType();
        versionsString1.add(Integer.toString(Reastates_Version_Type));
        int Reastates_Version_Categories = ConfigurationVersionSetting.getInstance().getRealStatesVersionCategories();
        versionsString1.add(Integer.toString(Reastates_Version_Categories));
        int Reastates_Version_Facilities = ConfigurationVersionSetting.getInstance().getRealStatesVersionFacilities();
        versionsString1.add(Integer.toString(Reastates_Version_Facilities));
        int Reastates_Version_Floor = ConfigurationVersionSetting.getInstance().getRealStatesVersionFloor();
        versionsString1.add(Integer.toString(Reastates_Version_Floor));
        int Reastates_Version_Finishing = ConfigurationVersionSetting.getInstance().getConfigVersionRealStateFinishing();
        versionsString1.add(Integer.toString(Reastates_Version_Finishing));
        int Reastates_Version_Direction = ConfigurationVersionSetting.getInstance().getRealStatesVersionDirection();
        versionsString1.add(Integer.toString(Reastates_Version_Direction));
        mParams.put("realEstate_vers", ValidationUtility.convertListToString(versionsString1));
        List<String> versionsString2 ;
        versionsString2  = new ArrayList<>();
        // Both values are read before either is added, yet the list order is still zone then
        // district.
        int General_Version_Zone = ConfigurationVersionSetting.getInstance().getGeneralVersionZone();
        int General_Version_District = ConfigurationVersionSetting.getInstance().getGeneralVersionDistrict();
        versionsString2.add(Integer.toString(General_Version_Zone));
        versionsString2.add(Integer.toString(General_Version_District));
        mParams.put("general_vers", ValidationUtility.convertListToString(versionsString2));
        List<String> versionsString3 ;
        versionsString3  = new ArrayList<>();
        // Products, errors and news each send a one-element list, still passed through the same
        // converter as the multi-value groups.
        int Products_Version_Categories = ConfigurationVersionSetting.getInstance().getProductsVersionCategories();
        versionsString3.add(Integer.toString(Products_Version_Categories));
        mParams.put("product_vers", ValidationUtility.convertListToString(versionsString3));
        List<String> versionsString4 ;
        versionsString4  = new ArrayList<>();
        int Version_Errors = ConfigurationVersionSetting.getInstance().getVersionErrors();
        versionsString4.add(Integer.toString(Version_Errors));
        mParams.put("error_vers", ValidationUtility.convertListToString(versionsString4));
        List<String> versionsString5 ;
        versionsString5  = new ArrayList<>();
        int Version_News = ConfigurationVersionSetting.getInstance().getVersionNews();
        versionsString5.add(Integer.toString(Version_News));
        mParams.put("news_vers", ValidationUtility.convertListToString(versionsString5));


        // Job and menu group versions skip the list conversion and are sent as plain decimal
        // strings, so a stored 4 becomes "4".
        int jobs_groups_version = ConfigurationVersionSetting.getInstance().getVersionGroupsOfJob();
        mParams.put("jobs_groups_version", Integer.toString(jobs_groups_version));
        int menus_groups_version = ConfigurationVersionSetting.getInstance().getVersionGroupsOfMenus();
        mParams.put("menus_groups_version", Integer.toString(menus_groups_version));

        //CITY CONFIG PARAMETER
        int Android_Build_version = ConfigurationVersionSetting.getInstance().getVersionAndroidBuildConfig();
        int Android_Analytics_version = ConfigurationVersionSetting.getInstance().getVersionAndroidAnalyticsConfig();
        int Facebook_version = ConfigurationVersionSetting.getInstance().getVersionFacebookConfig();
        int Suppor_version = ConfigurationVersionSetting.getInstance().getVersionSupportConfig();
        // City settings go as a nested map keyed by config name rather than as a positional list,
        // so their order does not matter.
        HashMap<String, String> cityData = new HashMap<>();
        cityData.put("Android_Build_Config", Integer.toString(Android_Build_version));
        cityData.put("Android_Analytics_Config", Integer.toString(Android_Analytics_version));
        cityData.put("Facebook_Config", Integer.toString(Facebook_version));
        cityData.put("Support_Config", Integer.toString(Suppor_version));
        mParams.put("city_configuration", cityData);
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        // Only JsonSyntaxException is caught, and the response is cast to String, so the raw JSON
        // text must arrive as a String.
        try {
            Gson gson = new Gson();
            ConfigurationResponse resp = gson.fromJson((String) response, ConfigurationResponse.class);
            // Subscribers on the event bus receive the parsed object before the raw JSON is
            // logged.
            IDSRequest.getEventBus().post(resp);
            LogUtility.writeInfoLog("ConfigurationResponse", (String) response);
        } catch (JsonSyntaxException ex) {
            LogUtility.writeInfoLog("ConfigurationResponse", ex.getMessage());
            IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
            this.onError(mIDSExceptions);
        }
    }
}
