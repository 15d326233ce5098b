/*
 * Service with id 1683 that looks up an order reference by voucher code and hands the resulting
 * OrderReferenceResponse to UI listeners. sendRequest puts the code under "voucher_code" and
 * passes that map straight to execute. execute runs the base step and then sends an
 * OrderReferenceRequest built with the service's URLs and request mode.
 */
package com.talvotro.model.business.module.clientorder.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.clientorder.request.OrderReferenceRequest;
import com.talvotro.model.business.module.clientorder.dto.OrderReferenceResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class OrderReferenceService extends ICityService {

    private final static String TAG = "OrderReferenceService";

    public OrderReferenceService() {
        super(TAG);
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

    @Override
    public short getServiceId() {
        return 1683;
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    public void onEvent(OrderReferenceResponse response) {
        // Unregisters this service from the event bus before passing the response to UI listeners.
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    public void sendRequest(final String orderCode) {
        final HashMap<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("voucher_code", orderCode);

        execute(mParams);
    }

    @Override
    protected void execute(final HashMap<String, Object> data) {
        super.execute(data);

        // Unlike ClientOrderService, the map reaches the request unwrapped; the request then adds
        // session_id to it.
        final OrderReferenceRequest request = new OrderReferenceRequest(getServiceId(), data, getUrl(), getAssetUrl(), req_mode);
        request.send();
    }
}
