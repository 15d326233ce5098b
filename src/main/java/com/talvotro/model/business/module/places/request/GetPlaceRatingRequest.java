package com.talvotro.model.business.module.places.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.places.dto.GetPlaceRatingResponse;

import java.util.Map;

/**
 *
 * This class used to make a request to Place Rating in server.
 *
 */
public class GetPlaceRatingRequest extends ICityRequest{

    /**
     * Constructor with Parameters.
     *
     * @param messageType : short value represents messageType.
     * @param params : Request params.
     * @param endpoint : the endPoint url.
     * @param cacheFileName : optimization Key value.
     * @param cachingMode : integer value represents cashingMode.
     */
    public GetPlaceRatingRequest(short messageType, Map<String, Object> params, String endpoint, String cacheFileName, int cachingMode) {
        // The session id is written into the caller's map, replacing any "session_id", and that
        // map becomes mParams as is. No JSON is parsed in this class: the body and
        // GetPlaceRatingResponse are handed to the inherited parseJsonResponse.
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
        parseJsonResponse(response, GetPlaceRatingResponse.class);
    }
}
