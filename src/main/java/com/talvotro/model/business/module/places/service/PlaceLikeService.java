package com.talvotro.model.business.module.places.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.request.PlaceLikeRequest;
import com.talvotro.model.business.module.places.dto.GetLikeResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class PlaceLikeService extends ICityService {

    /**
     * The TAG.
     */
    private static final String TAG = "PlaceLikeService";

    /**
     * Instantiates a new place likes service.
     */
    public PlaceLikeService() {
        super(TAG);
    }


    @Override
    public short getServiceId() {
        return 506;
    }


    /**
     * Takes only the like reply. It unregisters on that reply, then notifies the UI listeners.
     */
    public void onEvent(GetLikeResponse response) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

    /**
     * Submits likes for the current place.
     *
     * @param mParams the m params
     */
    public void likePlace(HashMap<String, Object> mParams) {
        // execute reads this entry under "mParams" and casts it to HashMap. Key and type must
        // match.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("mParams", mParams);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);

        PlaceLikeRequest placeLikeRequest = new PlaceLikeRequest(
                getServiceId(), (HashMap<String, Object>) data.get("mParams"),
                getUrl(), getAssetUrl(), req_mode);
        placeLikeRequest.send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }
}
