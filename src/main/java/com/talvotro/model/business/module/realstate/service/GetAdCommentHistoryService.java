/*
 * Fetches the comment history of an ad. getAdCommentsHidtory stores the caller's parameter map
 * under "mParams", and execute sends a GetAdCommentHistoryRequest once the inherited execute has
 * run. The AdCommentsHistory reply is forwarded to UI listeners after the service unsubscribes.
 */
package com.talvotro.model.business.module.realstate.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.realstate.dto.AdCommentsHistory;
import com.talvotro.model.business.module.realstate.request.GetAdCommentHistoryRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

public class GetAdCommentHistoryService extends ICityService{

    private static final String TAG = "GetAdCommentHistoryService";

    public GetAdCommentHistoryService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 777;
    }

    public void getAdCommentsHidtory(Map<String,Object> mParams){
        HashMap<String,Object> data = new HashMap<>();
        // The caller's map is stored by reference, so later changes the caller makes before the
        // request is built still show up in it.
        data.put("mParams", mParams);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // This unchecked cast relies on addAdCommentsHidtory having stored a Map under "mParams".
        GetAdCommentHistoryRequest request = new GetAdCommentHistoryRequest(getServiceId(), getUrl(), getAssetUrl(), (Map<String, Object>) data.get("mParams"), req_mode);
        request.send();
    }

    public <T> void onEvent(AdCommentsHistory response) {
        // Any AdCommentsHistory event that reaches this instance is accepted, because no
        // isOwnReply check is made.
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
