/*
 * Runs a real state search with caller-supplied parameters. searchForRealStateItems wraps the map
 * under "mParams", execute sends a SearchForRealStateItemRequest after the inherited execute, and
 * two event handlers close the exchange. The success handler filters replies with isOwnReply,
 * while the error handler accepts any IDSExceptions. Both detach through unregisterEventBus before
 * notifying UI listeners.
 */
package com.talvotro.model.business.module.realstate.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.realstate.dto.SearchForRealStateItemResponse;
import com.talvotro.model.business.module.realstate.request.SearchForRealStateItemRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;
import java.util.Map;

/**
 *  Class is responsible for the service call to fetch the result of searching Real State items
 */

public class SearchForRealStateItemService  extends ICityService {

    // ********************************************
    // Private constants
    // ********************************************

    private static final String TAG = "SearchForRealStateItemService";

    // ********************************************
    // Service class life cycle
    // ********************************************

    public SearchForRealStateItemService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        // The text search service in this package sends the same request type under a different
        // id, so this value is what separates the two calls.
        return 605;
    }

    // ********************************************
    // Service class methods
    // ********************************************

    /**
     * Method is responsible to call the service search for real state items
     * @param mParams is the required parameter for the server api
     */
    public void searchForRealStateItems(Map<String,Object> mParams){
        HashMap<String,Object> data = new HashMap<>();
        data.put("mParams", mParams);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // The unchecked cast expects a Map under "mParams", as searchForRealStateItems stores it.
        SearchForRealStateItemRequest request = new SearchForRealStateItemRequest(getServiceId(),(Map<String, Object>) data.get("mParams"),getUrl(),getAssetUrl(), req_mode);
        request.send();
    }

    // ********************************************
    // Event Bus unregister
    // ********************************************

    private void unregisterEventBus() {
        // Checking isRegistered first avoids unregistering twice, for example when an error event
        // arrives after a reply has already detached the service. Any exception from the bus is
        // caught here, so listeners are still notified.
        try {
            if (IDSRequest.getEventBus().isRegistered(this)) {
                IDSRequest.getEventBus().unregister(this);
            }
        } catch (Exception e) {

        }
    }

    // ********************************************
    // Event Bus subscriber
    // ********************************************

    public <T> void onEvent(SearchForRealStateItemResponse response) {
        // Responses for other requests of the shared response type are skipped, and the
        // subscription is kept.
        if (!isOwnReply(response)) return;
        unregisterEventBus();
        notifyUIListeners(response);
    }

    @Override
    public void onEvent(IDSExceptions error) {
        // Errors are not matched to a request, so the first IDSExceptions event ends this
        // service's subscription.
        unregisterEventBus();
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
