/*
 * Fetches touristic mood data. getTouristicMood sends a TouristicMoodRequest with an otherwise
 * empty parameter map, and onEvent forwards the resulting TouristicMoodResponse to UI listeners
 * after unregistering from the event bus.
 */
package com.talvotro.model.business.module.home.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.home.request.TouristicMoodRequest;
import com.talvotro.model.business.module.home.response.TouristicMoodResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class TouristicMoodService extends ICityService{


    private static final String TAG = "TouristicMoodService";


    public TouristicMoodService() {
        super(TouristicMoodService.class.getSimpleName());
    }

    @Override
    public short getServiceId() {
        return 1694;
    }

    public <T> void onEvent(TouristicMoodResponse event) {
        // There is no ownership check, so any TouristicMoodResponse posted while this service is
        // registered is forwarded.
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(event);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    public void getTouristicMood() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        // A fresh map is needed because the request writes the session id into it.
        execute(param);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        new TouristicMoodRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, data).send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
