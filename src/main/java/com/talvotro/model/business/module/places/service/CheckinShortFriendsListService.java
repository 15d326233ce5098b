/*
 * Requests the short list of friends for a place check-in under service id 18 and passes the reply
 * to the UI listeners. getPlaceCheckinShortFriendsList nests the caller's map under "mParams" and
 * calls execute. execute runs the base step, then builds a CheckinShortFriendsListRequest from
 * those parameters, the base URLs and req_mode, and sends it. The reply reaches onEvent through
 * the shared IDSRequest event bus.
 */
package com.talvotro.model.business.module.places.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.dto.CheckinShortFriendsListResponse;
import com.talvotro.model.business.module.places.request.CheckinShortFriendsListRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class CheckinShortFriendsListService  extends ICityService {
    private static final String TAG = "CheckinShortFriendsListService";

    /**
     * Instantiates a new checkin short friends list service.
     */
    public CheckinShortFriendsListService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 18;
    }

    /**
     * Triggered when the CheckinShortFriendsListResponse event is received.
     *
     * @param response the response
     */
    public <T> void onEvent(CheckinShortFriendsListResponse response) {
        IDSRequest.getEventBus().unregister(this);
        // The listeners are notified only after the unregister call, so once it returns this
        // instance receives no further events from the bus.
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
    }

    /**
     * Gets the place short checkin friends list
     *
     * @param mParams The params to send
     */
    public void getPlaceCheckinShortFriendsList(HashMap<String, Object> mParams) {
        // The caller's map is nested under "mParams" rather than passed on as it is, because
        // execute reads the parameters back from that key and casts them to HashMap.
        HashMap<String, Object> data = new HashMap<>();
        data.put("mParams", mParams);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);

        // Send request.
        CheckinShortFriendsListRequest checkinShortFriendsListRequest = new CheckinShortFriendsListRequest(
                getServiceId(), (HashMap<String, Object>) data.get("mParams"),
                getUrl(), getAssetUrl(), req_mode);
        checkinShortFriendsListRequest.send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }
}
