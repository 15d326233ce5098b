/*
 * Sends a place-promotion request and passes the SendPlacePromotionResponse to UI listeners.
 * sendRequest puts the caller's map, the same instance and not a copy, under "mParams" and calls
 * execute. execute runs the superclass step first, then builds a SendPlacePromotionRequest with
 * the service id, getUrl, getAssetUrl and req_mode and sends it.
 */
package com.talvotro.model.business.module.productsandrewards.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.productsandrewards.dto.SendPlacePromotionResponse;
import com.talvotro.model.business.module.productsandrewards.request.SendPlacePromotionRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class SendPlacePromotionService  extends ICityService {
    private static final String TAG = "SendPlacePromotionService";

    public SendPlacePromotionService() {
        super(TAG);
    }
    @Override
    public short getServiceId() {

        return 504;
    }


    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    public <T> void onEvent(SendPlacePromotionResponse response){
        IDSRequest.getEventBus().unregister(this);
        // Listeners receive the response only after this service has removed itself from the event
        // bus.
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
        new SendPlacePromotionRequest(getServiceId(), (HashMap<String, Object>) data.get("mParams"), getUrl(), getAssetUrl(), req_mode).send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
