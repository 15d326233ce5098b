/*
 * Registers a new account, sending the caller's map itself as the request data, with reply
 * handling inherited from AuthorizeService. After the base steps store the user row and session
 * id, the registered email and password are saved in UserSetting.
 */
package com.talvotro.model.business.module.authorize.service;

import com.talvotro.common.storage.UserSetting;
import com.talvotro.model.business.module.authorize.request.RegisterationRequest;

import java.util.HashMap;

public class RegisterationService extends AuthorizeService {
    private static final String TAG = "RegisterationService";

    public RegisterationService() {
        super("RegisterationService");
    }

    @Override
    public short getServiceId() {
        return 5;
    }

    public void register(HashMap<String, Object> params) {
        execute(params);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // Unlike the other services, the data map is passed as is rather than unwrapped from a
        // "params" key.
        new RegisterationRequest(getServiceId(), data, getUrl(), getAssetUrl(), req_mode).send();
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
        super.addExtraActionOnResponse(response);
        // Prefers "email" over "business_email". When neither key is present the stored email is
        // left unchanged, but "password" is read unconditionally, so it must be present.
        String email = null;
        if (serviceInputData.get("email") != null)
            email = serviceInputData.get("email").toString();
        else if (serviceInputData.get("business_email") != null)
            email = serviceInputData.get("business_email").toString();
        if (email != null)
            UserSetting.getInstance().setEmail(email);
        UserSetting.getInstance().setPassword(serviceInputData.get("password").toString());
    }
}
