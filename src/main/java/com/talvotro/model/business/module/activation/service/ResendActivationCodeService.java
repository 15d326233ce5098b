/*
 * Triggers a resend of the activation code. resendActivationCode passes an empty data map to
 * execute, which runs the base setup and sends a ResendActivationCodeRequest that takes nothing
 * from that map. The plain IDSResponse reply reaches onEvent and then the UI listeners;
 * addExtraActionOnResponse and doWakefulWork are empty, so no other state changes.
 */
package com.talvotro.model.business.module.activation.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.activation.request.ResendActivationCodeRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.HashMap;

public class ResendActivationCodeService extends ICityService {

    static final String TAG = "ResendActivationCodeService";

    public ResendActivationCodeService() {
        super("ResendActivationCodeService");
    }

    public void resendActivationCode() {
        // Nothing is put under "params", because the request builds its own empty parameter map.
        HashMap<String, Object> data = new HashMap<String, Object>();
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // The data map is not used here beyond super.execute; only the id, the URLs and req_mode
        // reach the request.
        ResendActivationCodeRequest aResendActivationCodeRequest = new ResendActivationCodeRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode);
        aResendActivationCodeRequest.send();
    }


    /**
     * Takes only the reply tagged with this service's id. It unregisters after that reply.
     */
    public void onEvent(IDSResponse response) {
        if (!isOwnReply(response)) return;
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }


    @Override
    public short getServiceId() {
        return 6001;
    }

    @Override
    protected <T> void addExtraActionOnResponse(T resposne) {

    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
