package com.talvotro.model.business.module.user_profile.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.user_profile.dto.ChangeProfileImageResponse;
import com.talvotro.model.business.module.user_profile.request.ChangeProfileImageRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

public class ChangeProfileImageService extends ICityService {

    private static final String TAG = "ChangeProfileImageService";

    public ChangeProfileImageService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        // Passed as serviceId to every request this service builds.
        return 888;
    }

    /**
     * The result is not returned; it reaches UI listeners later through onEvent.
     */
    public void changeProfileImage(String tag,Map<String, Object> mParams) {
        // Adding request parameters to data parameters Map to be passes to execute(params)
        HashMap<String, Object> data = new HashMap<>();
        data.put("mParams", mParams);
        data.put("tag", tag);
        // Calling  execute(Data) of the worker service
        execute(data);
    }

    /*
     * Executes request and retrieves result data fetching it from the 'data' Map
     */
    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // The request writes session_id into the caller's map, so that map is changed after this
        // call.
        new ChangeProfileImageRequest(getServiceId(), (Map<String, Object>) data.get("mParams"), getUrl(), getAssetUrl(),(String) data.get("tag"), req_mode).send();

    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    //Implement a subscriber per request (a DTO representing the response to that request)
    public <T> void onEvent(ChangeProfileImageResponse response) {
        // After unregistering, this service receives no further responses until it registers
        // again.
        IDSRequest.getEventBus().unregister(this);//Important to unregister.
        notifyUIListeners(response); //To pass data and return to the requesting  UI activity.
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

}
