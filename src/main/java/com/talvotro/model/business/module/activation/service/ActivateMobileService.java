/*
 * Runs the mobile activation flow. activateMobile wraps the parameters under "params", and execute
 * runs the base setup before sending an ActivateMobileRequest with this service's id. The
 * ActivateResponse reply reaches onEvent and then the UI listeners, and addExtraActionOnResponse
 * copies its privileges and user group into the stored user info.
 */
package com.talvotro.model.business.module.activation.service;

import android.content.Intent;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.activation.dto.ActivateResponse;
import com.talvotro.model.business.module.activation.request.ActivateMobileRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

public class ActivateMobileService extends ICityService {
    static final String TAG = "ActivateMobileService";

    public ActivateMobileService() {
        super("ActivateMobileService");
    }


    public void activateMobile(Map<String, Object> params) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("params", params);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // The "params" entry is cast back to a Map and passed on unchanged, together with the id
        // from getServiceId().
        ActivateMobileRequest aActivateMobileRequest = new ActivateMobileRequest(getServiceId(), (Map<String, Object>) data.get("params"),getUrl(), getAssetUrl(),req_mode);
        aActivateMobileRequest.send();
    }

    /**
     * Unregisters on the ActivateResponse tagged with this service's id, not on the email
     * request's reply.
     */
    public void onEvent(ActivateResponse response) {
        if (!isOwnReply(response)) return;
         IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

    @Override
    public short getServiceId() {
        // This id differs from the 6000 of ActivateEmailService, which lets the id check in
        // onEvent keep the two services' ActivateResponse replies apart.
        return 6003;
    }

    @Override
    protected <T> void addExtraActionOnResponse(T resposne) {
        ActivateResponse aActivateResponse=(ActivateResponse)resposne;
        // Copies the reply's privileges and then its user group onto the current user info object.
        ICityManager.getInstance().getUserInfo().setPrivileges(aActivateResponse.getPrivileges());
        ICityManager.getInstance().getUserInfo().setUserGroup(aActivateResponse.getUser_group());
        // The object is passed back to setUserInfo only after both fields are set, so it receives
        // the finished state.
        ICityManager.getInstance().setUserInfo(ICityManager.getInstance().getUserInfo());
    }
}
