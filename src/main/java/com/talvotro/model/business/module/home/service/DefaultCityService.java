/*
 * Changes the user's default city. changeDefaultCity remembers the id and sends it as
 * "defaultCity". When a DefaultCityResponse or a base success arrives, the remembered id is copied
 * into the stored user info, if any, before UI listeners hear of it.
 */
package com.talvotro.model.business.module.home.service;

import android.content.Intent;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.home.request.DefaultCityRequest;
import com.talvotro.model.business.module.home.response.DefaultCityResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class DefaultCityService extends ICityService {

    private static final String TAG = "DefaultCityService";
    /**
     * Holds the id between sending and reply. A second change sent before the first reply
     * overwrites it, and both replies then record the newer id.
     */
    private int city_id;

    public DefaultCityService() {
        super(DefaultCityService.class.getSimpleName());
    }

    @Override
    public short getServiceId() {
        return 1696;
    }



    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }
    public <T> void onEvent(DefaultCityResponse event) {
        IDSRequest.getEventBus().unregister(this);
        // When getUserInfo returns null, the reply still reaches listeners; only the stored
        // default city is skipped.
        if(ICityManager.getInstance().getUserInfo() != null) {
            ICityManager.getInstance().getUserInfo().setDefaultCity(city_id);
        }
        notifyUIListeners(event);

        }

    @Override
    protected <T> void handleOnSuccess(T response) {
        super.handleOnSuccess(response);
        // Does the same update as onEvent; setting the id twice leaves the same value.
        if(response != null && ICityManager.getInstance().getUserInfo() != null){

            ICityManager.getInstance().getUserInfo().setDefaultCity(city_id);
        }
    }

    public void changeDefaultCity(int city_id) {
        this.city_id = city_id;
        HashMap<String,Object> data = new HashMap<>();
        data.put("defaultCity", city_id);
        execute(data);
    }


    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        new DefaultCityRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, data).send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
