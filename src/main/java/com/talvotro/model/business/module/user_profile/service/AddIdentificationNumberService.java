package com.talvotro.model.business.module.user_profile.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.user_profile.dto.AddIdentificationResponse;
import com.talvotro.model.business.module.user_profile.request.AddIdentificationNumberRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

public class AddIdentificationNumberService extends ICityService {

    private static final String TAG = "AddIdentificationNumber";

    public AddIdentificationNumberService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        // Passed as serviceId to every request this service builds.
        return 707;
    }

    /**
     * There is no tag here; the request is built through the constructor that takes none.
     */
    public void addIdentificationNumber(Map<String, Object> mParams) {
        // Adding request parameters to data parameters Map to be passes to execute(params)
        HashMap<String, Object> data = new HashMap<>();
        data.put("mParams", mParams);
        // Calling  execute(Data) of the worker service
        execute(data);
    }

    /*
     * Executes request and retrieves result data fetching it from the 'data' Map
     */
    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // The request writes session_id into this same map, so the caller's map is changed.
        new AddIdentificationNumberRequest(getServiceId(), (Map<String, Object>) data.get("mParams"), getUrl(), getAssetUrl(), req_mode).send();

    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    //Implement a subscriber per request (a DTO representing the response to that request)
    public <T> void onEvent(AddIdentificationResponse response) {
        // After unregistering, this service receives no further responses until it registers
        // again.
        IDSRequest.getEventBus().unregister(this);//Important to unregister.
        notifyUIListeners(response); //To pass data and return to the requesting  UI activity.
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

}
