/*
 * Runs a free-text real state search under its own service id while reusing the
 * SearchForRealStateItemRequest and SearchForRealStateItemResponse types. The caller's map is
 * renamed in place and sent as the request parameters. Replies accepted by isOwnReply, and any
 * IDSExceptions, unsubscribe the service and are forwarded to UI listeners.
 */
package com.talvotro.model.business.module.realstate.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.realstate.dto.SearchForRealStateItemResponse;
import com.talvotro.model.business.module.realstate.request.SearchForRealStateItemRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

/**
 * Class is to handle request for searching text Real State Items
 */
public class SearchTextRealStateItemService  extends ICityService {

    // ********************************************
    // Private constants
    // ********************************************

    private static final String TAG = "SearchTextRealStateItemService";

    // ********************************************
    // Service class life cycle
    // ********************************************

    public SearchTextRealStateItemService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 1704;
    }

    // ********************************************
    // Service class methods
    // ********************************************

    // Renames "keywords" and "order_by" to the keys the server expects
    public void searchForRealStateItems(HashMap<String, Object> data){
        // Each value is copied before its old key is removed, because removing first would lose
        // it. For example, {keywords:"flat", order_by:"price"} becomes {search_text:"flat",
        // sort_by:"price"}. A missing key yields a null entry.
        data.put("search_text",data.get("keywords"));
        data.put("sort_by",data.get("order_by"));
        data.remove("keywords");
        data.remove("order_by");

        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // The caller's own map, already changed by searchForRealStateItems, is handed to the
        // request without being copied.
        SearchForRealStateItemRequest request = new SearchForRealStateItemRequest(getServiceId(),data,getUrl(),getAssetUrl(), req_mode);
        request.send();
    }

    public <T> void onEvent(SearchForRealStateItemResponse response) {
        if (!isOwnReply(response)) return;
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    public void onEvent(IDSExceptions error) {
        // This unregisters directly, without the isRegistered guard that the search-by-parameters
        // service uses.
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(error);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
