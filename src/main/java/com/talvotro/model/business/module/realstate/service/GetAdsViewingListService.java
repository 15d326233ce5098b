package com.talvotro.model.business.module.realstate.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.realstate.dto.GetAdsViewingListResponse;
import com.talvotro.model.business.module.realstate.request.GetAdsViewingListRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Class is responsible for the service call to get the ads viewing list
 */

public class GetAdsViewingListService extends ICityService{

    // ********************************************
    // Private constants
    // ********************************************

    private static final String TAG = "GetAdsViewingList";

    // ********************************************
    // Service class life cycle
    // ********************************************

    public GetAdsViewingListService() {
        super(TAG);
    }


    @Override
    public short getServiceId() {
        return 666;
    }

    // ********************************************
    // Service class methods
    // ********************************************

    /**
     * Method is to get the ads viewing list
     *
     * @param params are params required for the server api call
     */

    public void getAdsViewingList(Map<String,Object> params){
        HashMap<String,Object> data = new HashMap<>();
        // This service uses the key "params", not "mParams"; execute must read the same key, or
        // the request gets null params.
        data.put("params", params);
        execute(data);
    }

    // ********************************************
    // Overridden service methods
    // ********************************************

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // Unchecked cast: a non-Map value throws ClassCastException, and a missing one gives null
        // params.
        GetAdsViewingListRequest request = new GetAdsViewingListRequest(getServiceId(), (Map<String, Object>)data.get("params"), getUrl(), getAssetUrl(), req_mode);
        request.send();
    }

    // ********************************************
    // Subscribe for event bus
    // ********************************************

    public void onEvent(GetAdsViewingListResponse response) {
        // Only GetAdsViewingListResponse events match this handler. It unregisters before
        // notifying, so no later bus events reach this instance.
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
