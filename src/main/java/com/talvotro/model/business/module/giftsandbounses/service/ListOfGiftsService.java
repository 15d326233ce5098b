/*
 * Fetches the gifts list. getListOfGifts wraps the caller's parameters under one key, and execute
 * unwraps them and sends a ListOfGiftsRequest. onEvent then passes the matching ItemsListResponse
 * to UI listeners.
 */
package com.talvotro.model.business.module.giftsandbounses.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.giftsandbounses.request.ListOfGiftsRequest;
import com.talvotro.model.business.module.productsandrewards.dto.ItemsListResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class ListOfGiftsService extends ICityService {


    private static final String TAG = "ListOfGiftsService";


    public ListOfGiftsService() {
        super(ListOfGiftsService.class.getSimpleName());
    }

    @Override
    public short getServiceId() {
        return 24;
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    public <T> void onEvent(ItemsListResponse event) {
        // When isOwnReply rejects a reply, the handler returns early and this service stays
        // registered for its own reply.
        if (!isOwnReply(event)) return;
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(event);
    }

    public void getListOfGifts(HashMap<String, Object> mParams) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        // execute takes a generic map, so the real parameters travel under the "mParams" key and
        // are cast back out there.
        param.put("mParams", mParams);
        execute(param);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // A missing "mParams" entry gives null here, which fails at the session id put in the
        // request constructor.
        new ListOfGiftsRequest(getServiceId(), (HashMap<String,Object>)data.get("mParams"), getUrl(), getAssetUrl(), req_mode).send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
