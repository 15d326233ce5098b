/*
 * Deactivates a real state ad in three steps. deactivateRealStateAd wraps the id in a map under
 * "ad_id", and execute sends a DeactivateRealStateAdRequest once the inherited execute has run.
 * onEvent unsubscribes and forwards the reply that isOwnReply accepts.
 */
package com.talvotro.model.business.module.realstate.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.realstate.request.DeactivateRealStateAdRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.HashMap;

public class DeactivateRealStateAdService extends ICityService {

    private static final String TAG = "DeactivateRealStateAdService";

    public DeactivateRealStateAdService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 9002;
    }

    public void deactivateRealStateAd(String ad_id){
        HashMap<String,Object> data = new HashMap<>();
        data.put("ad_id", ad_id);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // The argument order here puts both URLs before the id and req_mode last; the add request
        // in this package orders them differently.
        DeactivateRealStateAdRequest request = new DeactivateRealStateAdRequest(getServiceId(), getUrl(), getAssetUrl(), (String) data.get("ad_id"), req_mode);
        request.send();
    }

    public void onEvent(IDSResponse response) {
        if (!isOwnReply(response)) return;
        // The service unsubscribes after its first accepted reply, so each send needs a fresh
        // subscription before another reply can arrive.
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
