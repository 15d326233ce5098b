/*
 * Switches the app's current city and then refreshes the state that depends on it. The
 * executeChangeCity methods record the previous city id, store the chosen CityItem in CitySetting,
 * and pass an optional "defaultCity" entry to execute. That starts a chain of asynchronous steps:
 * configuration and privileges are reloaded, a different requested default city is saved for a
 * logged-in user, the user logs in again when user info exists, and UI listeners are notified.
 * Each step registers a listener that unregisters on its first callback and turns any failure into
 * a session-expired error for handleOnError.
 */
package com.talvotro.model.business.module.cities.service;

import android.content.Intent;

import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.cities.dto.CityItem;
import com.talvotro.ui.module.home.controller.CityModeController;
import com.talvotro.ui.module.startinitializer.controller.CitiesController;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.common.constant.ConstantsError;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangeCityService extends ICityService {
    private static final String TAG = "ChangeCityService";
    /**
     * Id of the city that was current when a change method last ran; it stays 0 if no city was
     * current.
     */
    int oldCityID = 0;
    public ChangeCityService() {
        super(ChangeCityService.TAG);
    }

    @Override
    public short getServiceId() {
        return 1642;
    }

    @Override
    protected boolean isSetServiceId() {
        return false;
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

    public <T> void onEvent(T response) {

    }

    /**
     * Compares the city at pos in the loaded list with the current city. Returns false when the
     * list is not loaded, pos is at or past its size, or no city is current.
     */
    public boolean isChangeCity(int pos){
        boolean change=false;
        ArrayList<CityItem> cityItems = (ArrayList<CityItem>)ICityManager.getInstance().getCitiesService().getData();
        if(cityItems!=null && cityItems.size()>pos & CitySetting.getInstance().getCurrentCityItem()!=null){
            if(cityItems.get(pos).getCityId()!=CitySetting.getInstance().getCurrentCityItem().getCityId()){
                change=true;
            }
        }
        return change;
    }
    /**
     * True only when a current city exists and its id differs from city_id; with no current city
     * it returns false.
     */
    public boolean isChangeCityById(int city_id){
        boolean change=false;
        if(CitySetting.getInstance().getCurrentCityItem()!=null){
            if(CitySetting.getInstance().getCurrentCityItem().getCityId()!=city_id){
                change=true;
            }
        }
        return change;
    }
    /**
     * The returned flag is whatever CitySetting.setCurrentCityItem reports. execute still runs for
     * a null item; data then stays empty, and the chain only reloads configuration and possibly
     * logs in again.
     */
    public boolean executeChangeCityItem(CityItem cityItem,boolean setAsDefault) {
        HashMap<String, Object> data = new HashMap<>();
            boolean change = false;
            if(CitySetting.getInstance().getCurrentCityItem()!=null) {
                oldCityID = CitySetting.getInstance().getCurrentCityItem().getCityId();
            }
            if(cityItem!=null){
                change=CitySetting.getInstance().setCurrentCityItem(cityItem);
                if(setAsDefault){
                    data.put("defaultCity", cityItem.getCityId());
                }
            }
        execute(data);
            return change;

    }
    /**
     * A city_id of 0 or an unloaded list selects nothing and returns false. The loop does not stop
     * at a match, so if ids repeat, the last match becomes current and its flag is returned.
     */
    public boolean executeChangeCityById(int city_id,boolean setAsDefault) {
        HashMap<String, Object> data = new HashMap<>();
        boolean change = false;
        if(CitySetting.getInstance().getCurrentCityItem()!=null) {
            oldCityID = CitySetting.getInstance().getCurrentCityItem().getCityId();
        }
        ArrayList<CityItem> cityItems = (ArrayList<CityItem>)ICityManager.getInstance().getCitiesService().getData();
        if(cityItems!=null){
            if(city_id!=0) {
                for (CityItem cityItem : cityItems ) {
                    if (cityItem.getCityId() == city_id) {
                        change = CitySetting.getInstance().setCurrentCityItem(cityItem);
                        if (setAsDefault) {
                            data.put("defaultCity", cityItem.getCityId());
                        }

                    }
                }
            }
        }


        execute(data);
        return change;
    }
    /**
     * Follows the same flow as executeChangeCityItem but takes the city at pos of the loaded list.
     * If pos is past the end, nothing is selected and execute still runs.
     */
    public boolean executeChangeCity(int pos,boolean setAsDefault) {
        HashMap<String, Object> data = new HashMap<>();
            boolean change=false;
        if(CitySetting.getInstance().getCurrentCityItem()!=null) {
            oldCityID = CitySetting.getInstance().getCurrentCityItem().getCityId();
        }
        ArrayList<CityItem> cityItems = (ArrayList<CityItem>)ICityManager.getInstance().getCitiesService().getData();
        if(cityItems!=null && cityItems.size()>pos){
            CityItem cityItem=cityItems.get(pos);
            change=CitySetting.getInstance().setCurrentCityItem(cityItem);
            if(setAsDefault){
                data.put("defaultCity", cityItem.getCityId());
            }
        }
        execute(data);
        return change;


    }
    @Override
    public void execute(final HashMap<String, Object> data) {

        readConfigAfterChangeCity(data);
    }

    /**
     * The listener is registered before readConfigurationAndPrivileges starts, so the
     * configuration result reaches it.
     */
    private void readConfigAfterChangeCity(final HashMap<String, Object> data){
        ICityManager.getInstance().register(ChangeCityService.TAG, ConstantsApplication.SERVICEID_CONFIGURATION, new OnServiceListener() {
            @Override
            public <T> void update(short serviceId, T response) {

                ICityManager.getInstance().unRegister(ChangeCityService.TAG, ConstantsApplication.SERVICEID_CONFIGURATION);
                    // setDefaultCity runs only when a non-zero default city was requested, user
                    // info exists, and the id differs from the user's saved default. For example,
                    // requesting 4 when the saved default is already 4 goes straight to
                    // reLoginAfterChangeCity.
                    if (data != null && data.get("defaultCity") != null) {
                        int city_id = (int) data.get("defaultCity");
                        if (city_id != 0 && ICityManager.getInstance().getUserInfo() != null && city_id !=  ICityManager.getInstance().getUserInfo().getDefaultCity()) {
                            setDefaultCity(city_id);
                        } else {
                            reLoginAfterChangeCity(response);
                        }
                    } else {
                        reLoginAfterChangeCity(response);
                    }

            }

            @Override
            public <T> void onError(short serviceId, int error, T response) {

                ICityManager.getInstance().unRegister(ChangeCityService.TAG, ConstantsApplication.SERVICEID_CONFIGURATION);

                handleOnError(new IDSExceptions(ConstantsError.ERROR_BUSINESS_SESSION_EXPIRE, "Session Expire"));


            }
        });

        CitiesController.readConfigurationAndPrivileges();


    }

    /**
     * Saves city_id as the default through CityModeController, then continues to the relogin step
     * with that call's response.
     */
    private void setDefaultCity(int city_id){

        CityModeController.register(ChangeCityService.TAG, ConstantsApplication.SERVICEID_DEFAULT_CITY, new OnServiceListener() {
            @Override
            public <T> void update(short serviceId, T response) {
                CityModeController.unRegister(ChangeCityService.TAG, ConstantsApplication.SERVICEID_DEFAULT_CITY);
                reLoginAfterChangeCity(response);


            }

            @Override
            public <T> void onError(short serviceId, int error, T response) {
                CityModeController.unRegister(ChangeCityService.TAG, ConstantsApplication.SERVICEID_DEFAULT_CITY);

                handleOnError(new IDSExceptions(ConstantsError.ERROR_BUSINESS_SESSION_EXPIRE, "Session Expire"));

            }
        });

        CityModeController.changeDefaultCity(city_id);

    }
    /**
     * Without user info there is no login to repeat, so UI listeners get the previous step's
     * response directly.
     */
    private <T> void reLoginAfterChangeCity(T response){
        if(ICityManager.getInstance().getUserInfo()!=null){
            reLogin();
        }else{
            notifyUIListeners(response);
        }

    }
    /**
     * The callbacks unregister using the serviceId they receive rather than a fixed constant. On
     * success, UI listeners get the login response.
     */
    private void reLogin() {

        OnServiceListener onServiceListener = new OnServiceListener() {
            @Override
            public <T> void update(short serviceId, T response) {
                ICityManager.getInstance().unRegister(ChangeCityService.TAG, serviceId);
                notifyUIListeners(response);

            }

            @Override
            public <T> void onError(short serviceId, int error, T response) {
                ICityManager.getInstance().unRegister(ChangeCityService.TAG, serviceId);
                handleOnError(new IDSExceptions(ConstantsError.ERROR_BUSINESS_SESSION_EXPIRE, "Session Expire"));
            }
        };

        handleLogin(ChangeCityService.TAG,onServiceListener);
    }
}
