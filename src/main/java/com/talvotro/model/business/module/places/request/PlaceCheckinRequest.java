package com.talvotro.model.business.module.places.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.places.dto.SubmitCheckInResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

/**
 *
 * This class used to make a request to submit a CheckIn to server.
 *
 */
public class PlaceCheckinRequest extends ICityRequest{

    /**
     * Constructor with Parameters.
     *
     * @param messageType : short value represents messageType.
     * @param params : Request params.
     * @param endpoint : the endPoint url.
     * @param cacheFileName : optimization Key value.
     * @param cachingMode : integer value represents cashingMode.
     */
    public PlaceCheckinRequest(short messageType, HashMap<String, Object> params, String endpoint, String cacheFileName, int cachingMode) {
        // The session id is added to the caller's map at construction and overwrites any
        // "session_id" already there. The map is stored as mParams by reference, not copied.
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
        // send the response data to required event bus listener.
        Gson gson = new Gson();
        // A response that is not a String fails the cast; a null body parses to null and is posted
        // as such.
        SubmitCheckInResponse submitCheckIn = gson.fromJson((String) response, SubmitCheckInResponse.class);
        IDSRequest.getEventBus().post(submitCheckIn);
    }
}
