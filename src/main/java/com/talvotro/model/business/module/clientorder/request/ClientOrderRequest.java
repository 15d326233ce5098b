/*
 * Request that adds the current session id to the caller's parameter map and, on success, hands
 * the reply to parseJsonResponse with ClientOrderResponse as the target type.
 */
package com.talvotro.model.business.module.clientorder.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.clientorder.dto.ClientOrderResponse;

import java.util.HashMap;

public class ClientOrderRequest extends ICityRequest
{
    public ClientOrderRequest(short provider, HashMap<String, Object> params, String url, String assetUrl, int reqMode)
    {
        super(provider, url, assetUrl, reqMode);
        // Writes into the caller's own map, replacing any session_id entry already there.
        params.put("session_id", ICityManager.getInstance().getSesionId());
        mParams = params;
    }
    
    @Override
    public <T> void onSuccessResponse(T response)
    {
        parseJsonResponse(response, ClientOrderResponse.class);
    }

}
