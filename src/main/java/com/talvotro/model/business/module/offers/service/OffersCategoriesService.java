/*
 * Loads offer categories through the shared request pipeline and keeps the last good response as a
 * cache. sendRequest builds an empty parameter map and passes it to execute. execute runs the base
 * step, then sends an OffersCategoriesRequest built from this service's id, URLs and req_mode. The
 * reply comes back on the event bus at onEvent, which unregisters the service and reports success.
 * It then either stores the response in serviceOutputData and passes it to the UI listeners, or
 * sends a no-data error down the exception path. The cached overload can skip the network entirely
 * when a stored response exists.
 */
package com.talvotro.model.business.module.offers.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.offers.request.OffersCategoriesRequest;
import com.talvotro.model.business.module.offers.response.OffersCategoriesResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

/**
 * Service for loading offer categories.
 * Sends the categories request and handles its response.
 */
public class OffersCategoriesService extends ICityService {
    private static final String TAG = "OffersCategoriesService";

    public OffersCategoriesService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 1692;
    }


    @SuppressWarnings("unused")
    public void onEvent(OffersCategoriesResponse response) {
        // Unregistering comes before any other step, so after one response this instance stops
        // getting bus events.
        IDSRequest.getEventBus().unregister(this);
        notifyOnSuccess(response);
        // A null response or one whose item list is null counts as no data. It is routed to the
        // IDSExceptions handler and is neither cached nor sent to UI listeners.
        if (response == null || !(response instanceof OffersCategoriesResponse) || response.getItems() == null) {
            onEvent(new IDSExceptions(ExceptionConstants.NoDataFoundException, "No Data"));
        } else {
            serviceOutputData = response;
            notifyUIListeners(response);
        }
    }


    /**
     * When getCachedData is true and a response is stored, listeners get that stored object and no
     * request goes out. In every other case, including the first call, a fresh request is sent.
     */
    public void sendRequest(boolean getCachedData) {
        if (getCachedData && serviceOutputData != null) {
            notifyUIListeners(serviceOutputData);
        } else
            sendRequest();
    }


    public void sendRequest() {
        final HashMap<String, Object> dataHashmap = new HashMap<>();
        execute(dataHashmap);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        new OffersCategoriesRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, data).send();
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }

    @Override
    @SuppressWarnings("unused")
    public void onEvent(IDSExceptions error) {
        super.onEvent(error);
    }

    @Override
    public void clearAll() {
        super.clearAll();
    }


}
