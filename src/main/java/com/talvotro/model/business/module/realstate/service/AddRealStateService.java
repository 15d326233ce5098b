package com.talvotro.model.business.module.realstate.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.realstate.request.AddRealStateRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.HashMap;
import java.util.Map;

/**
 *  Class is responsible for the service call to add real state
 */

public class AddRealStateService extends ICityService {
    // ********************************************
    // Private constants
    // ********************************************

    private static final String TAG = "AddRealStateService";

    // ********************************************
    // Service class life cycle
    // ********************************************

    public AddRealStateService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 611;
    }

    // ********************************************
    // Service class methods
    // ********************************************

    /**
     * Method is responsible to call the request to add RealState
     * @param mParams are params required for the server api call
     */
    public void addRealState(Map<String,Object> mParams){
        // The caller's map is stored by reference, not copied, so the request receives that same
        // map object.
        HashMap<String,Object> data = new HashMap<>();
        data.put("mParams", mParams);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // Unchecked cast: the "mParams" value must be a Map or this throws ClassCastException, and
        // a missing entry is passed on as null. The key must match the one written in
        // addRealState.
        AddRealStateRequest request = new AddRealStateRequest(getServiceId(),(Map<String,Object>) data.get("mParams")
                ,getUrl(), getAssetUrl(), req_mode);
        request.send();
    }

    // ********************************************
    // Event Bus subscribe
    // ********************************************

    public void onEvent(IDSResponse response) {
        if (!isOwnReply(response)) return;
        // Unregisters before notifying listeners, so this instance gets no further bus events
        // after the first response.
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    // ********************************************
    // Overridden methods
    // ********************************************

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

}
