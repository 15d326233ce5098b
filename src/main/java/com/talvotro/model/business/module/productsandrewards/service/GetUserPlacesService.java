/*
 * Requests the user's places and forwards the GetUserPlacesResponse to UI listeners. The entry
 * point is getItemsList, which wraps the caller's map under "mParams" and calls execute to send a
 * GetUserPlacesRequest after the superclass step.
 */
package com.talvotro.model.business.module.productsandrewards.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.productsandrewards.dto.GetUserPlacesResponse;
import com.talvotro.model.business.module.productsandrewards.request.GetUserPlacesRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class GetUserPlacesService extends ICityService {
    private static final String TAG = "PlacesPromotionService";

    public GetUserPlacesService() {
        super(TAG);
    }
    @Override
    public short getServiceId() {

        return 708;
    }
    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    /**
     * Handles a GetUserPlacesResponse event: it unregisters from the event bus first, then
     * notifies UI listeners with the same response object.
     */
    public <T> void onEvent(GetUserPlacesResponse response){
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    public void getItemsList(HashMap<String, Object> mParams) {

        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("mParams", mParams);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        new GetUserPlacesRequest(getServiceId(), (HashMap<String, Object>) data.get("mParams"), getUrl(), getAssetUrl(), req_mode).send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
