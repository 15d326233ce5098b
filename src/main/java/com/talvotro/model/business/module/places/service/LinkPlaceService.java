/*
 * Sends a link-place request under service id 503 and passes the reply to the UI listeners.
 * linkPlace nests the caller's map under "mParams" and calls execute. execute runs the base step,
 * then builds a LinkPlaceRequest from those parameters, the base URLs and req_mode, and sends it.
 * onEvent receives the LinkPlaceResponse through the shared IDSRequest event bus.
 */
package com.talvotro.model.business.module.places.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.dto.LinkPlaceResponse;
import com.talvotro.model.business.module.places.request.LinkPlaceRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

/**
 * The Class LinkPlaceService.
 */
public class LinkPlaceService extends ICityService {

    /**
     * The TAG.
     */
    private static final String TAG = "LinkPlaceService";

    /**
     * Instantiates a new link place service.
     */
    public LinkPlaceService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 503;
    }

    /**
     * Triggered when the LinkPlaceResponse event is received.
     *
     * @param response the response
     */
    public <T> void onEvent(LinkPlaceResponse response) {
        IDSRequest.getEventBus().unregister(this);
        // The listeners are notified only after the unregister call, so no further
        // LinkPlaceResponse events reach this instance.
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

    /**
     * Link place.
     *
     * @param mParams the params to send
     */
    public void linkPlace(HashMap<String, Object> mParams) {
        // execute reads the parameters back from the "mParams" key and casts them to HashMap, so
        // the caller's map must sit under exactly that key.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("mParams", mParams);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);

        // Send request.
        LinkPlaceRequest linkDeviceRequest = new LinkPlaceRequest(
                getServiceId(), (HashMap<String, Object>) data.get("mParams"),
                getUrl(), getAssetUrl(), req_mode);
        linkDeviceRequest.send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }

}
