/*
 * Fetches mini-profile data: getMiniProfileData packs the tag and parameter map into a HashMap,
 * and execute unpacks them into a GetMiniProfileRequest and sends it. onEvent then takes the
 * resulting MiniProfileResponse, unregisters from the event bus and passes the response to UI
 * listeners.
 */
package com.talvotro.model.business.module.user_profile.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.user_profile.dto.MiniProfileResponse;
import com.talvotro.model.business.module.user_profile.request.GetMiniProfileRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

public class GetMiniProfileService extends ICityService {
    static final String TAG = "GetMiniProfileService";

    public GetMiniProfileService() {
        super(TAG);
    }

    @Override
    public short getServiceId(){ return 114; }

    public void getMiniProfileData(String tag, Map<String, Object> mParams) {
        HashMap<String, Object> dataHashmap = new HashMap<>();
        dataHashmap.put("tag", tag);
        dataHashmap.put("mParams", mParams);
        this.execute(dataHashmap);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // Calling toString() on the tag means a null tag throws NullPointerException here, where a
        // cast would pass null on.
        new GetMiniProfileRequest(getServiceId(), getUrl(), getAssetUrl(),data.get("tag").toString() , req_mode,
                (Map<String, Object>) data.get("mParams")).send();

    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }
    @Override
    protected void doWakefulWork(Intent intent) {

    }

    /**
     * Unregistering first stops later responses of this type from reaching this instance until it
     * is registered again.
     */
    public void onEvent(MiniProfileResponse response){
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

}
