/*
 * Runs the email activation flow. activateEmail wraps the caller's parameters under "params" and
 * calls execute, which first runs the base setup and then sends an ActivateEmailRequest carrying
 * getServiceId(). The reply comes back through onEvent to the UI listeners, and
 * addExtraActionOnResponse updates the stored user info when the reply succeeds.
 */
package com.talvotro.model.business.module.activation.service;

import android.content.Intent;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.activation.dto.ActivateResponse;
import com.talvotro.model.business.module.activation.request.ActivateEmailRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

public class ActivateEmailService extends ICityService {

    static final String TAG = "ActivateEmailService";

    public ActivateEmailService() {
        super("ActivateEmailService");
    }


    public void activateEmail(Map<String, Object> params) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("params", params);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // Reads back the map stored by activateEmail; a data map without a "params" entry hands
        // null to the request.
        ActivateEmailRequest aActivateEmailRequest = new ActivateEmailRequest(getServiceId(), (Map<String, Object>) data.get("params"), getUrl(), getAssetUrl(), req_mode);
        aActivateEmailRequest.send();
    }


    /**
     * Unregisters on the ActivateResponse tagged with this service's id. The mobile request posts
     * that type too, under its own id.
     */
    public void onEvent(ActivateResponse response) {
        if (!isOwnReply(response)) return;
       IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T resposne) {
        ActivateResponse aActivateResponse=(ActivateResponse)resposne;
        // Only a reply with code "1" and an existing user info changes state; a reply with code
        // "0", for example, leaves privileges and group untouched.
        if (aActivateResponse.getCode().equals("1") && ICityManager.getInstance().getUserInfo() != null) {
            ICityManager.getInstance().getUserInfo().setPrivileges(aActivateResponse.getPrivileges());
            ICityManager.getInstance().getUserInfo().setUserGroup(aActivateResponse.getUser_group());
            // The same object is set back so that the changed user info goes through setUserInfo
            // rather than only being changed in place.
            ICityManager.getInstance().setUserInfo(ICityManager.getInstance().getUserInfo());
        }
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

    @Override
    public short getServiceId() {
        return 6000;
    }
}
