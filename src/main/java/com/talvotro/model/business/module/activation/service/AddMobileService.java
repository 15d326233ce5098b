/*
 * Starts the add-mobile call. addMobile wraps the parameters under "params", and execute runs the
 * base setup before sending an AddMobileRequest with this service's id. The reply arrives as an
 * AddMobileResponse posted on the event bus, and onEvent passes it to the UI listeners. No user
 * state changes follow, because addExtraActionOnResponse is empty.
 */
package com.talvotro.model.business.module.activation.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.activation.dto.AddMobileResponse;
import com.talvotro.model.business.module.activation.request.AddMobileRequest;

import java.util.HashMap;
import java.util.Map;

public class AddMobileService extends ICityService {

    private static final String TAG = "AddMobileService";


    public AddMobileService() {
        super(TAG);

    }

    public void addMobile(Map<String, Object> params) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("params", params);
        execute(data);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T resposne) {


    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        AddMobileRequest aAddMobileRequest = new AddMobileRequest(getServiceId(), (Map<String, Object>) data.get("params"),  getUrl(),getAssetUrl(), req_mode);
        aAddMobileRequest.send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

    @Override
    public short getServiceId() {
        return 6002;
    }

    /**
     * Unlike the activation services, this handler checks no service id and does not unregister
     * itself, so every posted AddMobileResponse reaches the listeners.
     */
    public void onEvent(AddMobileResponse response) {
        notifyUIListeners(response);
    }

}
