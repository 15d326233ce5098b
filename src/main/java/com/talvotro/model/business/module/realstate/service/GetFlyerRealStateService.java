/*
 * Requests the real state flyer data, which takes no caller parameters. getFlyerRealState passes
 * an empty map to execute. execute runs the inherited execute and then sends a
 * GetFlyersRealStateRequest built from the service id, the URLs and req_mode. The reply comes back
 * as a GetFlyerRealStateResponse through onEvent, which unsubscribes this service and forwards the
 * response to UI listeners.
 */
package com.talvotro.model.business.module.realstate.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.realstate.dto.GetFlyerRealStateResponse;
import com.talvotro.model.business.module.realstate.request.GetFlyersRealStateRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

/**
 * Class is responsible for the service call to get flyer Real State.
 */

public class GetFlyerRealStateService extends ICityService {

    // ********************************************
    // Private constants
    // ********************************************

    private static final String TAG = "GetFlyerRealStateService";

    // ********************************************
    // Service class life cycle
    // ********************************************

    public GetFlyerRealStateService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        // This id is the first argument of the request in execute.
        return 19;
    }

    // ********************************************
    // Service class methods
    // ********************************************

    /**
     * Method is responsible for the service call to get flyer Real State.
     */
    public void getFlyerRealState() {
        // The map stays empty because the request takes nothing from it. It exists only to satisfy
        // the execute signature and whatever the inherited execute does with it.
        HashMap<String, Object> data = new HashMap<>();
        execute(data);
    }


    // ********************************************
    // Overridden service methods
    // ********************************************

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // Unlike the other services in this package, the request reads nothing from data, so
        // entries added to the map would have no effect on the call.
        GetFlyersRealStateRequest request = new GetFlyersRealStateRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode);
        request.send();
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

    // ********************************************
    // Subscribe for event bus
    // ********************************************

    public <T> void onEvent(GetFlyerRealStateResponse response) {
        // No isOwnReply check is made, so the first GetFlyerRealStateResponse delivered ends the
        // subscription.
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }
}
