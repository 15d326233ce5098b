package com.talvotro.model.business.module.user_profile.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.user_profile.dto.AddTwitterAccountResponse;
import com.talvotro.model.business.module.user_profile.request.AddTwitterAccountRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class AddTwitterAccountService extends ICityService {

    private static final String TAG = "AddTwitterAccountService";

    public AddTwitterAccountService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        // Passed as serviceId to every request this service builds.
        return 6666;
    }

    /**
     * The result is not returned; it reaches UI listeners later through onEvent.
     */
    public void addTwitterAccount(String tag, String twitterAccount) {
        // Adding request parameters to data parameters Map to be passes to execute(params)
        HashMap<String, Object> data = new HashMap<>();
        data.put("tag", tag);
        data.put("twitterAccount", twitterAccount);
        // Calling  execute(Data) of the worker service
        execute(data);
    }

    /*
     * Executes request and retrieves result data fetching it from the 'data' Map
     */
    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // tag and twitterAccount must match the keys put by addTwitterAccount; a mismatch sends
        // null.
        new AddTwitterAccountRequest(getServiceId(), getUrl(), getAssetUrl(), (String) data.get("tag") , req_mode,
                (String) data.get("twitterAccount")).send();

    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    //Implement a subscriber per request (a DTO representing the response to that request)
    public <T> void onEvent(AddTwitterAccountResponse response) {
        // After unregistering, this service receives no further responses until it registers
        // again.
        IDSRequest.getEventBus().unregister(this);//Important to unregister.
        notifyUIListeners(response); //To pass data and return to the requesting  UI activity.
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

}
