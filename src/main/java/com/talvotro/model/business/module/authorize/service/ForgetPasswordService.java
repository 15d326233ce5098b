/*
 * Sends a forgotten-password request and forwards the matching reply to UI listeners.
 * forgetPassword wraps the caller's map under the "params" key, and execute unwraps it into a
 * ForgetPasswordRequest after the base setup. onEvent skips replies that isOwnReply rejects, then
 * unregisters and passes the raw response on.
 */
package com.talvotro.model.business.module.authorize.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.authorize.request.ForgetPasswordRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordService extends ICityService {
    private static final String TAG = "ForgetPasswordService";

    public ForgetPasswordService() {
        super("ForgetPasswordService");
    }

    @Override
    public short getServiceId() {
        return 4;
    }

    public void forgetPassword(Map<String, Object> params) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("params", params);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // The unchecked cast relies on a Map stored under "params"; a data map without that key
        // passes null to the request.
        new ForgetPasswordRequest(getServiceId(), (Map<String, Object>) data.get("params"), getUrl(), getAssetUrl(), req_mode).send();

    }

    public void onEvent(IDSResponse response) {
        // Replies meant for other services are skipped, leaving this instance registered until its
        // own reply arrives.
        if (!isOwnReply(response)) return;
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
