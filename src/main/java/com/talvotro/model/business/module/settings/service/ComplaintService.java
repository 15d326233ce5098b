/*
 * Sends a complaint's parameter map to the server and hands the reply to UI listeners.
 * sendComplaint wraps the map under one key, and execute unwraps it into a ComplaintRequest tagged
 * with service id 711. The ComplaintResponse comes back through onEvent.
 */
package com.talvotro.model.business.module.settings.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.settings.dto.ComplaintResponse;
import com.talvotro.model.business.module.settings.request.ComplaintRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class ComplaintService extends ICityService {
    private static final String TAG = "ComplaintService";
    @Override
    public short getServiceId() {
        return 711;
    }
    public ComplaintService() {
        super(TAG);
    }
    public <T> void onEvent(ComplaintResponse response) {

        // Removes this instance from the event bus before listeners are notified, so it stops
        // receiving bus events.
        IDSRequest.getEventBus().unregister(this);

        notifyUIListeners(response);
    }
    public void sendComplaint(HashMap<String, Object> mParams){
        HashMap<String,Object> dataHashmap = new HashMap<String,Object>();
        // The key must match the lookup in execute; a different key would leave the request with
        // null params.
        dataHashmap.put("mParams",mParams);
        execute(dataHashmap);
    }
    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        Object mParams = data.get("mParams");
        new ComplaintRequest(getServiceId(),(HashMap<String,Object>)mParams, getUrl(), getAssetUrl(), req_mode).send();
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
