/*
 * Loads offers through the shared request pipeline without caching anything. Both sendRequest
 * overloads end in execute, which runs the base step and then sends an OffersRequest carrying this
 * service's id, URLs, req_mode and the parameter map. The reply comes back on the event bus at
 * onEvent, which unregisters the service and reports success.
 */
package com.talvotro.model.business.module.offers.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.offers.request.OffersRequest;
import com.talvotro.model.business.module.offers.response.OffersResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

/**
 * Service for loading offers.
 * Sends the offers request and handles its response.
 */
public class OffersService extends ICityService {
    private static final String TAG = "OffersService";

    public OffersService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 1691;
    }


    @SuppressWarnings("unused")
    public void onEvent(OffersResponse response) {
        IDSRequest.getEventBus().unregister(this);
        notifyOnSuccess(response);

    }


    /**
     * The caller's map goes straight to execute, so the caller must supply every key the offers
     * call needs.
     */
    public void sendRequest(final HashMap<String, Object> dataHashmap) {
        execute(dataHashmap);
    }

    /**
     * Both values are sent as strings: an id of 42 becomes "42", and the page is fixed at "1".
     */
    public void sendRequest(int offers_id) {
        final HashMap<String, Object> dataHashmap = new HashMap<>();
        dataHashmap.put("offerAds_id", offers_id+"");
        dataHashmap.put("page", "1");
        execute(dataHashmap);
    }


    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        new OffersRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, data).send();
    }


    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }


    @Override
    protected void doWakefulWork(Intent intent) {

    }





}
