/*
 * Logs in with email and password through an EmailLoginRequest, with reply handling inherited from
 * AuthorizeService. login records the parameters and remember-me flag before executing, so
 * addExtraActionOnResponse can later persist the same email and password. onEMAILRelogin replays
 * the stored credentials, adding the current city id when one is set. If either credential is
 * missing, it opens the authorization screen instead.
 */
package com.talvotro.model.business.module.authorize.service;

import android.text.TextUtils;

import com.talvotro.common.storage.CitySetting;
import com.talvotro.common.storage.UserSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.authorize.request.EmailLoginRequest;
import com.talvotro.ui.UIManager;

import java.util.HashMap;
import java.util.Map;

public class EmailLoginService extends AuthorizeService {
    private static final String TAG = "EmailLoginService";
    /**
     * Set by the last login call; addExtraActionOnResponse reads its "email" and "password"
     * entries, so both keys must be present.
     */
    private Map<String, Object> LoginParams;
    private boolean mRememberMe = false;

    public EmailLoginService() {
        super("EmailLoginService");
    }

    @Override
    public short getServiceId() {
        return 1;
    }

    public void onEMAILRelogin() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        String email = UserSetting.getInstance().getEmail();
        String password = UserSetting.getInstance().getPassword();

        // TextUtils.isEmpty treats null and an empty string alike, so either kind of missing
        // credential leads to the authorization screen.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            params.put("email", email);
            params.put("password", password);
            if (CitySetting.getInstance().getCurrentCityItem() != null)
                params.put("cityId", CitySetting.getInstance().getCurrentCityItem().getCityId());
            login(params,ICityManager.getInstance().isUserRemmberMe());
        } else {
            UIManager.getInstance().startAuthrizationActivity(true, 1);
        }
    }

    public void login(Map<String, Object> params, boolean rememberMe) {
        // Both fields must be set before execute, because the response hook reads them rather than
        // the request data.
        mRememberMe = rememberMe;
        LoginParams = params;
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("params", params);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        new EmailLoginRequest(getServiceId(), (Map) data.get("params"), getUrl(), getAssetUrl(), req_mode).send();
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
        // The base step stores the user row and session id first. On a SQL failure it returns
        // early, but the credential writes below still run.
        super.addExtraActionOnResponse(response);
        UserSetting.getInstance().setEmail(LoginParams.get("email").toString(), mRememberMe);
        UserSetting.getInstance().setPassword(LoginParams.get("password").toString(), mRememberMe);
    }
}
