package com.talvotro.model.business.module.places.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.places.dto.CheckinShortFriendsListResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

/**
 *
 * This class used to make a request to get short friendsList of the checked-in places.
 *
 */
public class CheckinShortFriendsListRequest extends ICityRequest {

    /**
     * Constructor with Parameters.
     *
     * @param messageType : short value represents messageType.
     * @param params : Request params.
     * @param endpoint : the endPoint url.
     * @param cacheFileName : optimization Key value.
     * @param cachingMode : integer value represents cashingMode.
     */
    public CheckinShortFriendsListRequest(short messageType, HashMap<String, Object> params, String endpoint, String cacheFileName, int cachingMode) {
        // The session id is written into the caller's map at construction, replacing any
        // "session_id" already there. The same map object becomes mParams, so later changes by the
        // caller are seen by this request.
        super(messageType, endpoint, cacheFileName, cachingMode);
        params.put("session_id", ICityManager.getInstance().getSesionId());
        mParams = params;
    }

    /**
     * This method will provide you the response data in success scenario.
     * Note: In this method parse the data and post to it to event bus .
     *
     * @param response : Response data from server (based on the content type - defined in the request method)
     */
    @Override
    public <T> void onSuccessResponse(T response) {
        // parse the response data into specific dto class.
        Gson gson = new Gson();
        // The cast requires a String response. Gson returns null for a null body, and that null is
        // passed on to the bus.
        CheckinShortFriendsListResponse checkinShortFriendsListResponse = gson.fromJson((String) response, CheckinShortFriendsListResponse.class);
        /* send the response data to required event bus listener.
        *  this event will be caught by the same class which requires this service.
        */
        IDSRequest.getEventBus().post(checkinShortFriendsListResponse);
    }

}
