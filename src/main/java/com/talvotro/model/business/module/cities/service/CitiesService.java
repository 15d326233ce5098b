/*
 * Loads the city list and keeps the last CitiesResponse in serviceOutputData for reuse. Requests
 * go out through CitiesRequest, and the parsed result arrives in onEvent(CitiesResponse). An error
 * in online mode switches to offline mode and retries, serving stored data when present, while an
 * offline error is passed to the base class. getAvailableData and getData expose the list, and
 * getData also starts an offline load when nothing is stored.
 */
package com.talvotro.model.business.module.cities.service;

import android.content.Intent;

import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.cities.dto.CityItem;
import com.talvotro.model.business.module.cities.request.CitiesRequest;
import com.talvotro.model.business.module.cities.response.CitiesResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.ArrayList;
import java.util.HashMap;

public class CitiesService extends ICityService {
    private static final String TAG = "CitiesService";


    public CitiesService() {
        super(CitiesService.TAG);
    }

    @Override
    public short getServiceId() {
        return 1641;
    }

    /**
     * Gets the cities response on event from {@link CitiesRequest}. If valid, stores it and sends it to client
     * listeners; if empty, reports an {@link IDSExceptions}.
     *
     * @param response
     */
    public <T> void onEvent(CitiesResponse response) {
        // Leaves the event bus before handling, so further posts do not reach this instance until
        // it registers again. A null response is routed as an error, which in online mode falls
        // back to offline.
        IDSRequest.getEventBus().unregister(this);
        if (response != null) {
            serviceOutputData = response;

            notifyUIListeners(response);
        } else {
            onEvent(new IDSExceptions(ExceptionConstants.NoDataFoundException,
                    "No Data"));
        }

    }
    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

    public void getOnlineRequest(boolean cachedData) {
        req_mode = ConstantsApplication.REQUEST_MODE_ONLINE;
        getAllCities(cachedData);
    }
    /**
     * When cachedData is true and a response is stored, listeners are served from memory and no
     * request is sent. Otherwise a request goes out in the current req_mode.
     */
    private void getAllCities(boolean cachedData) {

        if (cachedData && serviceOutputData != null) {
            notifyUIListeners(serviceOutputData);
        } else {
            HashMap<String, Object> dataHashmap = new HashMap<>();
            execute(dataHashmap);
        }
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        new CitiesRequest(getServiceId(), getUrl(), getAssetUrl(),req_mode).send();
    }



    @Override
    protected void doWakefulWork(Intent intent) {

    }
    @Override
    public void onEvent(IDSExceptions error) {
        // Online failures fall back to offline mode. Since getOffLineRequest sets req_mode to
        // offline, a failure of that retry goes to super.onEvent.
        if (req_mode == ConstantsApplication.REQUEST_MODE_ONLINE) {
            getOffLineRequest();
        } else {
            super.onEvent(error);
        }
    }
    public void getOffLineRequest() {
        req_mode = ConstantsApplication.REQUST_MODE_OFFLINE;
        getAllCities(true);
    }
    @Override
    public void clearAll() {
        super.clearAll();
    }
    /**
     * Returns null when nothing is loaded and, unlike getData, starts no request.
     */
    public ArrayList<CityItem> getAvailableData(){
        ArrayList<CityItem> cityItems=null;
        if(serviceOutputData!=null){
            CitiesResponse citiesResponse=(CitiesResponse)serviceOutputData;
            cityItems=citiesResponse.getData();
        }
        return cityItems;
    }
    @Override
    public Object getData() {

        ArrayList<CityItem> cityItems=null;
        if (serviceOutputData != null) {
            CitiesResponse citiesResponse=(CitiesResponse)serviceOutputData;
            cityItems=citiesResponse.getData();

        } else {
            // If the offline load has stored a response by the time it returns, its list is used
            // and serviceOutputData is cleared, so the next call loads again. Otherwise null is
            // returned.
            getOffLineRequest();
            if (serviceOutputData != null) {
                CitiesResponse citiesResponse=(CitiesResponse)serviceOutputData;
                cityItems=citiesResponse.getData();
                serviceOutputData=null;
            }
        }
        return cityItems;
    }

}
