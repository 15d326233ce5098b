/*
 * Requests guest privileges and, unlike the AuthorizeService subclasses, stores the reply without
 * any success-code check. addExtraActionOnResponse publishes the reply's user info to ICityManager
 * and saves its session id in UserSetting. onEvent unregisters and passes the AuthorizeResponse
 * straight to UI listeners, with no error reset of user settings.
 */
package com.talvotro.model.business.module.authorize.service;

import android.content.Intent;

import com.talvotro.common.storage.UserSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.authorize.dto.AuthorizeResponse;
import com.talvotro.model.business.module.authorize.request.GetGuestPrivilegesRequest;
import com.talvotro.model.business.module.common.dto.UserInfo;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class GetGuestPrivilegesService extends ICityService {
    private static final String TAG = "GetGuestPrivilegesService";

    public GetGuestPrivilegesService() {
        super("GetGuestPrivilegesService");
    }

    @Override
    public short getServiceId() {
        return -3;
    }

    public void getGuestPriviliges() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The empty map still goes through execute so the base setup runs; the request itself is
        // built without parameters.
        execute(params);
    }


    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        new GetGuestPrivilegesRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode).send();
    }

    public void onEvent(AuthorizeResponse authrizeResponse) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(authrizeResponse);
    }

    /**
     * This is the class's own method, not an override, since the class extends ICityService rather
     * than AuthorizeService.
     */
    protected void handleUserInfo(UserInfo authrizeResponse) {
        ICityManager.getInstance().setUserInfo(authrizeResponse);
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
        // The cast expects each response reaching this hook to be an AuthorizeResponse. The user
        // info is published before the session id is saved, and nothing is written to the database
        // here.
        handleUserInfo(((AuthorizeResponse) response).getUser_info());
        UserSetting.getInstance().setSessionID(((AuthorizeResponse) response).getUser_info().getSessionId());
    }
}
