package com.talvotro.model.business.module.realstate.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.realstate.dto.GetTop10RealStateResponse;
import com.talvotro.model.business.module.realstate.request.GetTop10RealStateRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Class is responsible for the service call to getting the results of top 10 Real State items.
 */

public class GetTop10RealStateService extends ICityService {

    // ********************************************
    // Private constants
    // ********************************************

    private static final String TAG = "GetTop10PlacesService";

    // ********************************************
    // Service class life cycle
    // ********************************************

    public GetTop10RealStateService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 22;
    }

    // ********************************************
    // Service class methods
    // ********************************************

    /**
     * Method is responsible for getting Top 10 RealState items.
     *
     * @param mParams are params required for the server api call.
     */
    public void getTop10RealState(Map<String, Object> mParams) {
        HashMap<String, Object> data = new HashMap<>();
        // Stored by reference, so the request receives the caller's map itself, not a copy.
        data.put("mParams", mParams);
        execute(data);

    }

    // ********************************************
    // Overridden service methods
    // ********************************************

    @Override
    protected void execute(HashMap<String, Object> data) {
        // The base execute is called with the data map before the request is created and sent.
        super.execute(data);
        // Unchecked cast: a non-Map under "mParams" throws ClassCastException and a missing one
        // sends null. The key must match getTop10RealState.
        GetTop10RealStateRequest request = new GetTop10RealStateRequest(getServiceId(), (Map<String, Object>) data.get("mParams"), getUrl(), getAssetUrl(), req_mode);
        request.send();
    }

    // ********************************************
    // Subscribe for event bus
    // ********************************************

    public <T> void onEvent(GetTop10RealStateResponse response) {
        // Only GetTop10RealStateResponse events match. Unregistering first stops later bus events
        // reaching this instance.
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
