/*
 * Builds the gifts-list request by adding the current session id to the caller's parameters, and
 * hands a successful reply to the base parser typed as ItemsListResponse.
 */
package com.talvotro.model.business.module.giftsandbounses.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.productsandrewards.dto.ItemsListResponse;

import java.util.HashMap;

public class ListOfGiftsRequest extends ICityRequest{

    public ListOfGiftsRequest(short service_id, HashMap<String, Object> mParams, String service_url, String asset_url, int req_mode) {
        super(service_id, service_url, asset_url, req_mode);
        // The session id goes into the caller's own map, so the caller sees the added entry
        // afterwards.
        mParams.put("session_id", ICityManager.getInstance().getSesionId());
        this.mParams = mParams;
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        parseJsonResponse(response, ItemsListResponse.class);
    }
}
