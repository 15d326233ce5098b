/*
 * Service with id 716 that sends a client order request and passes the resulting
 * ClientOrderResponse to UI listeners. sendRequest wraps the caller's parameters under the key
 * "mParams". execute runs the base step, unwraps them, builds the request with the service's URLs
 * and request mode, and sends it. onEvent later receives the parsed response.
 */
package com.talvotro.model.business.module.clientorder.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.clientorder.request.ClientOrderRequest;
import com.talvotro.model.business.module.clientorder.dto.ClientOrderResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class ClientOrderService extends ICityService
{
    private static final String TAG = "ClientOrderService";
    
    public ClientOrderService()
    {
        super(TAG);
    }

    @Override
    protected void doWakefulWork(Intent intent)
    {
    }

    @Override
    public short getServiceId()
    {
        return 716;
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response)
    {
        
    }
    
    public void onEvent(ClientOrderResponse response)
    {
        // Unregisters this service from the event bus before notifying, so it gets no further
        // events from it.
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }
    
    public void sendRequest(HashMap<String, Object> mParams)
    {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("mParams", mParams);
        execute(data);
    }
    
    @Override
    protected void execute(HashMap<String, Object> data)
    {
        super.execute(data);
        // Expects the parameters wrapped under "mParams" as sendRequest does; without that key the
        // request receives null.
        ClientOrderRequest request = new ClientOrderRequest(getServiceId(), (HashMap<String, Object>) data.get("mParams"), getUrl(), getAssetUrl(), req_mode);
        request.send();
    }
}
