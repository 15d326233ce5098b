package com.talvotro.model.business.module.user_profile.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.user_profile.dto.AddContactPersonResponse;
import com.talvotro.model.business.module.user_profile.request.AddContactPersonRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class AddContactPersonService extends ICityService {

    private static final String TAG = "AddContactPersonService";

    public AddContactPersonService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        // Passed as serviceId to every request this service builds.
        return 8888;
    }

    /**
     * The result is not returned; it reaches UI listeners later through onEvent.
     */
    public void addContactPerson(String tag, String contactPerson) {
        // Adding request parameters to data parameters Map to be passes to execute(params)
        HashMap<String, Object> data = new HashMap<>();
        data.put("tag", tag);
        data.put("contactPerson", contactPerson);
        // Calling  execute(Data) of the worker service
        execute(data);
    }

    /*
     * Executes request and retrieves result data fetching it from the 'data' Map
     */
    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // The keys read here must match those put by addContactPerson; a mismatch sends null.
        new AddContactPersonRequest(getServiceId(), getUrl(), getAssetUrl(), (String) data.get("tag"), req_mode, (String) data.get("contactPerson")).send();

    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    //Implement a subscriber per request (a DTO representing the response to that request)
    public <T> void onEvent(AddContactPersonResponse response) {
        // After unregistering, this service receives no further responses until it registers
        // again.
        IDSRequest.getEventBus().unregister(this);//Important to unregister.
        notifyUIListeners(response); //To pass data and return to the requesting  UI activity.
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

}
