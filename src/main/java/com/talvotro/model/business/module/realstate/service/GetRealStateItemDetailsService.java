package com.talvotro.model.business.module.realstate.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.realstate.dto.GetRealStateItemDetailsResponse;
import com.talvotro.model.business.module.realstate.request.GetRealStateItemDetailsRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Class is responsible for the service call to get Real State Item Details which is
 * inherit from {@link com.talvotro.model.business.base.ICityService}
 */

public class GetRealStateItemDetailsService extends ICityService {

    // ********************************************
    // Private constants
    // ********************************************

    private static final String TAG = "GetRealStateItemDetailsService";

    // ********************************************
    // Service class life cycle
    // ********************************************

    public GetRealStateItemDetailsService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 21;
    }

    // ********************************************
    // Service class methods
    // ********************************************

    /**
     * Method is responsible to fetch the Real State Item Details.
     *
     * @param mParams are the required params for the server api.
     */
    public void getRealStateItemDetails(Map<String, Object> mParams) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("mParams", mParams);
        execute(data);
    }

    // ********************************************
    // Overridden service methods
    // ********************************************

    @Override
    protected void execute(HashMap<String, Object> data) {
        // The base execute receives the same data map and runs before the request is created.
        super.execute(data);
        // Unchecked cast: the "mParams" value must be a Map, otherwise ClassCastException; a
        // missing entry sends null params. The key matches getRealStateItemDetails.
        GetRealStateItemDetailsRequest request = new GetRealStateItemDetailsRequest(getServiceId(), (Map<String, Object>) data.get("mParams"), getUrl(), getAssetUrl(), req_mode);
        request.send();
    }

    // ********************************************
    // Subscribe for event bus
    // ********************************************

    public void onEvent(GetRealStateItemDetailsResponse response) {
        // On success it unregisters before notifying listeners, so no further bus events reach
        // this instance.
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    /**
     * The error path mirrors the success path. On an IDSExceptions event the instance also
     * unregisters, then passes the error object itself to the same UI listeners. Listeners must
     * therefore handle both response and error objects.
     */
    @Override
    public void onEvent(IDSExceptions error) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(error);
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
