package com.talvotro.model.business.module.places.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.places.dto.PlaceDetailsResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

/**
 *
 * This class used to make a request to Place Details to get a place details.
 *
 */
public class PlaceDetailsRequest extends ICityRequest{

    /**
     * Constructor with Parameters.
     *
     * @param messageType : short value represents messageType.
     * @param params : Request params.
     * @param endpoint : the endPoint url.
     * @param cacheFileName : optimization Key value.
     * @param cachingMode : integer value represents cashingMode.
     */
    public PlaceDetailsRequest(short messageType, HashMap<String, Object> params, String endpoint, String cacheFileName, int cachingMode) {
        // The session id is put into the caller's map, replacing any "session_id", and the same
        // map object is kept as mParams.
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
        // Only malformed JSON is caught, and it becomes an IDSExceptions with code 11. This class
        // does not override onError, so the handler inherited from ICityRequest decides what
        // happens to that error.
        try {
        // send the response data to required event bus listener.
        Gson gson = new Gson();
        PlaceDetailsResponse placeDetailResponse = gson.fromJson((String) response, PlaceDetailsResponse.class);
        IDSRequest.getEventBus().post(placeDetailResponse);
        }catch (JsonSyntaxException ex){
            IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
            onError(mIDSExceptions);
        }
    }

}
