/*
 * Runs at most one geolocation lookup at a time. getGeoLocation sends a GeoLocationRequest only
 * when CitySetting allows it and no lookup is pending. The isStart flag is cleared by every path
 * that ends a lookup: the response event, a base success, an error event or the extra-response
 * hook.
 */
package com.talvotro.model.business.module.home.service;

import android.content.Intent;

import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.home.request.GeoLocationRequest;
import com.talvotro.model.business.module.home.response.GeoLocationResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.HashMap;

public class GeoLocationService extends ICityService{

    private static final String TAG = "GeoLocationService";
    /**
     * True from sending until a reply or error clears it; while it is true, further getGeoLocation
     * calls do nothing.
     */
    private boolean isStart = false;

    public GeoLocationService() {
        super(GeoLocationService.class.getSimpleName());
    }

    @Override
    public short getServiceId() {
        return 1695;
    }

    public <T> void onEvent(GeoLocationResponse event) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(event);
        isStart = false;
    }

    @Override
    protected <T> void handleOnSuccess(T response) {
        super.handleOnSuccess(response);
        isStart = false;
    }

    @Override
    public void onEvent(IDSExceptions event) {
        // Errors reset the flag too, so a failed lookup does not block later ones.
        super.onEvent(event);
        isStart = false;
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
        isStart = false;
    }

    public void getGeoLocation() {
        if(CitySetting.getInstance().startGeoLocationService()) {
            if (!isStart) {
                isStart = true;
                LogUtility.writeDebugLog(" geo Location Services is Started  ", "  " + getServiceId());
                // execute receives null, which the request stores as its parameter map.
                execute(null);
            }
        }
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        new GeoLocationRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, data).send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
