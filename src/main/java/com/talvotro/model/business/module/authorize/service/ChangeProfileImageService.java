/*
 * Sends a profile-image change request and hands the event that reaches onEvent to the UI
 * listeners. No public entry method exists here. Execution needs a data map holding the request
 * parameters under the "mParams" key, not "params" as in the password services.
 */
package com.talvotro.model.business.module.authorize.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.authorize.request.ChangeProfileImageRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

public class ChangeProfileImageService extends ICityService {
    private static final String TAG = ChangeProfileImageService.class.getSimpleName();

    public ChangeProfileImageService() {
        super("ChangeProfileImageService");
    }

    @Override
    public short getServiceId() {
        return 888;
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // A map without "mParams" sends the request with null parameters.
        new ChangeProfileImageRequest(getServiceId(),
                (Map<String, Object>) data.get("mParams"),
                getUrl(), getAssetUrl(), req_mode).send();
    }

    /**
     * Unlike the password services, no isOwnReply check is made: the first event delivered
     * unregisters this instance and is forwarded unchanged.
     */
    public <T> void onEvent(T response) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }
}
