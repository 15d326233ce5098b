package com.talvotro.model.business.module.places.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.places.dto.PlaceRatingResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

/**
 * This class used to make a request to Place Rating List in server.
 */
public class PlaceRatingRequest extends ICityRequest {

    /**
     * Constructor with Parameters.
     *
     * @param messageType   : short value represents messageType.
     * @param params        : Request params.
     * @param endpoint      : the endPoint url.
     * @param cacheFileName : optimization Key value.
     * @param cachingMode   : integer value represents cashingMode.
     */
    public PlaceRatingRequest(short messageType, HashMap<String, Object> params, String endpoint, String cacheFileName, int cachingMode) {
        // Adds the session id to the caller's map, replacing any "session_id" already present, and
        // keeps that same map as mParams.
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
        // A response that is not a String fails the cast; Gson returns null for a null body, and
        // that null is posted.
        PlaceRatingResponse placeRatingResponseResponse = gson.fromJson((String) response, PlaceRatingResponse.class);
        IDSRequest.getEventBus().post(placeRatingResponseResponse);
    }
    /**
     * This method provide the error in specefic scenario where the request can't be made due to some reasons.
     *
     * @param error : Complete details about the exception occurred.
     */
    @Override
    public void onError(IDSExceptions error){
        // Errors go to the same bus as results, as IDSExceptions, so listeners for this request
        // must handle both types.
        IDSRequest.getEventBus().post(error);
    }
}
