/*
 * Fetches the user's orders and hands the GetUserOrdersResponse to UI listeners. sendRequest is
 * the entry point: it wraps the parameters under "mParams" and calls execute, which runs the
 * superclass step before sending a GetUserOrdersRequest.
 */
package com.talvotro.model.business.module.productsandrewards.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.productsandrewards.dto.GetUserOrdersResponse;
import com.talvotro.model.business.module.productsandrewards.request.GetUserOrdersRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class GetUserOrdersService  extends ICityService {
    private static final String TAG = "GetUserOrdersService";

    public GetUserOrdersService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {

        return 713;
    }
    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    public <T> void onEvent(GetUserOrdersResponse response){
        // Unlike ItemsListService, this makes no ownership check: any GetUserOrdersResponse
        // delivered to this listener unregisters it and reaches the UI listeners.
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    public void sendRequest(HashMap<String, Object> mParams) {

        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("mParams", mParams);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        new GetUserOrdersRequest(getServiceId(), (HashMap<String, Object>) data.get("mParams"), getUrl(), getAssetUrl(), req_mode).send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
