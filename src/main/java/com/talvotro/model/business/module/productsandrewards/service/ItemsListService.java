/*
 * Loads an item list from the server and forwards the ItemsListResponse to UI listeners.
 * getItemsList wraps the caller's map under "mParams" and calls execute, which runs the superclass
 * step and sends an ItemsListRequest. onEvent checks each reply with isOwnReply before it
 * unregisters and notifies.
 */
package com.talvotro.model.business.module.productsandrewards.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.productsandrewards.dto.ItemsListResponse;
import com.talvotro.model.business.module.productsandrewards.request.ItemsListRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class ItemsListService  extends ICityService {

    private static final String TAG = "ItemsListService";

    public ItemsListService() {
        super(TAG);
    }
    @Override
    public short getServiceId() {

        return 9;
    }


    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    public <T> void onEvent(ItemsListResponse response){
        // A reply that isOwnReply rejects is dropped and the service stays registered, so it can
        // still receive its own reply later.
        if (!isOwnReply(response)) return;
        IDSRequest.getEventBus().unregister(this);
        System.out.println("Resp    :  "+response);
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
        new ItemsListRequest(getServiceId(), (HashMap<String, Object>) data.get("mParams"), getUrl(), getAssetUrl(), req_mode).send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
