/*
 * Sends an orders-action request and passes the reply to UI listeners. sendRequest wraps the
 * caller's map under "mParams" and calls execute, which runs the superclass step before sending an
 * ActionOnOrdersRequest. onEvent then unregisters from the event bus and notifies listeners.
 */
package com.talvotro.model.business.module.productsandrewards.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.productsandrewards.dto.ActionOnOrdersResponse;
import com.talvotro.model.business.module.productsandrewards.request.ActionOnOrdersRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class ActionOnOrdersService  extends ICityService{
    private static final String TAG = "BuyItemService";

    public ActionOnOrdersService() {
        super(TAG);
    }
    @Override
    public short getServiceId() {

        return 714;
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    public <T> void onEvent(ActionOnOrdersResponse response){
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
        // The superclass step runs first. The map stored by sendRequest is read back here, so a
        // data map lacking "mParams" sends a null parameter map.
        new ActionOnOrdersRequest(getServiceId(), (HashMap<String, Object>) data.get("mParams"), getUrl(), getAssetUrl(), req_mode).send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
