/*
 * Searches for places under service id 505 and passes the matching reply to the UI listeners.
 * searchForPlaces nests the caller's map under "mParams" and calls execute. execute runs the base
 * step, then builds a SearchForPlacesRequest from those parameters, the base URLs and req_mode,
 * and sends it. Unlike a plain handler, onEvent first filters the incoming replies and unregisters
 * only on one that passes.
 */
package com.talvotro.model.business.module.places.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.dto.SearchForPlacesResponse;
import com.talvotro.model.business.module.places.request.SearchForPlacesRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

public class SearchForPlacesService extends ICityService {

    /**
     * The TAG.
     */
    private static final String TAG = "SearchForPlacesService";

    /**
     * Instantiates a new search for places service.
     */
    public SearchForPlacesService() {
        super(TAG);
    }


    @Override
    public short getServiceId() {
        return 505;
    }


    public <T> void onEvent(SearchForPlacesResponse response) {
        // A reply that fails isOwnReply is dropped before the unregister call, so this instance
        // stays on the event bus and can still take a later reply that passes.
        if (!isOwnReply(response)) return;
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

    /**
     * Searches for places.
     *
     * @param mParams the m params
     */
    public void searchForPlaces(Map<String, Object> mParams) {
        // The parameters are accepted as any Map and cast back to Map in execute, so callers need
        // not pass a HashMap.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("mParams", mParams);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);

        SearchForPlacesRequest searchForPlacesRequest = new SearchForPlacesRequest(
                getServiceId(), (Map<String, Object>) data.get("mParams"),
                getUrl(), getAssetUrl(), req_mode);
        searchForPlacesRequest.send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }
}
