package com.talvotro.model.business.module.places.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.places.dto.PlaceReviewResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

/**
 *
 * This class used to make a request to Place Review List of the checked-in places.
 *
 */
public class PlaceReviewRequest extends ICityRequest{

    /**
     * Constructor with Parameters.
     *
     * @param messageType : short value represents messageType.
     * @param params : Request params.
     * @param endpoint : the endPoint url.
     * @param cacheFileName : optimization Key value.
     * @param cachingMode : integer value represents cashingMode.
     */
    public PlaceReviewRequest(short messageType, HashMap<String, Object> params, String endpoint, String cacheFileName, int cachingMode) {
        // The session id is read at construction and written into the caller's map, replacing any
        // "session_id" entry. The same map object becomes mParams, so later changes by the caller
        // still reach this request.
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
        // The cast requires a String response. Gson yields null for a null body, and that null is
        // posted unchanged.
        PlaceReviewResponse placeReviewResponse = gson.fromJson((String) response, PlaceReviewResponse.class);
        IDSRequest.getEventBus().post(placeReviewResponse);
    }

    /**
     * This method provide the error in specefic scenario where the request can't be made due to some reasons.
     *
     * @param error : Complete details about the exception occurred.
     */
    @Override
    public void onError(IDSExceptions error){

    }
}
