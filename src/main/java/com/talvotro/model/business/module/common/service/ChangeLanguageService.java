/*
 * Runs the change-language call. changeLanguage passes an empty parameter map to execute, which
 * first runs the superclass step and then builds and sends a ChangeLanguageRequest from this
 * service's id, URL, asset file and request mode. The matching ChangeLanguageResponse comes back
 * through onEvent.
 */
package com.talvotro.model.business.module.common.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.clientorder.dto.ChangeLanguageResponse;
import com.talvotro.model.business.module.common.request.ChangeLanguageRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class ChangeLanguageService extends ICityService {

    private static final String TAG = "ChangeLanguageRequest";

    public ChangeLanguageService() {
        super(TAG);
    }

    public void changeLanguage() {
        // The map stays empty because the request reads the language itself when it is
        // constructed.
        HashMap<String, Object> params = new HashMap<>();
        this.execute(params);
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        // The superclass work runs before the request is built from this service's getters.
        super.execute(data);

        ChangeLanguageRequest requestObject = new ChangeLanguageRequest(
                this.getServiceId(), this.getUrl(), this.getAssetUrl(),
                this.req_mode);

        requestObject.send();
    }

    @Override
    public short getServiceId() {
        // The fixed id -5 is handed to the request in execute.
        return -5;
    }

    //Receives the response from the event bus, stops listening and notifies the UI listeners
    public <T> void onEvent(ChangeLanguageResponse res) {
        IDSRequest.getEventBus().unregister(this);
        this.notifyUIListeners(res);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

}
