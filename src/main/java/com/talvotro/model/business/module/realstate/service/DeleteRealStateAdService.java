/*
 * Deletes a real state ad by id. deleteRealStateAd puts the id under "ad_id" and calls execute,
 * which runs the inherited step and then sends a DeleteRealStateAdRequest. The reply arrives as a
 * DeleteRealStateAdResponse on the event bus and is forwarded to UI listeners.
 */
package com.talvotro.model.business.module.realstate.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.realstate.request.DeleteRealStateAdRequest;
import com.talvotro.model.business.module.user_profile.dto.DeleteRealStateAdResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class DeleteRealStateAdService extends ICityService {

    private static final String TAG = "DeleteRealStateAdService";

    public DeleteRealStateAdService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 9004;
    }

    public void deleteRealStateAd(String ad_id){
        HashMap<String,Object> data = new HashMap<>();
        data.put("ad_id", ad_id);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        DeleteRealStateAdRequest request = new DeleteRealStateAdRequest(getServiceId(), getUrl(), getAssetUrl(), (String) data.get("ad_id"), req_mode);
        request.send();
    }

    /**
     * There is no isOwnReply check here, so every DeleteRealStateAdResponse delivered to this
     * instance unregisters it and is passed on, whichever request produced it.
     */
    public <T> void onEvent(DeleteRealStateAdResponse response) {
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
