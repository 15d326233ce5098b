/*
 * Sends a request carrying one ad identifier and relays the reply to UI listeners.
 * activateRealStateAd packs the id into a map and calls execute, which runs the inherited execute
 * first and then builds and sends the request. onEvent passes on the first reply that this service
 * accepts.
 */
package com.talvotro.model.business.module.realstate.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.realstate.request.ActivateRealStateAdRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.HashMap;

public class ActivateRealStateAdService extends ICityService {

    private static final String TAG = "ActivateRealStateAdService";

    public ActivateRealStateAdService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 9001;
    }

    public void activateRealStateAd(String ad_id){
        HashMap<String,Object> data = new HashMap<>();
        data.put("ad_id", ad_id);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // The id is read back under the same "ad_id" key it was stored with, so a null ad_id
        // reaches the request as null.
        ActivateRealStateAdRequest request = new ActivateRealStateAdRequest(getServiceId(),getUrl(), getAssetUrl(), (String) data.get("ad_id"), req_mode);
        request.send();
    }

    public void onEvent(IDSResponse response) {
        // Replies that fail isOwnReply are ignored, and the service stays subscribed until its own
        // answer arrives.
        if (!isOwnReply(response)) return;
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
