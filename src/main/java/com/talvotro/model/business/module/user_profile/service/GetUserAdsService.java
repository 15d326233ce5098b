package com.talvotro.model.business.module.user_profile.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.user_profile.dto.UserAdsResponse;
import com.talvotro.model.business.module.user_profile.request.GetUserAdsRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

public class GetUserAdsService extends ICityService {

    private static final String TAG = "GetUserAdsService";

    public GetUserAdsService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        // Passed as serviceId to every request this service builds.
        return 215;
    }

    /**
     * The result is not returned; it reaches UI listeners later through onEvent.
     */
    public void getUserAds(String tag, Map<String, Object> userAdsParam) {
        // Adding request parameters to data parameters Map to be passes to execute(params)
        HashMap<String, Object> data = new HashMap<>();
        data.put("tag", tag);
        data.put("userAdsParam", userAdsParam);
        // Calling  execute(Data) of the worker service
        execute(data);
    }

    /*
     * Executes request and retrieves result data fetching it from the 'data' Map
     */
    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // userAdsParam is sent unchanged as the body, with no session_id added.
        new GetUserAdsRequest(getServiceId(), getUrl(), getAssetUrl(),(String) data.get("tag") , req_mode, (Map<String, Object>) data.get("userAdsParam")).send();

    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    //Implement a subscriber per request (a DTO representing the response to that request)
    public <T> void onEvent(UserAdsResponse response) {
        // After unregistering, this service receives no further responses until it registers
        // again.
        IDSRequest.getEventBus().unregister(this);//Important to unregister.
        notifyUIListeners(response); //To pass data and return to the requesting  UI activity.
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

}
