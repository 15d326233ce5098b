/*
 * Sends a message. sendMessage puts the parameter map under "params" and the tag under "tag" in
 * one map. execute then reads both back and sends a SendMessageRequest. A SendMessageResponse on
 * the event bus unsubscribes the service and is passed to UI listeners.
 */
package com.talvotro.model.business.module.realstate.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.realstate.request.SendMessageRequest;
import com.talvotro.model.business.module.user_profile.dto.SendMessageResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

public class SendMessageService extends ICityService {

    private static final String TAG = "SendMessageService";

    public SendMessageService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 613;
    }

    /**
     * The tag travels alongside the params in the same map and is used only when building the
     * request.
     */
    public void sendMessage(String tag,Map<String, Object> params){
        HashMap<String,Object> data = new HashMap<>();
        data.put("params", params);
        data.put("tag", tag);
        execute(data);
    }


    /**
     * Sends the message request with the params and tag taken from data.
     */
    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // Both casts depend on the keys and types written by sendMessage; the params cast is
        // unchecked.
        SendMessageRequest request = new SendMessageRequest(getServiceId(), (Map<String, Object>) data.get("params"), getUrl(), getAssetUrl(), (String) data.get("tag"), req_mode);
        request.send();
    }

    public void onEvent(SendMessageResponse response) {
        // Any SendMessageResponse is accepted without an isOwnReply check.
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
