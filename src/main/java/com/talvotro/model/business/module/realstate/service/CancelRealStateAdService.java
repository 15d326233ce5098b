/*
 * Cancels a real state ad. cancelRealStateAd stores the ad id under "ad_id" and calls execute,
 * which runs the inherited execute first. It then sends a CancelRealStateAdRequest built from the
 * service id, the base and asset URLs, the id and req_mode. onEvent hands the matching reply to UI
 * listeners.
 */
package com.talvotro.model.business.module.realstate.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.realstate.request.CancelRealStateAdRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.HashMap;

public class CancelRealStateAdService extends ICityService {

    private static final String TAG = "CancelRealStateAdService";

    public CancelRealStateAdService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        // The identifier returned here goes into the request built in execute.
        return 9003;

    }

    public void cancelRealStateAd(String ad_id){
        HashMap<String,Object> data = new HashMap<>();
        data.put("ad_id", ad_id);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        CancelRealStateAdRequest request = new CancelRealStateAdRequest(getServiceId(), getUrl(), getAssetUrl(), (String) data.get("ad_id"), req_mode);
        request.send();
    }

    public void onEvent(IDSResponse response) {
        if (!isOwnReply(response)) return;
        // Unregistering before notifying means later responses on the bus no longer reach this
        // instance.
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
