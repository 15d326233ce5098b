package com.talvotro.ui.module.startinitializer.controller;

import com.talvotro.common.storage.ApplicationSetting;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.cities.dto.CityItem;
import com.talvotro.model.business.module.cities.dto.SupportedLanguages;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.BaseController;
import com.talvotro.ui.module.home.controller.HomeController;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>  com.talvotro.ui.module.startinitializer.controller.CitiesController.java.</b><br/>
 * this class include all service for Cities.
 * <br/>
 * 
 */
public class CitiesController extends BaseController
{
    /**
     * Also the registration key for the configuration request below.
     */
    private static final String TAG = CitiesController.class.getSimpleName();

    public static void getAllCities()
    {
        ICityManager.getInstance().getCitiesService().getOnlineRequest(true);
    }
    
    public static void getOffLineRequest()
    {
        ICityManager.getInstance().getCitiesService().getOffLineRequest();
    }
    
    /**
     * true returns the full list through an unchecked cast; false returns the available cities.
     * StartFragment treats null from the false form as "not loaded yet".
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<CityItem> getCitiesData(boolean ISAddAllCities)
    {
        return ISAddAllCities?
                (ArrayList<CityItem>) ICityManager.getInstance().getCitiesService().getData():
                ICityManager.getInstance().getCitiesService().getAvailableData();
    }
    
    @SuppressWarnings("unchecked")
    public static CityItem getCityData(int city_id)
    {
        ArrayList<CityItem> cities = (ArrayList<CityItem>) ICityManager.getInstance().getCitiesService().getData();
        // Null while no list is loaded or when city_id is 0, which never matches a city. Otherwise
        // the first city with that ID wins.
        if(cities==null||city_id==0)
            return null;
        for(CityItem city:cities)
        {
            if(city.getCityId()==city_id)
            {
                return city;
            }
        }
        return null;
    }

    /**
     * check to change city or keep same city.
     */
    public static boolean isChangeCity(int posOfCitiesArray)
    {
        return ICityManager.getInstance().getChangeCityService().isChangeCity(posOfCitiesArray);
    }

    /**
     * this method to execute change city with to check condition this method return true or false.
     * 
     * @param posOfCitiesArray
     *            the position in all city array.
     * @param ISSetDefLang
     *            passed to the change city service.
     */
    public static boolean executeChangeCity(int posOfCitiesArray, boolean ISSetDefLang)
    {
        return ICityManager.getInstance().getChangeCityService().executeChangeCity(posOfCitiesArray, ISSetDefLang);
    }

    /**
     * check if from saved setting city by id is same or differ.
     * 
     * @param city_id
     *            the ID of city.
     */
    public static boolean isChangeCityById(int city_id)
    {
        return ICityManager.getInstance().getChangeCityService().isChangeCityById(city_id);
    }

    /**
     * this method to execute change city with to check condition this method return true or false.
     * 
     * @param city_id
     *            the city ID.
     * @param ISSetDefLang
     *            passed to the change city service.
     */
    public static boolean executeChangeCityById(int city_id, boolean ISSetDefLang)
    {
        return ICityManager.getInstance().getChangeCityService().executeChangeCityById(city_id, ISSetDefLang);
    }

    /**
     * this method to execute change city with to check condition this method return true or false.
     * 
     * @param cityItem
     *            the new city.
     * @param ISSetDefLang
     *            passed to the change city service.
     */
    public static boolean executeChangeCityItem(CityItem cityItem, boolean ISSetDefLang)
    {
        return ICityManager.getInstance().getChangeCityService().executeChangeCityItem(cityItem, ISSetDefLang);
    }
    
    /**
     * The loading dialog is hidden for any service, but only service 1642 is unregistered.
     */
    public static <T> void changeCityUpdate(short serviceID, T response,String view)
    {
        UIManager.getInstance().hideLoadingDialog();
        if (serviceID == ConstantsApplication.SERVICEID_CHANGE_CITY)
        {
            unRegister(view, ConstantsApplication.SERVICEID_CHANGE_CITY);
        }
    }

    /**
     * An error on 1642 also opens the authorization activity with (true, 1).
     */
    public static <T> void changeCityError(short serviceID, int errorState, T error,String view)
    {
        UIManager.getInstance().hideLoadingDialog();
        if (serviceID == ConstantsApplication.SERVICEID_CHANGE_CITY)
        {
            unRegister(view, ConstantsApplication.SERVICEID_CHANGE_CITY);
            UIManager.getInstance().startAuthrizationActivity(true, 1);
        }
    }
    
    /**
     * False when no supported language code equals the current language, including when the list
     * is empty.
     */
    public static boolean isLanguageSupportInCity()
    {
        boolean isSupport = false;
        List<SupportedLanguages> languges = CitySetting.getInstance().getSupportedLanguages();
        for (SupportedLanguages lang : languges)
        {
            if (lang.getCodeLanguages().equals(ICityManager.getInstance().getCurrentLang()))
            {
                isSupport = true;
                break;
            }
        }
        return isSupport;
    }
    
    /**
     * Guests skip the server-side language change. The new language is saved locally in every
     * case.
     */
    public static void changeLanguage( String viewRegister,OnServiceListener serviceListener,String lang,boolean isOpenMainActivity)
    {
        if(!ICityManager.getInstance().getUserInfo().isUserGuest())
        {    
            // The listener is registered before the request starts, so the response cannot arrive
            // unheard.
            HomeController.register(viewRegister, ConstantsApplication.SERVICEID_CHANGE_LANGUAGE, serviceListener);
            HomeController.changeLanguage();   
        }
        ApplicationSetting.getInstance().setLanguage(lang);
        // The current activity is finished before the main one is started.
        if(isOpenMainActivity)
        {
            UIManager.getInstance().getCurrActivity().finish();
            UIManager.getInstance().startMainActivity(null);
        }
    }

    public static void readConfigurationAndPrivileges()
    {
        // The listener is registered before configurationAndPrivileges runs. Both callbacks
        // unregister, so it fires at most once.
        register(TAG, ConstantsApplication.SERVICEID_CONFIGURATION, new OnServiceListener()
        {
            @Override
            public <T> void update(short serviceID, T response)
            {
                unRegister(TAG, ConstantsApplication.SERVICEID_CONFIGURATION);
                // The block check and the updater screen run on the UI thread, whatever thread
                // delivers the response.
                UIManager.getInstance().getCurrActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(ICityManager.getInstance().isBlockTheAppForUpdate())
                        {
                            UIManager.getInstance().onSetAppUpdater(true);
                        }
                    }
                });
            }
            
            @Override
            public <T> void onError(short serviceID, int status, T error)
            {
                // An error only unregisters; the app is not blocked for update.
                unRegister(TAG, ConstantsApplication.SERVICEID_CONFIGURATION);
            }
        });
        ICityManager.getInstance().configurationAndPrivileges();
    }
    
    

}
