package com.talvotro.model.business.module.places.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.request.PlaceRateRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.HashMap;

public class PlaceRateService extends ICityService {

    /**
     * The TAG.
     */
    private static final String TAG = "PlaceRateService";

    /**
     * Instantiates a new place rates service.
     */
    public PlaceRateService() {
        super(TAG);
    }


    @Override
    public short getServiceId() {
        // Every PlaceRateRequest built by this class carries this id.
        return 205;
    }


    /**
     * Takes only the reply tagged with this service's id, which unregisters it before the
     * listeners are told.
     */
    public void onEvent(IDSResponse response) {
        if (!isOwnReply(response)) return;
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

    /**
     * Submits rates for the current place.
     *
     * @param mParams the m params
     */
    public void ratePlace(HashMap<String, Object> mParams) {
        // execute looks up "mParams" and casts it to HashMap. Both must match what is stored here.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("mParams", mParams);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);

        PlaceRateRequest placeRateRequest = new PlaceRateRequest(
                getServiceId(), (HashMap<String, Object>) data.get("mParams"),
                getUrl(), getAssetUrl(), req_mode);
        placeRateRequest.send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }
}
